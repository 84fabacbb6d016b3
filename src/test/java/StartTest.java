/*
 * Checks the first start: the menu is shown, the MIDlet is initialized with at least four images
 * and the barrier sprites, and the menu music is the player that was playing. Exactly one thread
 * runs GameCanvas.run.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void startsThroughLogoAndLoadingToTheMenuWithMusic() throws Exception {
		Phone.start();
		assertEquals(0, Phone.scene());
		assertTrue(Midlet.initialized);
		assertTrue(Midlet.imageCount >= 4);
		assertNotNull(GameSprites.barrierSprites);
		assertSame(Phone.get(Music.menuMusic, "player"), Phone.startMusic);
		int loops = 0;
		// Counts the stack frames of GameCanvas.run over all live threads, so a second render loop
		// would give 2.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals("GameCanvas") && frame.getMethodName().equals("run")) {
					loops++;
				}
			}
		}
		assertEquals(1, loops);
	}
}
