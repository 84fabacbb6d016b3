/*
 * Holds the run state of one game: a player, 40 enemy units and a viewport, plus stage, option and
 * score. The constructor runs init, which creates every enemy, so reset can later rearm the player
 * and clear each enemy. save and load move five ints through Data streams in one fixed order. The
 * first three of those ints go to and from Game's static fields, not this object's own stage
 * field.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameSave {

    public int stage;
    public long timestamp;
    public boolean paused;
    public int option;
    public int score;
    public final Unit player;
    public final Unit[] enemies;
    public final Rect viewport = new Rect();
    
    /**
     * The zero assignments are overwritten by init, which leaves stage at 8. init must run here
     * because reset dereferences every enemies slot.
     */
    public GameSave() {
        stage = 0;
        score = 0;
        player = new Unit();
        enemies = new Unit[40];
        
        init();
    }
    
    public final void reset() {
        paused = false;
        
        player.x = 50;
        player.row = 60;
        // Sets hp from the player's level.
        player.hp = player.level;

        for (int i = 0; i < enemies.length; ++i) {
            enemies[i].speed = 0;
            // Uses the same sentinel row that init gives each new enemy.
            enemies[i].row = Integer.MAX_VALUE;
        }
    }
    
    public final void init() {
        stage = 8;
        timestamp = 0;
        option = 0;
        score = 0;
        for (int i = 0; i < enemies.length; ++i) {
            enemies[i] = new Unit();
            enemies[i].row = Integer.MAX_VALUE;
        }
    }
    
    /**
     * The order of reads must match save exactly: stage, sub-stage and health go into Game's
     * statics, then option and score. A short array throws EOFException, which is logged, and
     * leaves earlier fields already overwritten.
     */
    public void load( byte[] bytes ) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream( bytes );
            DataInputStream dis = new DataInputStream( bais );
                        Game.stage = dis.readInt();
                        Game.subStage = dis.readInt();
                        Game.hitPoints = dis.readInt();
                        option = dis.readInt();
                        score = dis.readInt();
	    
		} catch (IOException ioex) {
			Util.log( ioex.toString() );
			ioex.printStackTrace();
		}
    }

    /**
     * Output is exactly 20 bytes, five big-endian ints. On IOException the result stays null, so
     * callers must check it before storing.
     */
    public byte[] save() {
		byte[] result = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream( 1000 );
			DataOutputStream dos = new DataOutputStream( baos );
                        dos.writeInt( Game.stage );
                        dos.writeInt( Game.subStage );
                        dos.writeInt( Game.hitPoints );
                        dos.writeInt( option );
                        dos.writeInt( score );
			result = baos.toByteArray();
		} catch (IOException ioex) {
			Util.log( ioex.toString() );
			ioex.printStackTrace();
		}
		return result;
	}
    
}
