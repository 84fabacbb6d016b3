/**
 * Plain data holder with public fields; speed starts at 15 and everything else at the Java
 * defaults.
 */
public final class Player2 {
    
	public boolean shielded;
    public int speed = 15;
    public int posX;
    public int power;
    public int ammo;
    public int health;
    public int currentStage;
    public int activeStage;
    public int score;
    public int coins;
    public int level;
	public boolean dead;
	public boolean active;
    
}
