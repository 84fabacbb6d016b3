/**
 * Mutable state of one player or enemy, with public position, row, speed, hit points, level and
 * coins. Private timing fields start at their type's minimum value.
 */
public final class Unit {

    public int speed;
    private int cachedValue = Integer.MIN_VALUE;
    private int timer;
    private int count;
    
    public int x;
    public int row;
    public int hp;
    
    public int level;
    public int coins;
    public int posX;
    
    private long lastUpdateTime = Long.MIN_VALUE;
    private long lastShotTime = Long.MIN_VALUE;
    private long lastHitTime = Long.MIN_VALUE;

    public Unit() {
        timer = 0;
        count = 0;
    }

}
