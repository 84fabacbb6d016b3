/**
 * Plain record of public int fields for size, position, lane and rows, each zero until set.
 */
public class Entity {
	public int halfWidth;
	public int size;
	public int lastRow;
	public int lane;
	public int x;
	public int height;
	public int row;	
}
