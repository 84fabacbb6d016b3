/**
 * Plain data holder with public fields; speed starts at 15 and everything else at the Java
 * defaults.
 */
public final class Player2 {
    
	public boolean alive;
    public int speed = 15;
    public int posX;
    public int bullets;
    public int ammo;
    public int health;
    public int stage;
    public int timer;
    public int score;
    public int coins;
    public int maxHealth;
	public boolean dead;
	public boolean active;
    
}
