/*
 * Plays races through Phone and checks the game by reading and writing Game's private static
 * fields. It covers throttle, steering and braking, track finish and stage change, fuel, health,
 * the final enemy, roadside objects and the sister, and frame pace with sound off. Conditions run
 * inside Phone.await or drive while the canvas is locked, so each field write lands between two
 * frames. The method marked After returns to the menu after each test.
 */
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

public class RaceTest {

	static int speed() throws Exception {
		return ((Integer) Phone.get(Game.class, "speed")).intValue();
	}

	static long clock() throws Exception {
		return ((Long) Phone.get(Game.class, "gameClock")).longValue();
	}

	static Player2 enemy() throws Exception {
		return (Player2) Phone.get(Game.class, "enemy");
	}

	@After
	public void backToMenu() throws Exception {
		Phone.key(Phone.UP);
		Phone.menu();
	}

	@Test
	public void acceleratingSteeringAndBrakingDriveTheRace() throws Exception {
		Phone.race(0, 0);
		Phone.drive(() -> speed() > 100 && clock() > 0, 5000);
		// Pressing LEFT alone sets steerInput to -1, and its release sets it back to 0.
		Phone.key(Phone.UP);
		Phone.press(Phone.LEFT);
		assertEquals(-1, Phone.get(Game.class, "steerInput"));
		Phone.key(Phone.LEFT);
		assertEquals(0, Phone.get(Game.class, "steerInput"));
		// Holding DOWN brakes to speed 0. Its release then leaves throttle at 0.
		Phone.press(Phone.DOWN);
		Phone.await(() -> speed() == 0, 5000);
		Phone.key(Phone.DOWN);
		assertEquals(0, Phone.get(Game.class, "throttle"));
	}

	@Test
	public void reachingTheDistanceFinishesTheTrackAndTheNextTrackOrStageBegins() throws Exception {
		// Setting the clock to finishDistance ends track 2 of stage 0. State 2 must come with a
		// positive score, then state 1 for track 3 with the clock back at 0, then racing in state
		// 4.
		Phone.race(0, 2);
		Object distance = Phone.get(Game.class, "finishDistance");
		Phone.set(Game.class, "gameClock", ((Integer) distance).longValue());
		Phone.await(() -> Game.state.stage == 2, 1000);
		assertTrue(Game.state.score > 0);
		Phone.await(() -> Game.state.stage == 1, 3000);
		assertEquals(0, Game.stage);
		assertEquals(3, Game.subStage);
		assertEquals(0, clock());
		Phone.await(() -> Game.state.stage == 4, 3000);

		// Finishing track 3 moves on to stage 1, track 0, and state 15 comes instead of a track
		// banner.
		Phone.set(Game.class, "gameClock", ((Integer) distance).longValue());
		Phone.await(() -> Game.state.stage == 15, 4000);
		assertEquals(1, Game.stage);
		assertEquals(0, Game.subStage);
	}

	@Test
	public void runningOutOfFuelRestartsTheTrack() throws Exception {
		Phone.race(0, 1);
		Phone.drive(() -> clock() > 2, 5000);
		// Empty fuel during track 1 leads to state 6. Then the same track starts again in state 1,
		// with clock 0 and fuel at 1500.
		Phone.set(Game.class, "fuel", (short) 0);
		Phone.await(() -> Game.state.stage == 6, 1000);
		Phone.await(() -> Game.state.stage == 1, 4000);
		assertEquals(1, Game.subStage);
		assertEquals(0, clock());
		assertEquals((short) 1500, Phone.get(Game.class, "fuel"));
	}

	@Test
	public void losingAllHealthEndsInGameOver() throws Exception {
		Phone.race(0, 0);
		// With no score and no hit points, state 11 comes first, then the menu, and no save is
		// left.
		Game.state.score = 0;
		Game.hitPoints = 0;
		Phone.await(() -> Game.state.stage == 11, 3000);
		Phone.await(() -> Phone.scene() == 0, 4000);
		assertFalse(Game.hasSave());
	}

	@Test
	public void finalEnemyApproachesAttacksAndIsBeatenWithoutAnException() throws Exception {
		// Captures what the game prints, so an exception it prints while the enemy acts fails the
		// test.
		Phone.record();
		Phone.race(3, 3);
		final Set<Integer> poses = new HashSet<Integer>();
		// Hit points are kept at 100 every frame so the race goes on. The drive ends once the
		// enemy has shown poses 10 and 9 and either 5 or 8.
		Phone.drive(() -> {
			Game.hitPoints = 100;
			if (enemy() != null) {
				poses.add(enemy().pose);
			}
			return poses.contains(10) && poses.contains(9) && (poses.contains(5) || poses.contains(8));
		}, 20000);
		String printed = Phone.output.toString();
		assertFalse(printed, printed.contains("Exception"));
		assertFalse(printed, printed.contains("enemy.state"));

		// With the enemy's health at 5, one press of key 5 must reach state 7, with hit points
		// still kept full.
		enemy().health = 5;
		Phone.key('5');
		Phone.await(() -> {
			Game.hitPoints = 100;
			return Game.state.stage == 7;
		}, 5000);
	}

