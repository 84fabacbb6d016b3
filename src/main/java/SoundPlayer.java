import com.siemens.mp.media.Manager;
import com.siemens.mp.media.Player;

/**
 * Only one instance plays at a time: play records its player in the static playing field, and the
 * next play, or stopPlaying, stops it.
 */
public class SoundPlayer {
	private static boolean soundOn = true;
	private static Player playing = null;
	private Player player = null;

	public static boolean isSoundOn() {
		return soundOn;
	}
	public static void toggleSound() {
		soundOn = !soundOn;
	}
	public static void setSoundOn( boolean newState ) {
		soundOn = newState;
	}

	public static void stopPlaying() {
		if (playing != null) {
			try {
				playing.stop();
			} catch (Exception ex) {}
			playing = null;
		}
	}

	public SoundPlayer() {}
	
	/**
	 * A missing or unsupported file leaves player null, and play then does nothing.
	 */
	public SoundPlayer(String filename) {		
		try {
		player = Manager.createPlayer("sounds/"+filename);
		player.setLoopCount(1);
		player.prefetch();		
	
		System.gc();
		} catch (Exception ex) {}

	}

	public void play() {
		stopPlaying();
		if (player != null && soundOn) {
			try {
				player.stop();
				player.realize();
				player.prefetch();
				// Short pause between prefetch and start; each play restarts the clip from a
				// stopped state.
				Thread.sleep(50);
				player.start();
				playing = player;
			} catch (Exception ex) {}
		}
	}

}
