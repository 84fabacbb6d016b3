/*
 * Checks the static highscore table of five names and scores, kept in rank order. Each test first
 * fills the table with known values. A game over with a score above the fifth entry must lead to
 * name entry (scene 1), and the right soft key must store the entered name at its rank. The table
 * is then cleared in memory, and showing it again must bring back the same values. A score equal
 * to an existing one must rank below it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HighscoreTest {

	static String[] names() throws Exception {
		return (String[]) Phone.get(GameCanvas.class, "highscore_names");
	}

	static int[] scores() throws Exception {
		return (int[]) Phone.get(GameCanvas.class, "highscores");
	}

	static GameCanvas table() throws Exception {
		// Ranks 1 to 5 get names A to E and scores 500, 400, 300, 200, 100. Setting
		// loaded_highscores to true keeps these in-memory values in use.
		GameCanvas canvas = Phone.menu();
		Phone.set(canvas, "loaded_highscores", true);
		for (int i = 0; i < 5; i++) {
			names()[i] = "ABCDE".substring(i, i + 1);
			scores()[i] = 500 - 100 * i;
		}
		return canvas;
	}

	@Test
	public void gameOverAboveTheFifthLeadsToNameEntryAndTheNameIsStoredInRankOrder() throws Exception {
		GameCanvas canvas = table();
		Phone.race(0, 0);
		// A score of 350 with no hit points ends the race. 350 lies between 400 and 300, so it
		// should become rank 3, index 2.
		Game.state.score = 350;
		Game.hitPoints = 0;
		Phone.await(() -> Phone.scene() == 1, 6000);
		for (int i = 0; i < 7; i++) {
			Phone.key(Phone.SOFT_LEFT);
		}
		Phone.key('#');
		Phone.key(Phone.LEFT);
		Phone.key(Phone.UP);
		Phone.key(Phone.SOFT_LEFT);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.key('5');
		// The key presses above enter the first character of text 64 four times and its second
		// character once, so the expected name is built from those two characters.
		char first = Util.texts[64].charAt(0), second = Util.texts[64].charAt(1);
		String name = "" + first + first + first + first + second;
		assertEquals(name, Phone.get(canvas, "nameBuffer").toString());
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(3, Phone.scene());
		assertEquals(2, Phone.get(canvas, "highscore_index"));
		assertArrayEquals(new String[] { "A", "B", name, "C", "D" }, names());
		assertArrayEquals(new int[] { 500, 400, 350, 300, 200 }, scores());

		// Clearing the table and marking it unloaded makes menu entry 2 fill it again. Matching
		// values then show the entry was stored, not just held in memory.
		Phone.set(canvas, "loaded_highscores", false);
		for (int i = 0; i < 5; i++) {
			names()[i] = "";
			scores()[i] = 0;
		}
		Phone.choose(2);
		assertEquals(3, Phone.scene());
		assertArrayEquals(new String[] { "A", "B", name, "C", "D" }, names());
		assertArrayEquals(new int[] { 500, 400, 350, 300, 200 }, scores());
	}

	@Test
	public void aTieNeitherQualifiesForTheFifthNorDisplacesAnEntry() throws Exception {
		GameCanvas canvas = table();
		// 100 ties the fifth score, so it does not qualify and the scene stays 0. 300 ties the
		// third score, qualifies, and opens name entry.
		assertFalse(canvas.qualifies(100));
		assertEquals(0, Phone.scene());
		assertTrue(canvas.qualifies(300));
		assertEquals(1, Phone.scene());
		// Leaving name entry with the right soft key stores an empty name. The new 300 goes below
		// the existing 300 at index 3, D moves to fifth, and E drops out.
		Phone.key(Phone.SOFT_RIGHT);
		assertArrayEquals(new String[] { "A", "B", "C", "", "D" }, names());
		assertArrayEquals(new int[] { 500, 400, 300, 300, 200 }, scores());
		Phone.menu();
	}
}
