/*
 * Checks small helper rules without playing. It covers GameSave's round trip and a short record,
 * Rect.intersect, cell cutting in Util.createSpriteFlagged, and the range of Util.randomInt. The
 * menu is brought up once first, so the MIDlet is started before any test.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.menu();
	}

	@Test
	public void gameSaveRestoresWhatItSavedAndAShortRecordOnlyItsFirstFields() throws Exception {
		// stage, subStage and hitPoints come from Game's statics, while option and score come from
		// the save object. The record holds 20 bytes.
		GameSave save = new GameSave();
		Game.stage = 2;
		Game.subStage = 3;
		Game.hitPoints = 40;
		save.option = 7;
		save.score = 90;
		byte[] bytes = save.save();
		assertEquals(20, bytes.length);

		GameSave loaded = new GameSave();
		Game.stage = 0;
		Game.subStage = 0;
		Game.hitPoints = 100;
		// load writes stage, track and hit points back into Game's statics, over the values just
		// reset.
		loaded.load(bytes);
		assertEquals(2, Game.stage);
		assertEquals(3, Game.subStage);
		assertEquals(40, Game.hitPoints);
		assertEquals(7, loaded.option);
		assertEquals(90, loaded.score);

		GameSave shortened = new GameSave();
		Game.stage = 0;
		Game.hitPoints = 100;
		// Ten bytes give big-endian ints 1 and 2 for stage and track. The two bytes left are not
		// enough to change anything, so hit points stay 100 and option stays 0.
		shortened.load(new byte[] { 0, 0, 0, 1, 0, 0, 0, 2, 0, 0 });
		assertEquals(1, Game.stage);
		assertEquals(2, Game.subStage);
		assertEquals(100, Game.hitPoints);
		assertEquals(0, shortened.option);
	}

	@Test
	public void rectIntersectIsHalfOpenAndMayWriteIntoAnInput() {
		Rect a = new Rect(0, 0, 10, 10);
		Rect result = new Rect();
		// (0,0,10,10) meets (5,2,20,8) in (5,2,10,8): the larger left and top, and the smaller
		// right and bottom.
		assertTrue(Rect.intersect(a, new Rect(5, 2, 20, 8), result));
		assertEquals(5, result.left);
		assertEquals(2, result.top);
		assertEquals(10, result.right);
		assertEquals(8, result.bottom);
		// Rects that only touch at x = 10 do not intersect, and neither does one starting at y =
		// 12.
		assertFalse(Rect.intersect(a, new Rect(10, 0, 20, 10), result));
		assertFalse(Rect.intersect(a, new Rect(0, 12, 10, 20), result));
		// The result may be one of the inputs: a becomes (0,0,3,4), 3 wide and 4 high.
		assertTrue(Rect.intersect(a, new Rect(-5, -5, 3, 4), a));
		assertEquals(0, a.left);
		assertEquals(3, a.width());
		assertEquals(4, a.height());
	}

	static int frameLeft(Sprite sprite) throws Exception {
		return ((Rect) Phone.get(sprite, "frame")).left;
	}

	@Test
	public void createSpriteFlaggedCutsTheCellAndGivesNullForNoImage() throws Exception {
		// A 90-wide image with 3 columns and 1 row: cell 2 starts at 60 and is 30 by 26.
		Sprite third = Util.createSpriteFlagged(Image.createImage(90, 26), 3, 1, 2, 0);
		assertEquals(60, frameLeft(third));
		assertEquals(30, third.width());
		assertEquals(26, third.height());
		// A 101 by 40 image with 3 columns and 2 rows: cell 5 is column 2, row 1. Left 67 is 202 /
		// 3 truncated, not 2 × 33, and top 20 is half of 40.
		Sprite lower = Util.createSpriteFlagged(Image.createImage(101, 40), 3, 2, 5, 0);
		assertEquals(67, frameLeft(lower));
		assertEquals(20, ((Rect) Phone.get(lower, "frame")).top);
		assertNull(Util.createSpriteFlagged(null, 3, 1, 2, 0));
	}

	@Test
	public void randomIntStaysWithinZeroToMaxInclusive() {
		// 500 draws with max 2 must hit 0, 1 and 2.
		boolean[] seen = new boolean[3];
		for (int i = 0; i < 500; i++) {
			seen[Util.randomInt(2)] = true;
		}
		assertTrue(seen[0] && seen[1] && seen[2]);
		// A max of zero or below gives 0.
		assertEquals(0, Util.randomInt(0));
		assertEquals(0, Util.randomInt(-5));
	}
}
