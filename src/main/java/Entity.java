/**
 * Plain data holder; every field starts at zero.
 */
public class Entity {
	public int delay;
	public int lives;
	public int speedX;
	public int speedY;
	public int width;
	public int height;
	public int hits;	
}