	@Test
	public void theNextTrackBringsTheRoadsideObjectsAndTheSisterAgainAndLeavesHerHealingBehind() throws Exception {
		Phone.race(3, 0);
		// distance is the finish clock value, read once and used for every track of stage 3 here.
		final long distance = ((Integer) Phone.get(Game.class, "finishDistance")).longValue();
		// The track ends just after the sister passed and roadside objects came up.
		Phone.await(() -> {
			Phone.set(Game.class, "lastSideRunnerTime", distance - 10);
			Phone.set(Game.getInstance(), "lastSpawnLeft", distance - 10);
			Phone.set(Game.getInstance(), "lastSpawnRight", distance - 10);
			Phone.set(Game.class, "gameClock", distance);
			return true;
		}, 0);
		Phone.await(() -> Game.state.stage == 1, 4000);
		Phone.await(() -> Game.state.stage == 4, 4000);
		// On the next track, drives until a left roadside object exists. Then the clock jumps to
		// 240, and it drives on until healthRegen turns on.
		Phone.drive(() -> ((Vector) Phone.get(Game.class, "leftObjects")).size() > 0, 3000);
		Phone.await(() -> {
			Phone.set(Game.class, "gameClock", 240L);
			return true;
		}, 0);
		Phone.drive(() -> {
			Game.hitPoints = 100;
			return ((Boolean) Phone.get(Game.class, "healthRegen")).booleanValue();
		}, 10000);

		// This track ends with the sister beside the player, healing him.
		Phone.await(() -> {
			Phone.set(Game.class, "gameClock", distance);
			return true;
		}, 0);
		Phone.await(() -> Game.state.stage == 1, 4000);
		Phone.await(() -> Game.state.stage == 4, 4000);
		// On the track after that, healing must not carry over: hit points set to 50 stay at or
		// below 50 for half a second.
		Game.hitPoints = 50;
		Thread.sleep(500);
		assertTrue(Game.hitPoints <= 50);
	}

	@Test
	public void withSoundOffTheRaceRunsAtTheSamePace() throws Exception {
		Phone.race(0, 0);
		// Counts frames with sound on, then again after '*' has switched it off. The second '*'
		// restores sound. Each count must be under 1.5 times the other: 30 and 44 pass because 44
		// is under 45.
		SoundPlayer.setSoundOn(true);
		long on = framesInASecond();
		Phone.key('*');
		long off = framesInASecond();
		Phone.key('*');
		assertTrue(on + " frames with sound on, " + off + " off", off < on * 3 / 2 && on < off * 3 / 2);
	}

	/** Frames the track banner draws in a second, at a speed that adds one to the clock a frame. */
	static long framesInASecond() throws Exception {
		// Under the lock, speed is fixed at 90 and state 1 is set again, so the clock rises by one
		// each frame from a known point.
		Phone.await(() -> {
			Phone.set(Game.class, "speed", 90);
			Phone.call(Game.getInstance(), "setState", 1);
			return true;
		}, 0);
		long start = clock();
		Thread.sleep(1000);
		return clock() - start;
	}

	@Test
	public void firstRoadsideObjectIsDrawnAndRemovedPastTheBottom() throws Exception {
		Phone.race(0, 0);
		// Waits until a left roadside object exists, then draws only the first one into a 301 by
		// 80 image shifted 100 to the right. Next it moves that object's row to 80 and draws the
		// whole list within the screen bounds, and the list must no longer hold it.
		Phone.drive(() -> ((Vector) Phone.get(Game.class, "leftObjects")).size() > 0, 10000);
		final Image image = Image.createImage(301, 80);
		Phone.await(() -> {
			Vector objects = (Vector) Phone.get(Game.class, "leftObjects");
			Unit first = (Unit) objects.elementAt(0);
			// Roadside objects often stand beyond the screen's edges: this draws a wider view.
			Graphics wide = image.getGraphics();
			wide.translate(100, 0);
			Vector alone = new Vector();
			alone.addElement(first);
			Phone.call(Game.getInstance(), "drawRoadObjects", wide, new Rect(-100, 0, 201, 80), alone);
			first.row = 80;
			Phone.call(Game.getInstance(), "drawRoadObjects", wide, Theme.screenBounds, objects);
			assertFalse(objects.contains(first));
			return true;
		}, 0);
		int[] pixels = new int[301 * 80];
		image.getRGB(pixels, 0, 301, 0, 0, 301, 80);
		boolean drawn = false;
		// Any pixel that is not white in its low 24 bits shows the first draw marked the image.
		for (int pixel : pixels) {
			drawn |= (pixel & 0xffffff) != 0xffffff;
		}
		assertTrue(drawn);
	}
}
