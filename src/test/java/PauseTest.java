/*
 * Checks that pausing freezes gameClock. It also checks that quitting to the menu and choosing its
 * resume entry continues the same race, and that a fresh start of the MIDlet resumes at the saved
 * stage and track.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest {

	static long clock() throws Exception {
		return ((Long) Phone.get(Game.class, "gameClock")).longValue();
	}

	@Test
	public void rightSoftKeyPausesAndResumesAndResumeFromTheMenuGoesOnWithTheRace() throws Exception {
		Phone.race(0, 0);
		// Drives until the clock passes 3, so the paused value is not zero.
		Phone.drive(() -> clock() > 3, 5000);
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Game.state.paused);
		long paused = clock();
		// While paused, the clock must not move over 300 ms.
		Thread.sleep(300);
		assertEquals(paused, clock());
		Phone.key(Phone.SOFT_RIGHT);
		assertFalse(Game.state.paused);
		Phone.drive(() -> clock() > paused, 5000);

		// The left soft key quits to the menu, whose selection lands on 0. Pressing it again
		// resumes the race in state 4, and the clock neither goes back nor stays stuck.
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(0, Phone.scene());
		long quit = clock();
		assertEquals(0, GameCanvas.menuSelection);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(7, Phone.scene());
		assertEquals(4, Game.state.stage);
		assertTrue(clock() >= quit);
		Phone.drive(() -> clock() > quit, 5000);
		Phone.menu();
	}

	@Test
	public void afterTheNextStartResumeBeginsAtTheSavedStageAndTrack() throws Exception {
		Phone.race(2, 1);
		// A second JVM on the same record stores presses the left soft key on the menu's first
		// selection. It answers stage 2, track 1 and state 15.
		String[] next = Phone.restart(Phone.SOFT_LEFT);
		assertEquals("2", next[2]);
		assertEquals("1", next[3]);
		assertEquals("15", next[4]);
	}
}
