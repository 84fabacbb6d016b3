/*
 * Checks that the game's SoundPlayer plays one sound at a time, can play a sound again after a
 * pause, and stops on stopPlaying. It also checks that '*' toggles sound in each menu scene and in
 * the race.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

	static int state(SoundPlayer sound) throws Exception {
		// Reaches through the game's SoundPlayer to the phone maker's player inside it, and then
		// to the MIDP player that one holds.
		return ((Player) Phone.get(Phone.get(sound, "player"), "player")).getState();
	}

	@Test
	public void oneSoundPlaysAtATimeAndPlaysAgainAfterItsEnd() throws Exception {
		Phone.start();
		SoundPlayer.setSoundOn(true);
		SoundPlayer moto = new SoundPlayer("moto.mid");
		SoundPlayer hit = new SoundPlayer("hit.mid");
		moto.play();
		assertEquals(Player.STARTED, state(moto));
		hit.play();
		assertEquals(Player.STARTED, state(hit));
		// Starting hit.mid must leave moto.mid not started.
		assertNotEquals(Player.STARTED, state(moto));
		// After 1.5 s, hit.mid must start again when played.
		Thread.sleep(1500);
		hit.play();
		assertEquals(Player.STARTED, state(hit));
		SoundPlayer.stopPlaying();
		assertNotEquals(Player.STARTED, state(hit));
	}

	@Test
	public void starSwitchesSoundInEveryScene() throws Exception {
		GameCanvas canvas = Phone.menu();
		// Scenes 0 to 5 are set directly under the canvas lock. The race is reached through
		// Phone.race, and each is checked with two presses of '*'.
		for (int scene : new int[] { 0, 1, 2, 3, 4, 5, 7 }) {
			if (scene == 7) {
				Phone.race(0, 0);
			} else {
				synchronized (canvas) {
					Phone.call(canvas, "setScene", scene);
				}
			}
			boolean on = SoundPlayer.isSoundOn();
			Phone.key('*');
			assertEquals(!on, SoundPlayer.isSoundOn());
			Phone.key('*');
			assertEquals(on, SoundPlayer.isSoundOn());
		}
		Phone.menu();
	}
}
