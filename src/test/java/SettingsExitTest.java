/*
 * Checks that the difficulty and sound chosen in the settings scene are stored. A fresh MIDlet in
 * a second JVM must read them back, both after the settings are changed and after leaving through
 * the exit entry.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsExitTest {

	@Test
	public void difficultyAndSoundChosenAreReadAtTheNextStart() throws Exception {
		GameCanvas canvas = Phone.choose(3);
		assertEquals(2, Phone.scene());
		boolean sound = SoundPlayer.isSoundOn();
		// The next option after the current one, among 0 to 2, is chosen by moving to its row and
		// pressing the left soft key.
		int option = (GameCanvas.option + 1) % 3;
		while ((Integer) Phone.get(canvas, "submenu") != option) {
			Phone.key(Phone.DOWN);
		}
		Phone.key(Phone.SOFT_LEFT);
		Phone.key(Phone.UP);
		// UP moves back one row over four rows, 0 to 3, wrapping, so it gives (option + 3) % 4.
		assertEquals((option + 3) % 4, Phone.get(canvas, "submenu"));
		// Row 3 toggles sound when the left soft key is pressed.
		while ((Integer) Phone.get(canvas, "submenu") != 3) {
			Phone.key(Phone.UP);
		}
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(option, GameCanvas.option);
		assertEquals(!sound, SoundPlayer.isSoundOn());
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(0, Phone.scene());

		String[] next = Phone.restart();
		assertEquals(String.valueOf(option), next[0]);
		assertEquals(String.valueOf(!sound), next[1]);
	}

	@Test
	public void exitStoresTheSettingsAndDestroysTheMidlet() throws Exception {
		String before = Phone.restart()[1];
		// In a fresh JVM, '*' toggles sound, LEFT moves the menu to entry 6, and the left soft key
		// exits. The MIDlet must then be destroyed with the toggled sound. A third start must read
		// that same sound, so exiting stored it.
		String[] exit = Phone.restart('*', Phone.LEFT, Phone.SOFT_LEFT);
		assertEquals("true", exit[5]);
		assertNotEquals(before, exit[1]);
		assertEquals(exit[1], Phone.restart()[1]);
	}
}
