/*
 * Opens the help and about entries from the main menu. Checks the reflected helpPage field and the
 * scene: help paging stops at both ends, and the right soft key returns to the menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpAboutTest {

	static int page() throws Exception {
		return ((Integer) Phone.get(GameCanvas.getInstance(), "helpPage")).intValue();
	}

	@Test
	public void helpPagesStopAtBothEnds() throws Exception {
		Phone.choose(4);
		assertEquals(4, Phone.scene());
		Phone.key(Phone.UP);
		assertEquals(0, page());
		for (int i = 1; i <= 7; i++) {
			Phone.key(Phone.DOWN);
			// Seven presses from page 0 give pages 1 to 5, then stay at 5.
			assertEquals(Math.min(i, 5), page());
		}
		Phone.key(Phone.UP);
		assertEquals(4, page());
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(0, Phone.scene());
	}

	@Test
	public void aboutOpensAndRightSoftKeyReturnsToTheMenu() throws Exception {
		Phone.choose(5);
		assertEquals(5, Phone.scene());
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(0, Phone.scene());
	}
}
