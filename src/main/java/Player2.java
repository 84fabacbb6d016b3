/**
 * Plain data holder with public fields; row starts at 15 and everything else at the Java
 * defaults.
 */
public final class Player2 {
    
	public boolean alive;
    public int row = 15;
    public int pose;
    public int type;
    public int damage;
    public int health;
    public int push;
    public int offset;
    public int width;
    public int state;
    public int x;
	public boolean dodging;
	public boolean stuck;
    
}
