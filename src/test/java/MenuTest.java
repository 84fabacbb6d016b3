/*
 * Checks the main menu's left and right keys. Without a save, the selection starts at 1 and wraps
 * over entries 1 to 6. After a race has made a save, it starts at 0 and entry 0 joins the cycle.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {

	static int[] walk(int key, int steps) throws Exception {
		int[] seen = new int[steps];
		for (int i = 0; i < steps; i++) {
			Phone.key(key);
			seen[i] = GameCanvas.menuSelection;
		}
		return seen;
	}

	@Test
	public void leftAndRightWrapAndReachResumeOnlyWithASavedGame() throws Exception {
		Phone.menu();
		// Clearing the save slot and setting an invalid selection lets the next menu() choose the
		// default, which must be 1 without a save.
		Game.resetSaveSlot();
		GameCanvas.menuSelection = -1;
		Phone.menu();
		assertEquals(1, GameCanvas.menuSelection);
		assertArrayEquals(new int[] { 2, 3, 4, 5, 6, 1 }, walk(Phone.RIGHT, 6));
		assertArrayEquals(new int[] { 6, 5 }, walk(Phone.LEFT, 2));

		// Starting a race writes a save, so the menu now opens on 0, and right from 6 wraps to 0
		// instead of 1.
		Phone.race(0, 0);
		Phone.menu();
		assertEquals(0, GameCanvas.menuSelection);
		assertArrayEquals(new int[] { 6, 5 }, walk(Phone.LEFT, 2));
		assertArrayEquals(new int[] { 6, 0, 1 }, walk(Phone.RIGHT, 3));
		assertArrayEquals(new int[] { 0 }, walk(Phone.LEFT, 1));
	}
}
