/*
 * Runs one screen of a pseudo-3D road game in which the player drives toward a finish distance,
 * dodges a barrier and fights one enemy car at a time. getInstance gives the single object, and
 * render advances it once per frame through a state machine kept in state.stage: briefing and
 * asset loading (15, 13, 12, 8), level intro (1), play (4), and timed result screens. In play,
 * update methods move curves, barrier, player, enemy and roadside units, and draw methods then
 * paint them; all of these share static geometry fields. Every screen x comes from one projection:
 * a left edge at depth d is leftX*10/d + viewOffset + 45 - d*leftHeight/100, the right edge is
 * mirrored around 55, and units turn their row into a depth. The steering, throttle and attack
 * methods only set flags that the next play frame reads, and the run is saved to the record store
 * named GAME when a new game or a level starts and when a level is finished.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Most game state sits in static fields that static helpers also use, so resetLevel has to
 * reinitialise both static and instance fields before each attempt.
 */
public final class Game implements Theme, Music {
	private static Game instance = null;

	/**
	 * Band colours alternated by drawStripes; loadLevel sets them for each stage.
	 */
	private static int stripeColorA = 0;
	private static int stripeColorB = 0;
	/**
	 * Frames before the enemy may start another attack at row 63. enemyAttack sets it to 6 after
	 * landing a hit, and updateEnemy lowers it by one per frame. While it is above 0, the enemy
	 * evades instead of attacking.
	 */
	public byte attackCooldown = 0;

	private static Sprite background = null;
	/**
	 * Stage assets replaced by loadLevel. carSprites is indexed by enemy.type and then by
	 * enemy.pose, and flashSprites holds the attack frames that drawPlayer indexes by playerPose
	 * minus 3.
	 */
	public static Sprite[] roadsideSprites = null;
	public static Sprite[] cactusSprites = null;
	public static Sprite[][] carSprites = null;
	public static Sprite[] flashSprites = null;

	/**
	 * Behaviour class of each car type, indexed by enemy.type. Class 1 keeps the enemy from
	 * evading toward the player and lowers its damage to damage/2+1. Class 2 adds 7 pixels to its
	 * drawing offset in attack poses.
	 */
	public static byte[] carTypes = null;

	/**
	 * Raised by togglePause while the briefing (state 15) is shown. render then moves to loading
	 * through state 13, which clears it.
	 */
	private static boolean pauseRequested = false;
	/**
	 * Set when the player drives into the barrier; updatePlayerControls clears it again once the
	 * barrier row is past 47.
	 */
	private boolean crashed = false;

	/**
	 * Progress counted instead of gameClock on the final level (stage 3, subStage 3). Once it is
	 * above 30, updateEnemy may spawn without the usual gameClock gap, because gameClock stands
	 * still there.
	 */
	private long bonusDistance = 0;
	/**
	 * Frame index 0-2 into GameSprites.boomSprites, shared by the player and enemy explosions.
	 */
	private byte explosionFrame = 0;

	/**
	 * gameClock values of the last timed spawn on each roadside. The right side starts at -10, so
	 * it may already spawn at gameClock 0 while the left side waits until 10.
	 */
	private long lastSpawnLeft = 0;
	private long lastSpawnRight = -10;

	private static boolean levelLoaded = false;

	/**
	 * Area that overlapsHitBox tests before a roadside edge sprite is drawn.
	 */
	Rect hitBox = new Rect(0, 15, 101, 65);

	private int tick = 0;
	private int offsetX = 0;
	private int offsetY = 0;
	private long lastTick = 0;

	/**
	 * The single barrier, or null. Its row grows as it comes nearer, and updateBarrier recomputes
	 * its x every frame from its lane.
	 */
	private Entity obstacle;
	/**
	 * Accumulator in tenths of a row that moves the barrier while its row is at most 20.
	 */
	private int obstacleStep = 0;
	/**
	 * Half-extents the barrier gets in its far, middle and near row bands. updateBarrier copies
	 * them to obstacle.halfWidth, which the collision tests use.
	 */
	private final int barrierWidthFar;
	private final int barrierWidthMid;
	private final int barrierWidthNear;
	private final int base;
	/**
	 * Gains speed/5 per frame and is reset once above 20. Past row 20 the barrier moves by
	 * barrierTick/20, /15 or /10 rows.
	 */
	private int barrierTick;
	/**
	 * Seconds left: 250 after resetLevel, lowered once per elapsed second in state 4. Any positive
	 * rest is added to the score when the track is finished.
	 */
	private int timeLeft;
	private long tickStart;
	/**
	 * Set by onHide when it pauses a running game, and cleared by togglePause.
	 */
	private boolean resumePending;
	public static int textColor;
	private long lastSoundTime;
	public static long lastHitSoundTime;
	/**
	 * Time of the last setState call. Timed states compare against it, for example waiting 2500 ms
	 * in state 1 before play starts.
	 */
	private long stateStartTime;
	/**
	 * True while the enemy at row 63 plays its attack poses through enemyAttack; barrier contact
	 * or the final pose clears it.
	 */
	public boolean enemyEngaged;

	/**
	 * Saved run data. state.stage holds the screen state that render switches on, while the static
	 * stage field holds the track index 0-3.
	 */
	public static GameSave state = new GameSave();

	/** Смещение фона по горизонтали. */
	private int roadOffset;
	/**
	 * Signed row speed of the enemy in tenths. updateEnemy adds enemySpeed/10 to the row and then
	 * removes one whole step of 10 from it.
	 */
	private int enemySpeed;

	/**
	 * Spread of each road edge: at depth d the edge moves out by d*height/100 pixels. With the
	 * reset value 300 and no curve or view shift, depth 15 puts the left edge at 45-45=0 and the
	 * right edge at 55+45=100, the full width.
	 */
	private static int leftHeight = 300;
	private static int rightHeight = 300;
	private static int horizonY = 0;
	/**
	 * Curve shift of each edge. It enters the projection as x*10/d, so the same shift moves a far
	 * row at depth 2 five times as much as a near row at depth 10.
	 */
	private static int leftX = 0;
	private static int rightX = 0;
	/**
	 * Horizontal shift added to every projected x. Steering, curves, edge contact, sway and bumps
	 * all change it.
	 */
	private static int viewOffset = 0;
	/**
	 * Track progress, raised by speed/90 per frame in drawRoadsides. It also times curves,
	 * runners, spawns and the progress marker.
	 */
	private static long gameClock = 0;
	private static int cameraTilt = 0;
	/* -1 влево, 1 вправо */
	private static int steerInput = 0;
	/**
	 * Only one curve runs at a time. slideStart and slideEnd are its gameClock bounds, and
	 * lastSlideEnd requires a gap of more than 50 before the next curve.
	 */
	private static boolean slideRight = false;
	private static boolean slideLeft = false;
	private static long lastSlideEnd = 0;
	private static long slideStart = 0;
	private static long slideEnd = 0;

	/**
	 * Roadside units currently drawn on each side, at most 10 per vector. The elements are the
	 * same objects as entries in state.enemies.
	 */
	private static Vector leftObjects = new Vector();
	private static Vector rightObjects = new Vector();
	/**
	 * Player speed, 0 to 240. Accelerating adds 10 per frame, and braking removes 20, floored at
	 * 0.
	 */
	private static int speed = 0;
	/**
	 * 1 while accelerating, -1 while braking or when fuel has run out, and 0 when released.
	 */
	private static int throttle = 0;
	/**
	 * Steering accumulator. Each steering frame shifts the view by lateralMomentum/5, resets it
	 * when above 5 and then adds speed/10+2. At speed 100 it settles at 12, giving a steady 2
	 * pixels per frame.
	 */
	private static int lateralMomentum = 0;
	/**
	 * Extra drift during curves, built up by computeSway and cleared once above 10.
	 */
	private static int swayAmount = 0;
	private static int slideAccum = 0;
	/**
	 * Gains (speed/10)*2 per frame and is reset once above 20. At speed 100 it alternates between
	 * 20 and 40, so a far roadside unit moves 1 row and then 2 rows.
	 */
	private static int roadsideSpeed = 0;
	/**
	 * gameClock value at the last curve step. If it is more than 15 behind, the step treats it as
	 * 1 behind, so the edges do not jump at the start of a curve.
	 */
	private static long lastSlidePos = 0;
	/**
	 * Смещение на асфальте.
	 */
	private static long stripeScroll = 0;

	/**
	 * True while the left runner pair or the side runner is on screen. Either one blocks new
	 * curves and stops the other group from starting.
	 */
	private static boolean sideCarActive = false;
	private static boolean bikeActive = false;

	/**
	 * Runner units moved by updateLeftRunners (leftRunner and rightRunner) and by
	 * updateSideRunner. Their x is recomputed each frame from their row with the edge projection.
	 */
	private final Unit leftRunner;
	private final Unit rightRunner;
	private final Unit sideRunner;

	/**
	 * Movement accumulators that work like roadsideSpeed: each adds (speed/10)*2 per frame and is
	 * reset once above 20.
	 */
	private static int runnerTick = 0;
	private static int sideRunnerTick = 0;
	/**
	 * Регенерация топлива.
	 */
	private static boolean fuelRegen = false;
	/**
	 * Регенерация здоровья.
	 */
	private static boolean healthRegen = false;
	/**
	 * gameClock values when each runner group last left the screen. A new left pair needs a gap
	 * above 200, and a new side runner a gap above 250.
	 */
	private static long lastLeftRunnerTime = 0;
	private static long lastSideRunnerTime = 0;
	/**
	 * Текущий противник.
	 */
	private static Player2 enemy = null;
	/**
	 * Таймер движения противника.
	 */
	private static int enemyMoveTimer = 0;

	public static long startTime = System.currentTimeMillis();
	/**
	 * Lateral bump state. 1 or -1 means updateEnemy shifts the enemy and the view while stepping
	 * bumpTimer by 2. 3 or -3 means clampRoadPosition pushed the view for a barrier, and 0 means
	 * no bump.
	 */
	private static int bumpState = 0;
	private static int bumpTimer = 0;
	/**
	 * gameClock value when the last enemy was destroyed; on normal levels another spawns only
	 * after a gap of 10.
	 */
	private static long lastEnemyTime;

	/**
	 * Frames of the enemy explosion played so far, up to 15.
	 */
	private static short explosionTicks = 0;
	/**
	 * Needle tip offsets from updateNeedle, each 0-8, drawn from the point (91,72).
	 */
	private static int needleDx = 0;
	private static int needleDy = 0;

	/**
	 * 0 is straight, 1 and 2 are steering, and 3-5 and 6-8 are the two attack sequences. lastPose
	 * lets updateAttackState step one pose per frame.
	 */
	private static int playerPose = 0;
	private static int lastPose = 0;

	/**
	 * Raised by attack; cleared when the attack sequence resolves or when no enemy exists.
	 */
	private static boolean attackPending = false;

	/** Здоровье игрока. */
	public static int hitPoints = 100;

	/**
	 * Frames of the player explosion; after 15 the run ends in state 11.
	 */
	private static short explosionCounter = 0;
	/**
	 * Fuel, full at 1500. drawRoadsides burns speed/45 per frame, which is 5 at speed 240, so a
	 * full tank lasts 300 frames at top speed.
	 */
	private static short fuel = 1500;
	/**
	 * Track index 0-3 and sub-level 0-3. Stage 3 with subStage 3 is the final level: one type-3
	 * enemy, no barrier, and progress counted in bonusDistance.
	 */
	public static int stage = 0;
	public static int subStage = 0;
	/**
	 * This is static final, so it is computed once, when the class initialises, from
	 * GameCanvas.option at that moment. With option 0 it is 700, which takes 350 frames at speed
	 * 240 (2 per frame).
	 */
	private static final int finishDistance = 700 + GameCanvas.option * 100;
	private int surrender;

	/**
	 * Reachable only through getInstance. It fixes the barrier band widths and creates the three
	 * runner units once for the whole run.
	 */
	private Game() {
		barrierWidthFar = 11;
		barrierWidthMid = 21;
		barrierWidthNear = 31;
		base = 20;
		barrierTick = 0;
		resumePending = false;
		stateStartTime = Long.MIN_VALUE;
		enemyEngaged = false;
		roadOffset = 0;
		enemySpeed = 0;
		leftRunner = new Unit();
		rightRunner = new Unit();
		sideRunner = new Unit();
		surrender = 0;
	}

	/**
	 * Creates the single instance lazily on first use, without synchronisation.
	 */
	public static Game getInstance() {
		if (instance == null) {
			instance = new Game();
		}
		return instance;
	}

	/**
	 * Both work on the record named GAME that saveGame writes and loadGame reads.
	 */
	public static boolean hasSave() {
		return Util.hasRecord("GAME");
	}

	public static void resetSaveSlot() {
		Util.deleteRecord("GAME");
	}

	/**
	 * On the first call after start-up it restores the saved run and shows the briefing (state
	 * 15). Later calls keep the level in memory and add one second to timeLeft. Steering, throttle
	 * and pose are released either way, so input held when leaving does not carry over.
	 */
	public final void resumeGame() {
		state.option = GameCanvas.getInstance().getOption();
		if (!levelLoaded) {
			// loadGame itself falls back to startNewGame when there is no save, and that path also
			// ends in state 15.
			loadGame();
			setState(15);
			resetLevel();
			levelLoaded = true;
		} else {
			timeLeft++;
		}
		throttle = 0;
		playerPose = 0;
		steerInput = 0;

		System.out.println("continue");

		GameCanvas.getInstance().setScene(7);
	}

	/**
	 * Clears the run data, starts at stage 0, sub-level 0 on the briefing screen, and saves at
	 * once. levelLoaded is cleared so that a later resumeGame restores from that save.
	 */
	public final void startNewGame() {
		Util.log("startNewGame()");
		state.init();
		state.option = GameCanvas.getInstance().getOption();
		resetStage();
		setState(15);
		GameCanvas.getInstance().setScene(7);
		saveGame();

		levelLoaded = false;
		System.out.println("loaded");
	}

	private void resetStage() {
		stage = 0;
		subStage = 0;
		resetLevel();
	}

	/**
	 * Restores every per-attempt value: geometry, curves, timers, runners, enemy, barrier, fuel
	 * 1500 and health 100. The roadside vectors are replaced with empty ones, while the
	 * state.enemies entries keep their rows.
	 */
	private void resetLevel() {
		bonusDistance = 0;
		timeLeft = 250;
		crashed = false;
		resumePending = false;
		tickStart = System.currentTimeMillis();
		enemyEngaged = false;
		barrierTick = 0;
		obstacle = null;
		needleDx = 0;
		needleDy = 0;

		leftHeight = 300;
		rightHeight = 300;
		horizonY = 0;
		leftX = 0;
		rightX = 0;
		viewOffset = 0;
		gameClock = 0;
		cameraTilt = 0;

		steerInput = 0;
		slideRight = false;
		slideLeft = false;
		lastSlideEnd = 0;
		slideStart = 0;
		slideEnd = 0;
		leftObjects = new Vector();
		rightObjects = new Vector();

		speed = 0;
		throttle = 0;
		lateralMomentum = 0;
		swayAmount = 0;
		slideAccum = 0;
		roadsideSpeed = 0;
		lastSlidePos = 0;
		stripeScroll = 0;
		sideCarActive = false;
		bikeActive = false;
		runnerTick = 0;
		fuelRegen = false;
		healthRegen = false;
		lastLeftRunnerTime = 0;
		lastSideRunnerTime = 0;
		lastSpawnLeft = 0;
		lastSpawnRight = -10;
		enemy = null;
		enemyMoveTimer = 0;

		startTime = System.currentTimeMillis();
		bumpState = 0;
		bumpTimer = 0;
		lastEnemyTime = 0;
		enemy = null;

		explosionTicks = 0;
		playerPose = 0;

		lastPose = 0;
		attackPending = false;

		fuel = 1500;
		hitPoints = 100;
	}

	/**
	 * Stores the new screen state and its start time, then runs the entry action of a few states.
	 * State 1 saves the run, 2 calls state.reset, and 3 copies the coin count into player.posX.
	 * States 7 and 11, reached after the final enemy is destroyed and after the player explodes,
	 * delete the save, and 11 also zeroes gameClock.
	 */
	private final void setState(int newState) {
		Util.log("Game.setState(" + newState + ")");
		state.stage = newState;
		stateStartTime = System.currentTimeMillis();

		switch (state.stage) {
			case 1: {
				System.out.println("level begun");
				saveGame();
				break;
			}

			case 2: {
				state.reset();
				break;
			}

			case 3: {
				state.player.posX = state.player.coins;
				break;
			}
			case 7: {
				resetSaveSlot();
				break;
			}
			case 11: {
				resetSaveSlot();
				gameClock = 0;
				break;
			}
		}
	}

	/**
	 * Reads the run from record id 1 of the store GAME. The store is opened without creating it.
	 */
	private void loadGame() {
		Util.log("load_game()");
		if (!hasSave()) {
			startNewGame();
			return;
		}

		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("GAME", false);
			state.load(store.getRecord(1));
			store.closeRecordStore();
		} catch (RecordStoreException ex) {
			Util.log(ex.toString());
			ex.printStackTrace();
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (RecordStoreException e) {}
		}

		// Runs even after a failed read, so the per-level values always start fresh.
		resetLevel();
	}

	/**
	 * Writes the run as a single record. The slot is cleared before the record is added, and the
	 * store is created if missing; errors are logged and can leave the slot empty.
	 */
	private static void saveGame() {
		Util.log("save_game()");
		resetSaveSlot();

		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("GAME", true);
			byte[] data = state.save();

			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (RecordStoreException ex) {
			Util.log(ex.toString());
			ex.printStackTrace();
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (RecordStoreException e) {}
		}
	}

	/**
	 * Unpauses first and deletes the save after a game over (state 11). It then selects menu entry
	 * 1 after a game over, or entry 0 otherwise, before switching to scene 0.
	 */
	public final void quitToMenu() {
		System.out.println(Util.texts[7]);

		if (state.paused) {
			togglePause();
		}

		if (state.stage == 11) {
			resetSaveSlot();
		}

		GameCanvas canvas = GameCanvas.getInstance();

		if (state.stage != 11) {
			GameCanvas.menuSelection = 0;
		} else {
			GameCanvas.menuSelection = 1;
		}

		canvas.setScene(0);
	}

	/**
	 * In the briefing (state 15) this requests the level load instead of pausing. In play (state
	 * 4) it flips state.paused, and other states ignore it. Any pending resume mark from onHide is
	 * dropped.
	 */
	public final void togglePause() {
		if (resumePending) {
			resumePending = false;
		}

		if (state.stage == 15) {
			pauseRequested = true;
		} else if (state.stage == 4) {
			state.paused = !state.paused;
		}
	}

	public final void onKey(int keyCode, int action) {
	}

	/**
	 * Input is ignored while paused or after a game over (state 11). The flag is read by
	 * updatePlayerControls on the next play frame.
	 */
	public final void steerLeft() {
		if (!state.paused && state.stage != 11) {
			steerInput = -1;
			return;
		}
	}

	public final void steerRight() {
		if (!state.paused && state.stage != 11) {
			steerInput = 1;
			return;
		}
	}

	public void accelerate() {
		if (!state.paused && state.stage != 11) {
			throttle = 1;
			return;
		}
	}

	public final void brake() {
		if (!state.paused && state.stage != 11) {
			throttle = -1;
			return;
		}
	}

	/**
	 * Only queues the attack; updateAttackState plays it over the following frames.
	 */
	public final void attack() throws Exception {
		if (!state.paused && state.stage != 11) {
			attackPending = true;
			return;
		}
	}

	/**
	 * Releasing either steering key straightens both the pose and the steering. releaseAttack does
	 * nothing, so an attack already queued still plays to its end.
	 */
	public static final void releaseLeft() {
		playerPose = 0;
		steerInput = 0;
	}

	public static final void releaseRight() {
		playerPose = 0;
		steerInput = 0;
	}

	public static final void releaseAccelerate() {
		throttle = 0;
	}

	public static final void releaseBrake() {
		throttle = 0;
	}

	public static final void releaseAttack() {
	}

	/**
	 * Draws one frame and advances the game by one step, so all motion is counted per frame, apart
	 * from the millisecond waits measured against stateStartTime. While paused, only the pause
	 * message is drawn and nothing advances.
	 */
	public void render(Graphics gRender, Rect clipRect) throws Exception {
		try {
			if (Midlet.initialized && state.paused) {
				Util.drawMessageHigh(Util.texts[16], gRender);
			} else {
				// трасса пройдена: оставшееся время идёт в очки
				if (gameClock >= finishDistance && state.stage != 2) {
					// The stage != 2 test keeps the bonus from being added again while state 2
					// shows, because gameClock stays at or above finishDistance until resetLevel.
					// Finishing with 40 seconds left adds 40 points.
					state.stage = 2;
					setState(2);
					if (timeLeft > 0) {
						state.score += timeLeft;
					}
				}

				switch (state.stage) {
					// Level intro: the road is drawn but not moved, along with the sub-level
					// number, and play starts after 2.5 seconds.
					case 1: {
						updateTrackBounds();
						drawStripes(gRender, clipRect);
						drawRoadsides(gRender, clipRect);
						drawBackground(gRender, clipRect);
						drawSpeedGauge(gRender, clipRect);

						Util.drawMessageLow(Util.texts[12] + (subStage + 1) + Util.texts[13], gRender);
						if (System.currentTimeMillis() - stateStartTime > 2500) {
							setState(4);
						}
						break;
					}
					case 2: {
						// Shows the finish message for two seconds. Sub-levels 0-2 then go to the
						// next sub-level intro (state 1) with a fresh save. After sub-level 3 the
						// stage advances, wrapping from 3 back to 0, and the briefing (state 15)
						// follows so the new stage's assets get loaded.
						levelLoaded = false;
						Util.drawMessageLow(Util.texts[10], gRender);
						if (System.currentTimeMillis() - stateStartTime > 2000) {
							if (subStage < 3) {
								subStage++;
								resetLevel();
								resetSaveSlot();
								saveGame();
								setState(1);
								break;
							}
							subStage = 0;
							stage++;
							if (stage > 3) {
								stage = 0;
							}
							resetSaveSlot();
							saveGame();
							resetLevel();
							levelLoaded = false;
							setState(15);
						}
						break;
					}

					// Updates run before draws, and clampRoadPosition runs after updateEnemy, so
					// the enemy is pulled inside the road before it is drawn. drawRoadsides also
					// advances gameClock and burns fuel, so it must run once per play frame.
					case 4: {
						// timeLeft falls by one for each gap of more than a second, measured from
						// tickStart.
						if (System.currentTimeMillis() - tickStart > 1000L) {
							timeLeft--;
							tickStart = System.currentTimeMillis();
						}

						updateTrackBounds();
						updateBarrier();
						updatePlayerControls();
						resetIdleTimers();
						updateEnemy();
						updateGauge();
						clampRoadPosition();
						drawStripes(gRender, clipRect);
						updateLeftRunners();
						updateSideRunner();
						updateRoadObjects();
						drawRoadsides(gRender, clipRect);
						drawBackground(gRender, clipRect);
						drawRoadObjects(gRender, clipRect, leftObjects);
						drawRoadObjects(gRender, clipRect, rightObjects);
						drawLeftRunners(gRender, clipRect);
						drawSideRunner(gRender, clipRect);

						// порядок отрисовки препятствия, противника и игрока по глубине
						byte barrierDepth = 0;
						byte enemyDepth = 0;
						byte playerDepth = 0;
						// An object with a row above 63 (nearer than the player's row) scores 2;
						// otherwise the player scores 2. The nearer of barrier and enemy then gets
						// 1 more. Example: an enemy at row 70 and a barrier at row 40 give the
						// enemy 3, the player 2 and the barrier 0.
						if (obstacle != null && obstacle.row > 63) {
							barrierDepth += 2;
						} else {
							playerDepth += 2;
						}
						if (enemy != null && enemy.row > 63) {
							enemyDepth += 2;
						} else {
							playerDepth += 2;
						}

						if (obstacle != null && enemy != null && obstacle.row > enemy.row) {
							barrierDepth++;
						} else if (obstacle != null && enemy == null) {
							barrierDepth++;
						} else {
							enemyDepth++;
						}

						// isBackmost is true when its first score is at least both of the others.
						// That object is drawn last, on top, and isInOrder draws the lower of the
						// other two first. In the example above the order is barrier, player,
						// enemy.
						if (isBackmost(playerDepth, enemyDepth, barrierDepth)) {
							if (isInOrder(enemyDepth, barrierDepth)) {
								drawBarrier(gRender, clipRect);
								drawEnemy(gRender, clipRect);
							} else {
								drawEnemy(gRender, clipRect);
								drawBarrier(gRender, clipRect);
							}
							drawPlayer(gRender, clipRect);
						} else if (isBackmost(enemyDepth, playerDepth, barrierDepth)) {
							if (isInOrder(playerDepth, barrierDepth)) {
								drawBarrier(gRender, clipRect);
								drawPlayer(gRender, clipRect);
							} else {
								drawPlayer(gRender, clipRect);
								drawBarrier(gRender, clipRect);
							}
							drawEnemy(gRender, clipRect);
						} else {
							if (isInOrder(playerDepth, enemyDepth)) {
								drawEnemy(gRender, clipRect);
								drawPlayer(gRender, clipRect);
							} else {
								drawPlayer(gRender, clipRect);
								drawEnemy(gRender, clipRect);
							}
							drawBarrier(gRender, clipRect);
						}

						drawSpeedGauge(gRender, clipRect);

						break;
					}

					// Out of fuel: after 2.5 seconds the same sub-level restarts from a reset.
					case 6: {
						Util.drawMessageLow(Util.texts[14], gRender);
						if (System.currentTimeMillis() - stateStartTime > 2500) {
							resetLevel();
							setState(1);
						}
						break;
					}
					// Final enemy destroyed. The message stays up, and gameClock and the save are
					// cleared every frame. After two seconds each frame passes the score to
					// GameCanvas.qualifies.
					case 7: {
						Util.drawMessageLow(Util.texts[11], gRender);
						gameClock = 0;
						resetSaveSlot();
						if (System.currentTimeMillis() - stateStartTime > 2000) {
							GameCanvas.getInstance().qualifies(state.score);
						}
						break;
					}
					// Loading has finished. Entering the final level (stage 3, subStage 3) sets
					// surrender to 1, and then the sub-level intro starts.
					case 8: {
						if (stage == 3 && subStage == 3) {
							surrender = 1;
						}
						setState(1);
						break;
					}
					// Shows its message for 2.5 seconds, then restarts the sub-level from a reset,
					// as state 6 does.
					case 10: {
						Util.drawMessageLow(Util.texts[15], gRender);
						if (System.currentTimeMillis() - stateStartTime > 2500) {
							resetLevel();
							setState(1);
						}
						break;
					}
					// Game over after the player explosion. gameClock stays 0, and after two
					// seconds each frame deletes the save and passes the score to
					// GameCanvas.qualifies.
					case 11: {
						Util.drawMessageLow(Util.texts[9], gRender);
						gameClock = 0;
						if (System.currentTimeMillis() - stateStartTime > 2000) {
							resetSaveSlot();
							GameCanvas.getInstance().qualifies(state.score);
						}
						break;
					}
					// Waits until Midlet.ticks reaches 8. loadLevel adds one for the background
					// and one for each of the seven loadSprites calls in every stage branch, and
					// state 15 zeroed the counter before loading.
					case 12: {
						if (Midlet.ticks >= 8) {
							Midlet.ticks = 0;
							setState(8);
						}
						break;
					}
					// State 12 is set before loadLevel, which loads everything inside this frame.
					// pauseRequested is cleared first, so the briefing does not request the load
					// again.
					case 13: {
						pauseRequested = false;
						setState(12);
						loadLevel();
						break;
					}
					// The loading screen is painted over the briefing in the same frame the
					// request is seen, so it stays visible while state 13 loads on the next frame.
					case 15: {
						drawBriefing(gRender);

						if (pauseRequested) {
							Midlet.ticks = 0;
							setState(13);
							gRender.setColor(0);
							gRender.fillRect(0, 0, 101, 80);
							gRender.setColor(16777215);
							gRender.drawString(Util.texts[8], 27, 40, 0);
						}
						break;
					}
				}
			}
		} catch (Exception err) {
			if (enemy != null) {
				System.out.println("enemy.state" + enemy.state);
			}
			err.printStackTrace();

			gRender.setClip(0, 0, 101, 80);
			gRender.setColor(0xFFFFFF);
			gRender.drawString("Distance " + Midlet.imageCount, 10, 10, 0);
			gRender.drawString("Speed ", 10, 20, 0);
			gRender.drawString("mem " + Runtime.getRuntime().freeMemory() / 1024L + "/"
					+ Runtime.getRuntime().totalMemory() / 1024L, 10, 30, 0);
			if (enemy != null) {
				gRender.drawString("used mem " + enemy.type, 10, 40, 0);
			}
		}
	}

	/**
	 * Clears the canvas hidden flag and, when the game is paused with time left, adds one second
	 * to timeLeft.
	 */
	protected void onShow() {
		GameCanvas.getInstance().hidden = false;
		System.out.println("show+-+_+_+_+_+_+_=-=-=--");
		if (state.paused && timeLeft > 0) {
			timeLeft++;
		}
	}

	/**
	 * Hiding pauses a running game and marks resumePending. A game that was already paused stays
	 * paused without the mark.
	 */
	protected void onHide() {
		System.out.println("hide+-+_+_+_+_+_+_=-=-=--");
		if (!state.paused) {
			state.paused = true;
			resumePending = true;
		}
	}

	/**
	 * Tiles the 101-pixel background strip twice so a horizontal shift leaves no gap. One step of
	 * 101 keeps roadOffset near -101..100. At 30 the copies sit at -71 and 30, at -30 they sit at
	 * 71 and -30, and at 0 only one copy is drawn.
	 */
	private void drawBackground(Graphics gRender, Rect clipRect) {
		if (roadOffset >= 101) {
			roadOffset -= 101;
		}
		if (roadOffset < -101) {
			roadOffset += 101;
		}

		if (roadOffset > 0) {
			background.draw(gRender, roadOffset - 101, 0, 0, 0, clipRect);
		} else {
			int c = 101 + roadOffset;
			if (c < 101) {
				background.draw(gRender, c, 0, 0, 0, clipRect);
			}
		}
		if (roadOffset < 101) {
			background.draw(gRender, roadOffset, 0, 0, 0, clipRect);
		}
	}

	/**
	 * Draws both road edges as rows of roadside sprites, from depth 15 (y 55, nearest) to depth 2
	 * (y 3), with y = -5 + depth*4. Each row is compared with the row one step nearer, so a large
	 * x jump can be filled with extra sprites. It then advances progress and burns fuel, so this
	 * draw also updates the run.
	 */
	private void drawRoadsides(Graphics gRender, Rect clipRect) throws Exception {
		// Start values at depth 16 give the first row, at depth 15, a neighbour to compare with.
		int prevLeftX = leftX * 10 / 16 + viewOffset + 45 - (16 * leftHeight / 100);
		int prevRightX = rightX * 10 / 16 + viewOffset + 55 + (16 * rightHeight / 100);

		for (int i = 15; i > 1; i--) {
			try {
				int xL = 0;
				int xR = 0;
				int currentLeftX = leftX * 10 / i + viewOffset + 45 - (i * leftHeight / 100);
				int currentRightX = rightX * 10 / i + viewOffset + 55 + (i * rightHeight / 100);

				int dxL = Math.abs(currentLeftX - prevLeftX);
				int dxR = Math.abs(currentRightX - prevRightX);

				if (dxL > 5) {
					dxL = 5;
				}
				if (dxL > 5) {
					dxL = 5;
				}

				// When the edge moves sideways, sprites are placed from the nearer row's x toward
				// this row's x in steps of at most 5, each step one pixel higher. Example: a jump
				// from 30 to 42 draws sprites at 30, 35 and 40, at the nearer row's y and then one
				// and two pixels above it.
				if (dxL > 0) {
					while (Math.abs(currentLeftX - (prevLeftX + xL)) >= dxL) {
						int x = prevLeftX + xL;
						int y = -5 + (i + 1) * 4 - Math.abs(xL / dxL);

						if (this.overlapsHitBox(x, y)) {
							roadsideSprites[0].draw(gRender, x, y, 2, 0, clipRect);
						}

						if ((currentLeftX - prevLeftX) > 0) {
							xL += dxL;
						} else {
							xL -= dxL;
						}
					}
				} else {
					int x = leftX * 10 / i + viewOffset + 45 - (i * leftHeight / 100);
					int y = -5 + i * 4;

					if (this.overlapsHitBox(x, y)) {
						roadsideSprites[0].draw(gRender, x, y, 2, 0, clipRect);
					}
				}

				if (dxR > 5) {
					dxR = 5;
				}

				if (dxR > 0) {
					while (Math.abs(currentRightX - (prevRightX + xR)) >= dxR) {
						int x = prevRightX + xR;
						int y = -5 + (i + 1) * 4 - Math.abs(xR / dxR);

						if (this.overlapsHitBox(x, y)) {
							roadsideSprites[0].draw(gRender, x, y, 0, 0, clipRect);
						}

						if ((currentRightX - prevRightX) > 0) {
							xR += dxR;
						} else {
							xR -= dxR;
						}
					}
				} else {
					int x = rightX * 10 / i + viewOffset + 55 + (i * rightHeight / 100);
					int y = -5 + i * 4;

					if (this.overlapsHitBox(x, y)) {
						roadsideSprites[0].draw(gRender, x, y, 0, 0, clipRect);
					}
				}

				prevLeftX = currentLeftX;
				prevRightX = currentRightX;
			} catch (Exception err) {
				System.out.println("exception");
				err.printStackTrace();
			}
		}

		// On the final level progress goes to bonusDistance, so finishDistance is never reached
		// there. Elsewhere gameClock gains 2 per frame at speed 240 and nothing below speed 90.
		if (stage == 3 && subStage == 3) {
			bonusDistance += speed / 90;
		} else {
			gameClock += speed / 90;
		}
		fuel -= speed / 45;
	}

	/**
	 * Генерирует текущий сдвиг трассы
	 */
	private void updateTrackBounds() {

		// Each edge spread is recomputed from its own previous value and the edge position at
		// depth 22, so the road width moves toward a level set by viewOffset and the curve shift.
		// From reset values (leftHeight 300, no shift), leftHeight becomes (25 - 66 - 50) * -4 =
		// 364. Raising viewOffset by 1 lowers leftHeight by 4 and raises rightHeight by 4.
		leftHeight = (leftX * 10 / 22 + viewOffset + 25 - (22 * leftHeight / 100) - 50) * -4;
		if (leftHeight < 0) {
			leftHeight = 0;
		}

		rightHeight = (rightX * 10 / 22 + viewOffset + 75 + (22 * rightHeight / 100) - 50) * 4;
		if (rightHeight < 0) {
			rightHeight = 0;
		}

		horizonY = (rightX * 10 / 22 + viewOffset + 50 + (22 * horizonY / 100) - 50) * 4;

		// A new curve may begin only after more than 50 units of gameClock since the last one, and
		// only while no runner group is on screen. Util.randomInt(4) returning 1 starts a left
		// curve and 2 a right curve; other values leave the road straight this frame. The curve
		// lasts 30 plus Util.randomInt(60) units of gameClock.
		if (gameClock - lastSlideEnd > 50 && !slideRight && !slideLeft && surrender >= 0 && !bikeActive
				&& !sideCarActive) {
			switch (Util.randomInt(4)) {
				case 1:
					slideStart = gameClock;
					slideEnd = gameClock + Util.randomInt(60) + 30;
					slideLeft = true;
					break;

				case 2:
					slideStart = gameClock;
					slideEnd = gameClock + Util.randomInt(60) + 30;
					slideRight = true;
					break;

				default:
					break;
			}
		}

		if (slideRight) {
			slideRightStep(slideStart, slideEnd);
		}

		if (slideLeft) {
			slideLeftStep(slideStart, slideEnd);
		}
	}

	/**
	 * During a curve this adds ((speed/10) - 5) * 2 to swayAmount and floors it at 0, so speeds of
	 * 50 and below add nothing. At speed 240 it adds 38, which the slide steps turn into a 3-pixel
	 * view shift before clearing it.
	 */
	private static int computeSway() {
		if (slideRight || slideLeft) {
			swayAmount += ((speed / 10) - 5) * 2;
		}

		if (swayAmount < 0) {
			swayAmount = 0;
		}
		return swayAmount;
	}

	/**
	 * Draws the player car at y 62. Poses 0-2 come from GameSprites.flashSprites, and attack poses
	 * come from this class's stage-specific flashSprites at index pose minus 3, drawn 12 pixels
	 * right for poses 3-5 and 12 left otherwise. With no health left the explosion is drawn over
	 * the car, and the health bars appear once an enemy is at row 18 or nearer.
	 */
	private void drawPlayer(Graphics gRender, Rect clipRect) {
		try {
			int offX = 0;
			int mirrorMode = 0;
			int frame = 0;
			int base = 8;
			if (playerPose <= 2) {
				if (playerPose < 2) {
					mirrorMode = 0;
					offX = -12;
				} else if (playerPose == 2) {
					offX = -12;
				}

				GameSprites.flashSprites[playerPose].draw(gRender, 50 + offX, 62, base, mirrorMode, clipRect);
			} else {
				if (playerPose >= 3 && playerPose <= 5) {
					frame = playerPose - 3;
					mirrorMode = 0;
					offX = 12;
					base |= 2;
				} else {
					frame = playerPose - 3;
					offX = -12;
				}

				flashSprites[frame].draw(gRender, 50 + offX, 62, base, mirrorMode, clipRect);
			}

			if (hitPoints <= 0) {
				drawExplosion(gRender, clipRect);
			}

			if (enemy != null && enemy.row >= 18) {
				drawGauges(gRender, clipRect);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Render Player Exception");
		}
	}

	/**
	 * Runs the player's step while health remains: barrier collision, throttle, steering, edge
	 * contact and attack. Fuel, regeneration and the out-of-fuel state are still handled after
	 * health is gone.
	 */
	private void updatePlayerControls() {
		if (hitPoints > 0) {
			// Collision band: barrier rows 55-60 with the barrier's x between 19 and 81. At speed
			// 50 or more this costs (speed-30)/20 health, which is 10 at speed 240, and the car
			// stops. An enemy that is not stuck moves one row farther away.
			if (obstacle != null && obstacle.row >= 55 && obstacle.row <= 60 && obstacle.x > 19
					&& obstacle.x < 81) {
				if (speed >= 50) {
					hitPoints -= (speed - 30) / 20;
				}

				speed = 0;
				hitPoints -= speed / 10;

				if (throttle == 1) {
					throttle = 0;
				}
				crashed = true;
				if (enemy != null && !enemy.stuck) {
					enemy.row--;
				}
			}

			if (crashed && obstacle.row > 47) {
				crashed = false;
			}

			// Acceleration needs fuel. The cap is checked before adding 10, so speed tops out at
			// 240.
			if ((throttle == 1) && (speed < 240) && (fuel > 0)) {
				speed += 10;
			}

			if (throttle == -1 && speed >= 0) {
				speed -= 20;
				if (speed < 0) {
					speed = 0;
				}
			}

			// Steering toward a side is allowed only while that side's edge, projected at depth
			// 22, is left of 45 (left side) or right of 55 (right side). Steering left raises
			// viewOffset, which moves the road right under the car.
			if ((steerInput == -1) && ((leftX * 10 / 22 + viewOffset + 45 - (22 * leftHeight / 100)) < 45)) {
				viewOffset += lateralMomentum / 5;

				if (lateralMomentum > 5) {
					lateralMomentum = 0;
				}

				lateralMomentum += (speed / 10) + 2;

				if (cameraTilt <= 0) {
					cameraTilt++;
				}

				playerPose = 1;
			} else if ((steerInput == 1) && ((rightX * 10 / 22 + viewOffset + 55 + (22 * rightHeight / 100)) > 55)) {
				viewOffset -= lateralMomentum / 5;

				if (lateralMomentum > 5) {
					lateralMomentum = 0;
				}

				lateralMomentum += (speed / 10) + 2;
				if (cameraTilt > -44) {
					cameraTilt--;
				}

				playerPose = 2;
			} else {
				playerPose = 0;
			}

			// Touching an edge (left edge at depth 22 at 30 or more, or right edge at 70 or less)
			// slows the car by 10 when it is above 30. It also pushes the view 5 pixels back and
			// turns the pose away from that edge.
			if ((leftX * 10 / 22 + viewOffset + 45 - (22 * leftHeight / 100)) >= 30) {
				if (speed - 30 > 0) {
					speed -= 10;
				}

				viewOffset -= 5;
				playerPose = 2;
			}

			if ((rightX * 10 / 22 + viewOffset + 55 + (22 * rightHeight / 100)) <= 70) {
				if (speed - 30 > 0) {
					speed -= 10;
				}

				viewOffset += 5;
				playerPose = 1;
			}

			if (attackPending) {
				updateAttackState();
			}
		}

		// Empty fuel forces braking and, further down, state 6. Standing almost still (speed under
		// 5) while a runner has regeneration active adds 20 fuel or 1 health per frame.
		if (fuel <= 0) {
			throttle = -1;
		}

		if (speed < 5 && fuelRegen && fuel < 1500) {
			fuel += 20;
		}

		if (speed < 5 && healthRegen && hitPoints < 100) {
			hitPoints++;
		}

		if (fuel <= 0) {
			setState(6);
		}

		// While the player steers in the current curve's direction with speed, the background
		// strip scrolls one pixel per frame.
		if (slideLeft && steerInput == -1 && speed > 0) {
			roadOffset++;
		}
		if (slideRight && steerInput == 1 && speed > 0) {
			roadOffset--;
		}
	}

	/**
	 * Draws both health bars while an enemy is at row 20 or nearer. The player's bar grows
	 * rightward from x 5 with width hitPoints/3. The enemy's bar is right-aligned to end at x 96
	 * with width health/3; enemy health 60 gives a 20-pixel bar from x 76.
	 */
	private static final void drawGauges(Graphics gRender, Rect clipRect) {
		if (enemy != null && enemy.row >= 20) {
			gRender.setClip(5, 7, 118, 5);

			if (hitPoints > 0) {
				gRender.setColor(16066605);
				gRender.fillRect(5, 8, hitPoints / 3, 2);
				gRender.setColor(0);
				gRender.drawRect(5, 7, hitPoints / 3, 3);
			}

			if (enemy.health > 0) {
				gRender.setColor(16066605);
				gRender.fillRect(63 + (33 - (enemy.health / 3)), 8, 33 - (33 - (enemy.health / 3)), 2);
				gRender.setColor(0);
				gRender.drawRect(63 + (33 - (enemy.health / 3)), 7, 33 - (33 - (enemy.health / 3)), 3);
			}
		}
	}

	/**
	 * Steps the attack one pose per call. From a rest pose it picks 6 when the enemy is right of x
	 * 50 and 3 otherwise, then advances to 5 or 8, where the hit is resolved and the pose returns
	 * to 0. The hit therefore lands on the fourth call after attack.
	 */
	private final void updateAttackState() {
		if (enemy != null) {
			switch (lastPose) {
				case 0:
				case 1:
				case 2:
					if (enemy.x > 50) {
						playerPose = 6;
					} else {
						playerPose = 3;
					}
					break;

				case 3:
				case 6:
					playerPose = lastPose + 1;
					break;

				case 4:
				case 7:
					playerPose = lastPose + 1;
					break;

				case 5:
				case 8:
					attackPending = false;

					// On stages 0-2 a hit needs the enemy at row 61 or nearer, overlapping x
					// 17..50 or 50..83 by its half width. It deals 3+(stage+1)*3: 6 on stage 0 and
					// 12 on stage 2. Stage 3 deals 5 at any x. Health at 0 or below sets
					// enemy.state to 5, which starts its explosion.
					switch (stage) {
						case 0:
						case 1:
						case 2:
							if (enemy.x + (enemy.width / 2) > 17 && enemy.x < 50
									&& enemy.row > 60
									|| enemy.x - (enemy.width / 2) < 83 && enemy.x > 50
											&& enemy.row > 60) {
								// Hit sounds from the player and the enemy share lastHitSoundTime,
								// so at most one plays per 400 ms.
								if (SoundPlayer.isSoundOn() && System.currentTimeMillis() - lastHitSoundTime > 400) {
									lastHitSoundTime = System.currentTimeMillis();

									Music.hitMusic.play();
								}

								enemy.health -= 3 + ((stage + 1) * 3);

								if (enemy.health <= 0) {
									enemy.state = 5;
								}
							}
							break;

						case 3:
							if (SoundPlayer.isSoundOn() && System.currentTimeMillis() - lastHitSoundTime > 400) {
								lastHitSoundTime = System.currentTimeMillis();

								Music.fireMusic.play();
							}
							if (enemy.row > 60) {
								enemy.health -= 5;

								if (enemy.health <= 0) {
									enemy.state = 5;
								}
							}
							break;
					}

					playerPose = 0;
					break;
			}

			lastPose = playerPose;
		} else {
			playerPose = lastPose;
		}

		// Without an enemy, the queued attack is dropped and the pose reset.
		if (enemy == null) {
			playerPose = 0;
			lastPose = 0;
			attackPending = false;
		}
	}

	/**
	 * Plays the player explosion for 15 frames, cycling the three boom sprites at a fixed spot,
	 * then ends the run with state 11. The boom sound plays at most once per second.
	 */
	private final void drawExplosion(Graphics gRender, Rect clipRect) {
		if (SoundPlayer.isSoundOn() && System.currentTimeMillis() - lastSoundTime > 1000L) {
			lastSoundTime = System.currentTimeMillis();

			Music.boomMusic.play();
		}

		if (explosionCounter < 15) {
			playerPose = 0;
			GameSprites.boomSprites[explosionFrame].draw(gRender, 40, 36, 0, 0, clipRect);
			explosionCounter++;
			explosionFrame++;

			if (explosionFrame > 2) {
				explosionFrame = 0;
			}
		} else {
			explosionFrame = 0;
			explosionCounter = 0;
			setState(11);
		}
	}

	/**
	 * Paints the bottom strip from y 65: the speed needle, the fuel bar, the health bar, a fixed
	 * sprite and a progress marker.
	 */
	private final void drawSpeedGauge(Graphics gRender, Rect clipRect) {
		gRender.setClip(0, 65, 101, 15);
		gRender.setColor(0);
		gRender.fillRect(0, 65, 101, 15);

		gRender.setColor(16777215);
		gRender.drawLine(91, 72, 85 + needleDx, 72 - needleDy);

		gRender.setColor(13750127);
		// Fuel maps to 0-32 pixels as 8*fuel/375, right-aligned to end at x 74. Full fuel (1500)
		// gives 32 pixels from x 42, and 750 gives 16 pixels from x 58.
		gRender.fillRect((42 + (32 - ((8 * fuel) / 375))), 67, (32 - (32 - (8 * fuel) / 375)), 3);

		gRender.setColor(16066605);
		gRender.fillRect(2, 67, 34, 3);
		gRender.setColor(0);
		// The 34-pixel health bar is covered from the left by 34 - 34*hitPoints/100 pixels, so at
		// 50 health the right 17 pixels stay visible.
		gRender.fillRect(2, 67, 34 - ((34 * hitPoints) / 100), 3);

		GameSprites.torpedoSprite.draw(gRender, 0, 65, 0, 0, clipRect);
		gRender.setColor(14551379);
		// The progress marker moves from x 10 to x 68 as gameClock goes from 0 to finishDistance.
		gRender.fillRect(10 + (int) ((gameClock * 58) / finishDistance), 74, 3, 4);
	}

	private final void updateGauge() {
		updateNeedle();
	}

	/**
	 * Moves the needle tip around three sides of a square. Up to speed 80 it rises (dy 0-8), up to
	 * 160 it moves right along the top (dx 0-8), and above that it falls (dy 8-0). Speed 120 gives
	 * dx 4, dy 8.
	 */
	private static final void updateNeedle() {
		try {
			if (speed <= 80) {
				needleDy = speed / 10;
				needleDx = 0;
			} else if (speed <= 160) {
				needleDx = (speed - 80) / 10;
				needleDy = 8;
			} else {
				needleDy = (240 - speed) / 10;
				needleDx = 8;
			}
		} catch (Exception err) {
			err.printStackTrace();
			System.out.println("update Player exception");
		}
	}

	/**
	 * One frame of a right curve. Before the midpoint (start+end)/2, both edge shifts grow by the
	 * gameClock advance and the view is pulled left. After it, the view drifts back and the shifts
	 * unwind while they stay at or above zero. At end the curve stops and lastSlideEnd is
	 * recorded. Example: start 100, end 160 gives midpoint 130, and the next curve may begin after
	 * gameClock 210.
	 */
	private static void slideRightStep(long start, long end) {
		if (slideRight) {
			if (gameClock < (start + end) / 2 && speed / 10 > 0) {
				if (gameClock - lastSlidePos > 15) {
					lastSlidePos = gameClock - 1;
				}
				leftX = (int) (leftX + (gameClock - lastSlidePos));
				rightX = (int) (rightX + (gameClock - lastSlidePos));
				lastSlidePos = gameClock;

				// slideAccum gains (speed/10)*5 per frame and moves the view one pixel whenever it
				// has reached 121. At speed 240 (+120 per frame) that is every second frame once
				// it has built up.
				viewOffset -= (slideAccum / 121);
				if (slideAccum >= 121) {
					slideAccum = 0;
				}

				slideAccum += ((speed / 10) * 5);
			}

			if (gameClock < end && gameClock >= (start + end) / 2) {
				viewOffset += (slideAccum / 121);
				if (slideAccum >= 121) {
					slideAccum = 0;
				}

				slideAccum += ((speed / 10) * 3);
			}

			viewOffset += (computeSway() / 10);
			if (swayAmount > 10) {
				swayAmount = 0;
			}

			if (gameClock >= (start + end) / 2 && leftX - (gameClock - lastSlidePos) >= 0) {
				leftX = (int) (leftX - (gameClock - lastSlidePos));
			}

			if (gameClock >= (start + end) / 2 && rightX - (gameClock - lastSlidePos) >= 0) {
				rightX = (int) (rightX - (gameClock - lastSlidePos));

				lastSlidePos = gameClock;
			}

			if (gameClock >= end) {
				slideRight = false;
				lastSlideEnd = gameClock;
			}
		}
	}

	/**
	 * Mirror of slideRightStep for a left curve: the edge shifts fall below zero and the view is
	 * pulled right. After the midpoint both unwind while the shifts stay at or below zero.
	 */
	private static void slideLeftStep(long start, long end) {
		if (slideLeft) {
			if (slideLeft && gameClock < (start + end) / 2 && speed / 10 > 0) {
				if (gameClock - lastSlidePos > 15) {
					lastSlidePos = gameClock - 1;
				}
				leftX = (int) (leftX - (gameClock - lastSlidePos));
				rightX = (int) (rightX - (gameClock - lastSlidePos));
				lastSlidePos = gameClock;

				viewOffset += (slideAccum / 121);
				if (slideAccum >= 121) {
					slideAccum = 0;
				}

				slideAccum += ((speed / 10) * 5);
			}

			if (slideLeft && gameClock < end && gameClock >= (start + end) / 2) {
				viewOffset -= (slideAccum / 121);
				if (slideAccum >= 121) {
					slideAccum = 0;
				}

				slideAccum += ((speed / 10) * 3);
			}

			if (slideLeft) {
				viewOffset -= (computeSway() / 10);
				if (swayAmount > 10) {
					swayAmount = 0;
				}
			}

			if (gameClock >= (start + end) / 2 && leftX + (gameClock - lastSlidePos) <= 0 && slideLeft) {
				leftX = (int) (leftX + (gameClock - lastSlidePos));
			}

			if (gameClock >= (start + end) / 2 && rightX + (gameClock - lastSlidePos) <= 0 && slideLeft) {
				rightX = (int) (rightX + (gameClock - lastSlidePos));
				lastSlidePos = gameClock;
			}

			if (gameClock >= end) {
				slideLeft = false;
				lastSlideEnd = gameClock;
			}
		}
	}

	/**
	 * Draws roadside units between rows 20 and 80 with one of three sprite sizes chosen by depth
	 * band, centred on unit.x. Units whose row reached 80 are dropped from the vector.
	 */
	private void drawRoadObjects(Graphics gRender, Rect clipRect, Vector objects) {
		try {
			// Removing while counting down keeps the remaining indices valid.
			for (int i = objects.size() - 1; i >= 0; i--) {
				Unit unit = (Unit) objects.elementAt(i);
				if (unit.row >= 80) {
					objects.removeElement(unit);
				} else {
					Sprite sprite;

					// Bands: rows up to 28 use sprite 0, rows below 42 use sprite 1, and the rest
					// use sprite 2. The same bands choose the row speed in updateRoadObjects.
					if (unit.row >= 20 && unit.row <= 80) {
						int index = 0;

						if (unit.row <= 28) {
							sprite = cactusSprites[0];
						} else {
							if (unit.row < 42) {
								sprite = cactusSprites[1];
							} else {
								sprite = cactusSprites[2];
							}
						}

						index = sprite.width() / 2;

						sprite.draw(gRender, unit.x - index, unit.row, 8, 0, clipRect);
					}
				}
			}
		} catch (Exception err) {
			System.out.println(err.toString());
		}
	}

	/**
	 * Moves the roadside units stored in state.enemies and respawns idle ones into leftObjects or
	 * rightObjects. Rows advance by roadsideSpeed/20, /15 or /10 for the far, middle and near
	 * bands, so nearer units move faster.
	 */
	private void updateRoadObjects() {
		try {
			roadsideSpeed += (speed / 10) * 2;
			if (speed == 0) {
				roadsideSpeed = 0;
			}

			for (int i = 0; i < state.enemies.length; i++) {
				// The first half of state.enemies feeds the left roadside and the second half
				// feeds the right. An entry at row >= 80 has gone off screen and is respawned at
				// row 20.
				if (i < state.enemies.length / 2) {
					Unit unit = state.enemies[i];
					if (unit.row < 80) {
						if (unit.row <= 28) {
							unit.row += roadsideSpeed / 20;
						} else {
							if (unit.row < 42) {
								unit.row += roadsideSpeed / 15;
							} else {
								unit.row += roadsideSpeed / 10;
							}
						}

						// Roadside objects reuse the edge projection with depth ((row-15)/3 +
						// 1): at row 20 the depth is 2. The row must stay at or above 15, or the
						// divisor can reach zero.
						unit.x = (leftX * 10 / ((unit.row - 15) / 3 + 1)) + viewOffset + 45
								- (((unit.row - 15 + 5) / 3 + 1) * leftHeight / 100) - 15;
					} else {
						// Respawn rule for an idle left unit: on stage 3, one every 10 units of
						// gameClock; elsewhere, when Util.randomInt(200) returns 100. No left unit
						// spawns during a right curve, while the left runner pair is on screen, or
						// while the car stands still.
						if (stage == 3 || slideRight) {
							if (!sideCarActive && speed > 0 && gameClock - lastSpawnLeft >= 10 && !slideRight) {
								lastSpawnLeft = gameClock;
								unit.row = 20;
								unit.x = (leftX * 10 / ((unit.row - 15) / 3 + 1)) + viewOffset + 45
										- (((unit.row - 15 + 5) / 3 + 1) * leftHeight / 100) - 15;
								// When the vector already holds 10 units, the oldest is dropped
								// before adding, so each side keeps at most 10.
								if (leftObjects.size() <= 9) {
									leftObjects.addElement(unit);
								} else {
									leftObjects.removeElementAt(0);
									leftObjects.addElement(unit);
								}
							}
						} else {
							if (Util.randomInt(200) == 100 && !sideCarActive && speed > 0) {
								unit.row = 20;
								unit.x = (leftX * 10 / ((unit.row - 15) / 3 + 1)) + viewOffset + 45
										- (((unit.row - 15 + 5) / 3 + 1) * leftHeight / 100) - 15;
								if (leftObjects.size() <= 9) {
									leftObjects.addElement(unit);
								} else {
									leftObjects.removeElementAt(0);
									leftObjects.addElement(unit);
								}
							}
						}
					}
				} else {
					Unit unit = state.enemies[i];
					if (unit.row < 80) {
						if (unit.row <= 28) {
							unit.row += roadsideSpeed / 20;
						} else {
							if (unit.row < 42) {
								unit.row += roadsideSpeed / 15;
							} else {
								unit.row += roadsideSpeed / 10;
							}
						}

						unit.x = rightX * 10 / ((unit.row - 15) / 3 + 1) + viewOffset + 55
								+ (((unit.row - 15 + 5) / 3 + 1) * rightHeight / 100) + 15;
					} else {
						// Same rule as the left side, with a left curve blocking spawns.
						if (stage == 3 || slideLeft) {
							if (!sideCarActive && speed > 0 && gameClock - lastSpawnRight >= 10 && !slideLeft) {
								lastSpawnRight = gameClock;
								unit.row = 20;
								unit.x = rightX * 10 / ((unit.row - 15) / 3 + 1) + viewOffset + 55
										+ (((unit.row - 15 + 5) / 3 + 1) * rightHeight / 100) + 15;
								if (rightObjects.size() <= 9) {
									rightObjects.addElement(unit);
								} else {
									rightObjects.removeElementAt(0);
									rightObjects.addElement(unit);
								}
							}
						} else {
							if (Util.randomInt(200) == 100 && speed > 0) {
								unit.row = 20;
								unit.x = rightX * 10 / ((unit.row - 15) / 3 + 1) + viewOffset + 55
										+ (((unit.row - 15 + 5) / 3 + 1) * rightHeight / 100) + 15;
								if (rightObjects.size() <= 9) {
									rightObjects.addElement(unit);
								} else {
									rightObjects.removeElementAt(0);
									rightObjects.addElement(unit);
								}
							}
						}
					}
				}
			}

			if (roadsideSpeed > 20) {
				roadsideSpeed = 0;
			}
		} catch (Exception err) {
			System.out.println("update_background_things()");
		}
	}

	/**
	 * Draws the side runner between rows 20 and 80. Rows under 35 use the far sprite shifted 3
	 * pixels right.
	 */
	private void drawSideRunner(Graphics gRender, Rect clipRect) {
		if (bikeActive) {
			try {
				Sprite sprite;

				int offX = 0;

				if (this.sideRunner.row < 35) {
					sprite = GameSprites.sisterSprites[0];
					offX = 3;
				} else {
					sprite = GameSprites.sisterSprites[1];
				}

				if (this.sideRunner.row >= 20 && this.sideRunner.row <= 80) {
					sprite.draw(gRender, this.sideRunner.x + offX, this.sideRunner.row, 8, 0, clipRect);
				}
			} catch (Exception err) {
				System.out.println(err.toString());
			}
		}
	}

	/**
	 * Starts the side runner at row 18 when more than 250 units of gameClock have passed since it
	 * last left and no curve or other runner is active. It moves only while the car moves, faster
	 * from row 35 on. From row 35 until 80 it enables health regeneration; past 80 it stops and
	 * regeneration is turned off.
	 */
	private void updateSideRunner() {
		if (gameClock - lastSideRunnerTime > 250 && !sideCarActive && !bikeActive && !slideLeft && !slideRight) {
			this.sideRunner.row = 18;
			bikeActive = true;
		}

		sideRunnerTick += (speed / 10) * 2;

		try {
			if (bikeActive) {
				if (this.sideRunner.row > 80) {
					bikeActive = false;
					lastSideRunnerTime = gameClock;
					healthRegen = false;
				}

				// A row of 0 is treated as the start row 18.
				if (this.sideRunner.row == 0) {
					this.sideRunner.row = 18;
				}

				if (this.sideRunner.row > 0) {
					if (this.sideRunner.row < 35) {
						if (speed > 0) {
							this.sideRunner.row += sideRunnerTick / 20;
						}
					} else {
						if (speed > 0) {
							this.sideRunner.row += sideRunnerTick / 10;
						}

						if (this.sideRunner.row < 80) {
							healthRegen = true;
						}
					}

					// Placed on the right edge projection for its row.
					this.sideRunner.x = rightX * 10 / ((this.sideRunner.row - 15) / 3 + 1) + viewOffset
							+ 55 + (((this.sideRunner.row - 15 + 5) / 3 + 1) * rightHeight / 100);
				}
			}
		} catch (Exception err) {
			System.out.println(err.toString());
		}

		if (sideRunnerTick > 20) {
			sideRunnerTick = 0;
		}
	}

	/**
	 * Draws the left runner pair while it is active. Each runner is drawn between rows 20 and 80,
	 * with a far sprite below row 35 and a near sprite after it.
	 */
	private void drawLeftRunners(Graphics gRender, Rect clipRect) {
		if (sideCarActive) {
			try {
				Sprite sideSprite;
				int offX = 0;
				if (rightRunner.row < 35) {
					sideSprite = GameSprites.signSprites[0];
				} else {
					sideSprite = GameSprites.signSprites[1];
				}
				Sprite leftSprite;
				if (leftRunner.row < 35) {
					leftSprite = GameSprites.gasSprites[0];
					offX = 3;
				} else {
					leftSprite = GameSprites.gasSprites[1];
				}
				if (leftRunner.row >= 20 && leftRunner.row <= 80) {
					leftSprite.draw(gRender, leftRunner.x - offX, leftRunner.row, 10, 0, clipRect);
				}

				if (rightRunner.row >= 20 && rightRunner.row <= 80) {
					sideSprite.draw(gRender, rightRunner.x, rightRunner.row, 10, 0, clipRect);
				}
			} catch (Exception err) {
				System.out.println(err.toString());
			}
		}
	}

	/**
	 * Starts the pair after a gap above 200: rightRunner enters at row 18 while leftRunner waits
	 * at row 0. leftRunner follows from row 18 once rightRunner reaches 80, and both sit on the
	 * left edge projection. While leftRunner is between rows 35 and 80, fuel regenerates; when it
	 * passes 80 the pair ends and the time is recorded.
	 */
	private void updateLeftRunners() {
		if (gameClock - lastLeftRunnerTime > 200 && !sideCarActive && !bikeActive && !slideLeft && !slideRight) {
			leftRunner.row = 0;
			sideCarActive = true;
			rightRunner.row = 18;
		}

		runnerTick += (speed / 10) * 2;

		try {
			if (sideCarActive) {
				if (leftRunner.row > 80) {
					sideCarActive = false;
					lastLeftRunnerTime = gameClock;
					fuelRegen = false;
				}

				if (rightRunner.row >= 80 && leftRunner.row == 0) {
					leftRunner.row = 18;
				}

				if (leftRunner.row != 0) {
					if (leftRunner.row < 35) {
						if (speed > 0) {
							leftRunner.row += runnerTick / 20;
						}
					} else {
						if (speed > 0) {
							leftRunner.row += runnerTick / 10;
						}

						if (leftRunner.row < 80) {
							fuelRegen = true;
						}
					}
					leftRunner.x = (leftX * 10 / ((leftRunner.row - 15) / 3 + 1)) + viewOffset + 45
							- (((leftRunner.row - 15 + 5) / 3 + 1) * leftHeight / 100) - 10;
				}

				if (rightRunner.row < 35) {
					rightRunner.row += runnerTick / 20;
				} else {
					rightRunner.row += runnerTick / 15;
				}

				rightRunner.x = (leftX * 10 / ((rightRunner.row - 15) / 3 + 1)) + viewOffset + 45
						- (((rightRunner.row - 15 + 5) / 3 + 1) * leftHeight / 100) - 5;
			}
		} catch (Exception err) {
			System.out.println(err.toString());
		}

		if (runnerTick > 20) {
			runnerTick = 0;
		}
	}

	/**
	 * Creates the next enemy. On the final level it is type 3 with 100 health, damage 10 and push
	 * 10. Otherwise the type is random, health is type*5+stage*5+10, damage is (type+5+stage)*2
	 * and push equals the type. Type 1 on stage 2 gets 25 health and damage 16, so the player's
	 * 12-point hits need three.
	 */
	private void spawnEnemy() {
		enemy = new Player2();

		if (stage == 3) {
			if (subStage == 3) {
				System.out.println("enemy_type-----");
				enemy.type = 3;
				enemy.health = 100;
				enemy.alive = true;
				enemy.damage = 10;
				enemy.push = 10;
			} else {
				enemy.type = Util.randomInt(2);
				enemy.health = (enemy.type * 5) + (stage * 5) + 10;
				enemy.alive = true;
				enemy.damage = (enemy.type + 5 + stage) * 2;
				enemy.push = enemy.type;
			}
		} else {
			enemy.type = Util.randomInt(3);
			enemy.health = (enemy.type * 5) + (stage * 5) + 10;
			enemy.alive = true;
			enemy.damage = (enemy.type + 5 + stage) * 2;
			enemy.push = enemy.type;
		}

		// enemy.x is the middle of the road at the depth of enemy.row. It is computed here
		// before the row is set to 16, so the row used is still the constructor value.
		enemy.x = ((rightX * 10 / ((enemy.row - 15) / 3 + 1) + viewOffset + 75
				+ (((enemy.row - 15 + 5) / 3 + 1) * rightHeight / 100))
				+ (leftX * 10 / ((enemy.row - 15) / 3 + 1) + viewOffset + 25
						- (((enemy.row - 15 + 5) / 3 + 1) * leftHeight / 100)))
				/ 2;

		// Row 16 is short of drawEnemy's threshold of 18, so the enemy stays hidden until it has
		// moved two rows nearer.
		enemy.row = 16;
		enemy.pose = 10;
		// enemy.width holds the sprite width of car type enemy.type. It is used as the
		// half-extent in the collision ranges.
		enemy.width = carSprites[enemy.type][0].width();
		enemySpeed = 0;
		enemy.stuck = false;
		enemy.dodging = false;
	}

	/**
	 * Draws the enemy from row 18 on, offset by half its width according to pose. Attack poses 3-5
	 * add flag 2 to the draw mode and shift right, and the distance poses 9 and 10 are centred on
	 * their own sprite width. An enemy in state 5 also gets its explosion drawn, and that call
	 * advances the explosion.
	 */
	private final void drawEnemy(Graphics gRender, Rect clipRect) {
		if (enemy != null && enemy.row >= 18) {
			int mirrorMode = 8;
			int offX = 0;
			int halfWidth = enemy.width / 2;

			switch (enemy.pose) {
				case 0:
				case 1:
					offX = -halfWidth;
					break;

				case 2:
					offX = -halfWidth;
					break;

				case 3:
				case 4:
				case 5:
					mirrorMode |= 2;
					if (carTypes[enemy.type] != 2) {
						offX = halfWidth;
					} else {
						offX = halfWidth + 7;
					}
					break;

				case 6:
				case 7:
				case 8:
					if (carTypes[enemy.type] != 2) {
						offX = -halfWidth;
					} else {
						offX = -halfWidth - 7;
					}
					break;

				case 9:
					offX = -carSprites[enemy.type][enemy.pose].width() / 2;
					break;

				case 10:
					offX = -carSprites[enemy.type][enemy.pose].width() / 2;
					break;
			}

			carSprites[enemy.type][enemy.pose].draw(gRender, enemy.x + offX, enemy.row, mirrorMode, 0,
					clipRect);

			if (enemy.state == 5) {
				drawEnemyExplosion(gRender, clipRect);
			}
		}
	}

	/**
	 * Runs when the enemy is too far to the side to attack or still on cooldown. It sets pose 1 or
	 * 2 and cycles enemyMoveTimer the way lateralMomentum works: reset above 10, then add
	 * speed/10+2.
	 */
	private final void evadeEnemy() {
		// Positions right of x=64 drift the enemy left by enemyMoveTimer/10, and positions whose
		// right edge is short of 33 drift it right. enemy.offset holds that accumulated lateral
		// offset added to the road centre.
		if (enemy.x > 50 && enemy.x > 64) {
			enemy.offset -= enemyMoveTimer / 10;
			enemy.x = ((rightX * 10 / ((enemy.row - 15) / 3 + 1) + viewOffset + 75
					+ (((enemy.row - 15 + 5) / 3 + 1) * rightHeight / 100))
					+ (leftX * 10 / ((enemy.row - 15) / 3 + 1) + viewOffset + 25
							- (((enemy.row - 15 + 5) / 3 + 1) * leftHeight / 100)))
					/ 2
					+ enemy.offset;

			enemy.pose = 1;

			if (enemyMoveTimer > 10) {
				enemyMoveTimer = 0;
			}

			enemyMoveTimer += (speed / 10) + 2;
		} else if (enemy.x < 50 && enemy.x + (enemy.width / 2) < 33) {
			enemy.offset += enemyMoveTimer / 10;
			enemy.x = ((rightX * 10 / ((enemy.row - 15) / 3 + 1) + viewOffset + 75
					+ (((enemy.row - 15 + 5) / 3 + 1) * rightHeight / 100))
					+ (leftX * 10 / ((enemy.row - 15) / 3 + 1) + viewOffset + 25
							- (((enemy.row - 15 + 5) / 3 + 1) * leftHeight / 100)))
					/ 2
					+ enemy.offset;

			enemy.pose = 2;

			if (enemyMoveTimer > 10) {
				enemyMoveTimer = 0;
			}

			enemyMoveTimer += (speed / 10) + 2;
		} else {
			enemy.x = ((rightX * 10 / ((enemy.row - 15) / 3 + 1) + viewOffset + 75
					+ (((enemy.row - 15 + 5) / 3 + 1) * rightHeight / 100))
					+ (leftX * 10 / ((enemy.row - 15) / 3 + 1) + viewOffset + 25
							- (((enemy.row - 15 + 5) / 3 + 1) * leftHeight / 100)))
					/ 2
					+ enemy.offset;

			enemy.pose = 0;
		}
	}

	/**
	 * One frame of the enemy attack. A barrier overlapping the enemy's x cancels it. An enemy far
	 * right (beyond 62+width/2+5) or far left (right half-edge under 33) evades toward the player
	 * unless its class is 1. Otherwise it steps through poses 3-5 or 6-8, and on the last pose
	 * deals its damage and sets a 6-frame cooldown. Damage 16 costs 16 health, or 9 for class 1.
	 */
	private final void enemyAttack() {
		if (obstacle != null && enemy.x > (obstacle.x - obstacle.halfWidth - enemy.width)
				&& enemy.x < (obstacle.x + obstacle.halfWidth + enemy.width)) {
			enemyEngaged = false;
			enemy.pose = 0;
		} else {
			if (enemy.x > 50 && enemy.x > 62 + enemy.width / 2 + 5 && enemy.pose <= 2
					&& carTypes[enemy.type] != 1) {
				evadeEnemy();
			} else if (enemy.x < 50 && enemy.x + (enemy.width / 2) < 33 && enemy.pose <= 2
					&& carTypes[enemy.type] != 1) {
				evadeEnemy();
			} else {
				switch (enemy.pose) {
					case 0:
					case 1:
					case 2:
						if (enemy.x > 50) {
							enemy.pose = 3;
						} else {
							enemy.pose = 6;
						}
						break;

					case 3:
					case 4:
					case 6:
					case 7:
						enemy.pose++;
						break;

					case 5:
					case 8:
						attackCooldown = 6;
						if (SoundPlayer.isSoundOn() && System.currentTimeMillis() - lastHitSoundTime > 400L) {
							lastHitSoundTime = System.currentTimeMillis();
							Music.hitMusic.play();
						}

						if (carTypes[enemy.type] != 1) {
							hitPoints -= enemy.damage;
						} else {
							hitPoints -= enemy.damage / 2 + 1;
						}

						enemy.pose = 0;
						enemyEngaged = false;
						break;
				}
			}
		}

		enemy.x = ((rightX * 10 / ((enemy.row - 15) / 4 + 1) + viewOffset + 75
				+ (((enemy.row - 15 + 5) / 4 + 1) * rightHeight / 100))
				+ (leftX * 10 / ((enemy.row - 15) / 4 + 1) + viewOffset + 25
						- (((enemy.row - 15 + 5) / 4 + 1) * leftHeight / 100)))
				/ 2
				+ enemy.offset;
	}

	/**
	 * Per-frame enemy logic. A spawn needs no enemy, no curve, the barrier absent or past row 20,
	 * and a gameClock gap of 10 (or bonusDistance above 30 on the final level). Row 63 is the
	 * alongside row where attacks happen. Nearer and farther rows approach or fall back with the
	 * player's speed, rows 64-76 climb back one per frame, and anything else, including health at
	 * 0, sets state 5 to explode.
	 */
	private final void updateEnemy() {
		try {
			if ((obstacle == null || obstacle.row >= 20) && (gameClock - lastEnemyTime >= 10 || bonusDistance > 30)
					&& enemy == null && !slideRight && !slideLeft) {
				spawnEnemy();
			}

			if (enemy != null) {
				if (enemyEngaged) {
					// Stuck test: since the last frame the barrier crossed the row 5 above the
					// enemy (between lastRow and row) while overlapping its x, so the enemy
					// becomes pinned to the barrier.
					if (obstacle != null && obstacle.lastRow <= enemy.row - 5 && obstacle.row >= enemy.row - 5
							&& obstacle.x - obstacle.halfWidth - (enemy.width / 2) < enemy.x
							&& obstacle.x + obstacle.halfWidth + (enemy.width / 2) > enemy.x && !enemy.stuck) {
						enemy.stuck = true;
						enemyEngaged = false;

						System.out.println("Enemy Collision");
					} else {
						enemyAttack();
					}
				}

				if (!enemyEngaged) {
					// When the barrier is up to 20 rows ahead of the enemy and overlaps it, the
					// enemy swerves away from the barrier's centre. The swerve is 2, 4 or 6 pixels
					// per frame for the far, middle and near poses, and past row 42 the pose
					// becomes 1 or 2.
					if (obstacle != null && enemy.health > 0 && enemy.row > obstacle.row
							&& enemy.row - obstacle.row <= 20) {
						enemy.x += carSprites[enemy.type][enemy.pose].width() / 2;
						if (obstacle.lastRow <= enemy.row - 5 && obstacle.row >= enemy.row - 5
								&& obstacle.x - obstacle.halfWidth - (enemy.width / 2) < enemy.x
								&& obstacle.x + obstacle.halfWidth + (enemy.width / 2) > enemy.x
								&& !enemy.stuck) {
							enemy.stuck = true;

							System.out.println("Enemy Collision");
						}

						int barrierX = obstacle.x;

						if (enemy.x > barrierX - obstacle.halfWidth - enemy.width
								&& enemy.x < barrierX + obstacle.halfWidth + enemy.width) {
							if (enemy.row > obstacle.row) {
								if (enemy.x > barrierX) {
									if (enemy.row > 42) {
										enemy.pose = 2;
									}

									if (enemy.pose == 10) {
										enemy.offset += 2;
									} else if (enemy.pose == 9) {
										enemy.offset += 4;
									} else {
										enemy.offset += 6;
									}
								} else {
									if (enemy.row > 42) {
										enemy.pose = 1;
									}
									if (enemy.pose == 10) {
										enemy.offset -= 2;
									} else if (enemy.pose == 9) {
										enemy.offset -= 4;
									} else {
										enemy.offset -= 6;
									}
								}

								enemy.dodging = true;
							}
						} else {
							enemy.dodging = false;
						}
					} else {
						enemy.dodging = false;
					}

					// A stuck enemy is freed once its x clears the barrier's extent by more than 2
					// pixels.
					if (obstacle != null && enemy.stuck
							&& (enemy.x < (obstacle.x - obstacle.halfWidth - (enemy.width / 2) - 2)
									|| enemy.x > (obstacle.x + obstacle.halfWidth + (enemy.width / 2) + 2))) {
						enemy.stuck = false;
						System.out.println("Enemy Collision - End");
					}

					// Alongside the player, a stuck enemy stays pinned 5 rows nearer than the
					// barrier. Otherwise it attacks when the cooldown is over or evades, and any
					// bump from clampRoadPosition moves the enemy and the view by 2 per frame
					// until bumpTimer passes 6.
					if (enemy.row == 63 && enemy.health > 0) {
						if (enemy.stuck) {
							enemy.row = obstacle.row + 5;
							System.out.println("must be");
						} else {
							if (attackCooldown <= 0) {
								enemyEngaged = true;
								enemyAttack();
							} else {
								evadeEnemy();
							}

							if (bumpState == 1) {
								enemy.offset += 2;
								viewOffset++;

								bumpTimer += 2;
								if (bumpTimer > 6) {
									bumpState = 0;
								}
							} else if (bumpState == -1) {
								System.out.println("collision_flag=-1");
								enemy.offset -= 2;
								viewOffset -= 2;

								bumpTimer -= 2;
								if (bumpTimer < -6) {
									bumpState = 0;
								}
							}
						}

						enemy.x = ((rightX * 10 / ((enemy.row - 15) / 4 + 1) + viewOffset + 75
								+ (((enemy.row - 15) / 4 + 1) * rightHeight / 100))
								+ (leftX * 10 / ((enemy.row - 15) / 4 + 1) + viewOffset + 25
										- (((enemy.row - 15) / 4 + 1) * leftHeight / 100)))
								/ 2
								+ enemy.offset;
					} else if (enemy.row < 63 && enemy.health > 0) {
						if (enemyEngaged) {
							enemyEngaged = false;
						}

						if (enemy.row <= 28) {
							enemy.pose = 10;

							if (speed > 50) {
								enemySpeed += 3;
							} else {
								enemySpeed -= 3;
							}
						} else if (enemy.row > 28 && enemy.row <= 42) {
							enemy.pose = 9;

							if (speed > 50) {
								enemySpeed += 6;
							} else {
								enemySpeed -= 6;
							}
						} else {
							enemy.pose = 0;

							if (speed > 50) {
								enemySpeed += 10;
							} else {
								enemySpeed -= 10;
							}
						}

						if (enemy.stuck) {
							enemy.row = obstacle.row + 5;
							enemySpeed = 0;
						} else if (bumpState == 0) {
							enemy.row += enemySpeed / 10;
						}

						// Row 15 is the floor, which keeps the projection divisor at 1 or more.
						if (enemy.row < 15) {
							enemy.row = 15;
						}

						if (enemySpeed >= 10) {
							enemySpeed -= 10;
						}

						if (enemySpeed <= -10) {
							enemySpeed += 10;
						}

						// At low speed the lateral offset decays by 1 per frame toward the road
						// centre, unless the enemy is dodging.
						if (speed <= 51 && !enemy.dodging) {
							if (enemy.offset > 0) {
								enemy.offset--;
							} else if (enemy.offset < 0) {
								enemy.offset++;
							}
						}

						enemy.x = ((rightX * 10 / ((enemy.row - 15) / 4 + 1) + viewOffset + 75
								+ (((enemy.row - 15) / 4 + 1) * rightHeight / 100))
								+ (leftX * 10 / ((enemy.row - 15) / 4 + 1) + viewOffset + 25
										- (((enemy.row - 15) / 4 + 1) * leftHeight / 100)))
								/ 2
								+ enemy.offset;
					} else if (enemy.row > 63 && enemy.row < 77 && enemy.health > 0) {
						if (!enemy.stuck) {
							enemy.row--;
						} else {
							enemy.row = obstacle.row + 5;
						}

						enemy.x = ((rightX * 10 / ((enemy.row - 15) / 4 + 1) + viewOffset + 75
								+ (((enemy.row - 15) / 4 + 1) * rightHeight / 100))
								+ (leftX * 10 / ((enemy.row - 15) / 4 + 1) + viewOffset + 25
										- (((enemy.row - 15) / 4 + 1) * leftHeight / 100)))
								/ 2
								+ enemy.offset;
					} else {
						System.out.println(enemy.state + " " + enemy.row);
						enemy.state = 5;
					}
				}
			}

			if (attackCooldown > 0) {
				attackCooldown--;
			}
		} catch (Exception err) {
			err.printStackTrace();
			System.out.println("Update Enemy Exception");
		}
	}

	/**
	 * Plays the enemy's destruction over 15 frames: the enemy sinks 2 rows per frame while the
	 * boom sprites cycle, two at once on the final level. Afterwards the final level ends in state
	 * 7, the enemy is cleared, lastEnemyTime restarts the spawn gap, and the score rises by 10.
	 */
	private void drawEnemyExplosion(Graphics gRender, Rect clipRect) {
		enemyEngaged = false;

		if (SoundPlayer.isSoundOn() && System.currentTimeMillis() - lastSoundTime > 1000L) {
			lastSoundTime = System.currentTimeMillis();
			Music.boomMusic.play();
		}

		if (explosionTicks < 15) {
			enemy.pose = 0;
			enemy.x = ((rightX * 10 / ((enemy.row - 15) / 4 + 1) + viewOffset + 75
					+ (((enemy.row - 15 + 5) / 4 + 1) * rightHeight / 100))
					+ (leftX * 10 / ((enemy.row - 15) / 4 + 1) + viewOffset + 25
							- (((enemy.row - 15 + 5) / 4 + 1) * leftHeight / 100)))
					/ 2
					+ enemy.offset;

			enemy.row += 2;

			if (stage == 3 && subStage == 3) {
				GameSprites.boomSprites[explosionFrame++].draw(gRender, enemy.x - 1, enemy.row - 30, 2, 0,
						clipRect);
				if (explosionFrame > 2) {
					explosionFrame = 0;
				}
				GameSprites.boomSprites[explosionFrame++].draw(gRender, enemy.x, enemy.row - 30, 0, 0,
						clipRect);
			} else {
				GameSprites.boomSprites[explosionFrame].draw(gRender, enemy.x + (enemy.width / 2) - 10,
						enemy.row - 15, 5, 0, clipRect);
			}
			explosionTicks++;
			explosionFrame++;

			if (explosionFrame > 2) {
				explosionFrame = 0;
			}
		} else {
			if (stage == 3 && subStage == 3) {
				setState(7);
				System.out.println("YOU WIN");
			}

			enemy = null;
			explosionTicks = 0;
			lastEnemyTime = gameClock;
			state.score += 10;
		}
	}

	/**
	 * Определяет ограничения движения игрока в зависимости от размеров дороги
	 */
	private final void clampRoadPosition() {
		// Pulls the enemy back inside the road edges at depth 22, then sets the bump state. A
		// barrier at rows 58-63 just beside the centre pushes the view 2 pixels and skips the
		// enemy checks. All of this runs only while an enemy exists.
		if (enemy != null) {
			if (enemy.x < leftX * 10 / 22 + viewOffset + 45 - (22 * leftHeight / 100)) {
				enemy.x = leftX * 10 / 22 + viewOffset + 45 - (22 * leftHeight / 100) + 1;
			} else if (enemy.x + enemy.width > rightX * 10 / 22 + viewOffset + 55 + (22 * rightHeight / 100)) {
				enemy.x = rightX * 10 / 22 + viewOffset + 55 + (22 * rightHeight / 100) - 1 - enemy.width;
			}

			if (obstacle != null) {
				if (obstacle.x > 50 && obstacle.x <= 62 + obstacle.halfWidth - 5 && obstacle.row <= 63
						&& obstacle.row >= 58) {
					bumpState = 3;
					bumpTimer = 0;
					viewOffset += 2;
					return;
				}

				if (obstacle.x < 50 && obstacle.x >= 38 - obstacle.halfWidth + 6 && obstacle.row <= 63
						&& obstacle.row >= 58) {
					bumpState = -3;
					bumpTimer = 0;
					viewOffset -= 2;
					return;
				}
			}

			// An enemy alongside and just right of centre pushes the view by its push value + 2.
			// updateEnemy then eases the bump off over about three frames through bumpTimer.
			if (enemy.x > 50 && enemy.x <= 62 + (enemy.width / 2) && enemy.row == 63) {
				bumpState = 1;
				bumpTimer = 0;
				viewOffset += (enemy.push + 2);
			} else if (enemy.x < 50 && enemy.x + (enemy.width / 2) >= 38 && enemy.row == 63) {
				bumpState = -1;
				bumpTimer = 0;
				viewOffset -= (enemy.push + 2);
			} else if (enemy.x > 50 && enemy.x <= 62 + (enemy.width / 2) && enemy.row >= 40) {
				bumpState = 1;
				bumpTimer = 0;
			} else {
				bumpState = 0;

				if (enemy.x < 50 && enemy.x + (enemy.width / 2) >= 38 && enemy.row >= 40) {
					bumpState = -1;
					bumpTimer = 0;
				} else {
					bumpState = 0;
				}
			}
		}
	}

	/**
	 * Loads the current stage's assets: the 101x15 background strip, edge and roadside sprites,
	 * four car sprite sets, attack frames, car classes and colours. Each old reference is dropped
	 * before its replacement loads, so the previous stage's images can be collected, and System.gc
	 * runs before and after. Each image load raises Midlet.ticks, which state 12 waits on.
	 */
	private static void loadLevel() {
		System.gc();

		System.out.println(" image " + Midlet.imageCount + "loaded)mem: " + " " + Runtime.getRuntime().freeMemory()
				+ "/" + Runtime.getRuntime().totalMemory());

		background = new Sprite(Util.loadImage("/FON" + stage + ".png"), 0, 0, 101, 15);

		Midlet.ticks++;

		switch (stage) {
			case 0: {
				roadsideSprites = null;
				roadsideSprites = loadSprites("kust", FrameTable.iconFrames);

				cactusSprites = null;
				cactusSprites = loadSprites("Bush", FrameTable.digitFrames);

				carSprites = null;
				carSprites = new Sprite[][] {
						loadSprites("FBI", FrameTable.bikeTurnFrames),
						loadSprites("WomanaBita", FrameTable.truckFrames),
						loadSprites("BMW", FrameTable.bikeWheelieFrames),
						loadSprites("DoDo", FrameTable.bikeIdleFrames) };
				carTypes = null;
				carTypes = new byte[] { 0, 0, 0, 0 };
				flashSprites = null;
				flashSprites = loadSprites("flash1", FrameTable.bikeJumpFrames);

				stripeColorA = 6778238;
				stripeColorB = 10264491;
				textColor = 6250436;
				break;
			}
			case 1: {
				roadsideSprites = null;
				roadsideSprites = loadSprites("stone", FrameTable.iconAltFrames);

				cactusSprites = null;
				cactusSprites = loadSprites("cactus", FrameTable.letterFrames);
				carSprites = null;
				carSprites = new Sprite[][] {
						loadSprites("WomanaBita", FrameTable.truckFrames),
						loadSprites("BMW", FrameTable.bikeWheelieFrames),
						loadSprites("FBI", FrameTable.bikeTurnFrames),
						loadSprites("Orange", FrameTable.bikeRideFrames) };
				carTypes = null;
				carTypes = new byte[] { 0, 0, 0, 0 };
				flashSprites = null;
				flashSprites = loadSprites("flash2", FrameTable.bikeCrashFrames);
				stripeColorA = 12755803;
				stripeColorB = 10844197;
				textColor = 6250436;
				break;
			}
			case 2: {
				roadsideSprites = null;
				roadsideSprites = loadSprites("stone", FrameTable.iconAltFrames);
				cactusSprites = null;
				cactusSprites = loadSprites("Bush", FrameTable.digitFrames);
				carSprites = null;
				carSprites = new Sprite[][] {
						loadSprites("Orange", FrameTable.bikeRideFrames),
						loadSprites("DoDo", FrameTable.bikeIdleFrames),
						loadSprites("Trike", FrameTable.planeDiveFrames),
						loadSprites("Escort", FrameTable.carFrames) };
				carTypes = null;
				carTypes = new byte[] { 0, 0, 1, 2 };
				flashSprites = null;
				flashSprites = loadSprites("flash3", FrameTable.planeClimbFrames);
				stripeColorA = 4345698;
				stripeColorB = 6388385;
				textColor = 16711680;
				break;
			}
			case 3: {
				roadsideSprites = null;
				roadsideSprites = loadSprites("bak", FrameTable.smallIconFrames);
				cactusSprites = null;
				cactusSprites = loadSprites("Stolb", FrameTable.titleFrames);
				carSprites = null;
				carSprites = new Sprite[][] {
						loadSprites("Orange", FrameTable.bikeRideFrames),
						loadSprites("Trike", FrameTable.planeDiveFrames),
						loadSprites("Escort", FrameTable.carFrames),
						loadSprites("Limuzin", FrameTable.planeFrames) };
				carTypes = null;
				carTypes = new byte[] { 0, 1, 2, 1 };
				flashSprites = null;
				flashSprites = loadSprites("flash4", FrameTable.planeBankFrames);
				stripeColorA = 3556421;
				stripeColorB = 6059383;

				textColor = 16711680;
				break;
			}
		}

		System.gc();

		System.out.println(" image " + Midlet.imageCount + "loaded)mem: " + " " + Runtime.getRuntime().freeMemory()
				+ "/" + Runtime.getRuntime().totalMemory());
		levelLoaded = true;
	}

	/**
	 * Cuts one image into frames that all share it. A coords length that is not a multiple of four
	 * exits the application, and each call raises Midlet.ticks once.
	 */
	public static final Sprite[] loadSprites(String name, short[] coords) {

		// каждые четыре числа описывают один кадр
		if (coords.length % 4 != 0) {
			System.exit(0);
		}

		Image image = Util.loadImage("/" + name + ".png");
		Midlet.ticks++;
		Sprite[] sprites = new Sprite[coords.length / 4];

		for (int i = 0; i < coords.length / 4; i++) {
			sprites[i] = new Sprite(image, coords[4 * i], coords[4 * i + 1],
					coords[4 * i + 2], coords[4 * i + 3]);
		}

		image = null;
		return sprites;
	}

	/**
	 * Paints scrolling asphalt bands between y 10 and 65. The six bands (5, 3, 2, 2, 4 and 3
	 * pixels) repeat every 19 pixels, matching stripeScroll % 19, so the scroll is seamless. At
	 * speed 240 the phase moves 12 pixels per frame, and a phase of 7 starts the pattern at y 3.
	 */
	private void drawStripes(Graphics gRender, Rect clipRect) {
		try {
			stripeScroll += speed / 20;
			int phase = (int) (stripeScroll % 19L);
			int y = phase + (phase > 0 ? -19 : 0);
			y += 15;
			gRender.setColor(stripeColorB);
			for (; y < 65; y += 3) {
				if (y <= 65 && y >= 10) {
					gRender.setColor(stripeColorB);
					gRender.fillRect(0, y, 101, 5);
				}
				y += 5;
				if (y <= 65 && y >= 10) {
					gRender.setColor(stripeColorA);
					gRender.fillRect(0, y, 101, 3);
				}
				y += 3;
				if (y <= 65 && y >= 10) {
					gRender.setColor(stripeColorB);
					gRender.fillRect(0, y, 101, 2);
				}
				y += 2;
				if (y <= 65 && y >= 10) {
					gRender.setColor(stripeColorA);
					gRender.fillRect(0, y, 101, 2);
				}
				y += 2;
				if (y <= 65 && y >= 10) {
					gRender.setColor(stripeColorB);
					gRender.fillRect(0, y, 101, 4);
				}
				y += 4;
				if (y <= 65 && y >= 10) {
					gRender.setColor(stripeColorA);
					gRender.fillRect(0, y, 101, 3);
				}
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Spawns a barrier when none exists, no curve runs, it is not the final level, and any enemy
	 * is at row 20 or nearer. Each frame it stores lastRow for the enemy's crossing test,
	 * recomputes x from the lane, and moves the row by band. Past row 83 the barrier is removed,
	 * taking a stuck enemy with it.
	 */
	private void updateBarrier() {
		if ((enemy == null || enemy != null && enemy.row > 3) && (enemy == null || enemy.row >= 20)
				&& (stage != 3 || subStage != 3) && this.obstacle == null && !slideLeft && !slideRight) {
			this.spawnBarrier();
		}

		this.barrierTick += speed / 5;

		try {
			if (this.obstacle != null) {
				this.obstacle.lastRow = this.obstacle.row;

				// Example with both spreads at 300 and no shift: at depth 39 the road spans -72 to
				// 172 (244 wide), and at row 20 (depth 2) it spans 39 to 61 (22 wide). Lane -90
				// therefore becomes -90*22/244 = -8 pixels.
				int dxF = rightX * 10 / 39 + viewOffset + 55 + (39 * rightHeight / 100)
						- (leftX * 10 / 39 + viewOffset + 45 - (39 * leftHeight / 100));
				int dxS = rightX * 10 / ((this.obstacle.row - 15) / 3 + 1) + viewOffset + 55
						+ (((this.obstacle.row - 15) / 3 + 1) * rightHeight / 100)
						- (leftX * 10 / ((this.obstacle.row - 15) / 3 + 1) + viewOffset + 45
								- (((this.obstacle.row - 15) / 3 + 1) * leftHeight / 100));
				// The barrier's lane offset is given at depth 39 and scaled by the road
				// width at its current row. That keeps it in the same lane as the road widens.
				int q = this.obstacle.lane * dxS / dxF;

				this.obstacle.x = ((rightX * 10 / ((this.obstacle.row - 15) / 3 + 1) + viewOffset + 55
						+ (((this.obstacle.row - 15) / 3 + 1) * rightHeight / 100))
						+ (leftX * 10 / ((this.obstacle.row - 15) / 3 + 1) + viewOffset + 45
								- (((this.obstacle.row - 15) / 3 + 1) * leftHeight / 100))) / 2 + q;

				// Rows up to 20 advance through obstacleStep in tenths. Further rows use
				// barrierTick at /20, /15 or /10 and switch to a larger sprite with a wider
				// half-extent in halfWidth.
				if (this.obstacle.row <= 20) {
					// At +3 per moving frame, obstacleStep raises the row by about 3 rows per 10
					// frames, whatever the speed.
					if (speed > 0) {
						this.obstacleStep += 3;
						this.obstacle.row += this.obstacleStep / 10;
						if (this.obstacleStep > 10) {
							this.obstacleStep -= 10;
						}
					}
					this.obstacle.halfWidth = barrierWidthFar;
				} else if (this.obstacle.row <= 35) {
					this.obstacle.size = 0;
					if (speed > 0) {
						this.obstacle.row += this.barrierTick / 20;
					}
					this.obstacle.halfWidth = barrierWidthFar;
				} else if (this.obstacle.row > 35 && this.obstacle.row <= 42) {
					if (speed > 0) {
						this.obstacle.row += this.barrierTick / 15;
					}

					this.obstacle.size = 1;
					this.obstacle.halfWidth = barrierWidthMid;
				} else {
					if (speed > 0) {
						this.obstacle.row += this.barrierTick / 10;
					}
					this.obstacle.size = 2;
					this.obstacle.halfWidth = barrierWidthNear;
				}

				if (this.barrierTick > 20) {
					this.barrierTick = 0;
				}

				// Past row 83 the barrier is gone, and an enemy stuck on it is removed as well.
				if (this.obstacle.row > 83) {
					this.obstacle = null;
					if (enemy != null && enemy.stuck) {
						enemy.stuck = false;
						enemy = null;
					}
				}
			}
		} catch (Exception barr) {
			barr.printStackTrace();
			System.out.println("barrier wrong");
		}
	}

	/**
	 * Draws the barrier sprite of its size band from row 20 on.
	 */
	private void drawBarrier(Graphics gRender, Rect clipRect) {
		if (this.obstacle != null && this.obstacle.row >= 20) {
			try {
				if (this.obstacle.row >= 15) {
					GameSprites.barrierSprites[this.obstacle.size].draw(gRender, this.obstacle.x,
							this.obstacle.row, 9, 0, clipRect);
				}
			} catch (Exception err) {
				err.printStackTrace();
				System.out.println(err.toString());
			}
		}
	}

	/**
	 * A new barrier starts at row 15 in the far band, with a lane that is a multiple of 30 minus
	 * 90 and its x at the road centre.
	 */
	private void spawnBarrier() {
		this.obstacle = new Entity();
		this.obstacle.row = 15;
		this.obstacle.height = GameSprites.barrierSprites[2].width() - 6;
		this.obstacle.size = 0;
		this.obstacleStep = 0;
		this.obstacle.halfWidth = barrierWidthFar;
		this.obstacle.lane = Util.randomInt(5) * 30 - 90;
		this.obstacle.x = ((rightX * 10 / ((this.obstacle.row - 15) / 3 + 1) + viewOffset + 55
				+ (((this.obstacle.row - 15 + 5) / 3 + 1) * rightHeight / 100))
				+ (leftX * 10 / ((this.obstacle.row - 15) / 3 + 1) + viewOffset + 45
						- (((this.obstacle.row - 15) / 3 + 1) * leftHeight / 100))) / 2;
	}

	/**
	 * At speed 5 or less, the movement accumulators are zeroed so leftover values do not keep
	 * moving objects forward.
	 */
	private void resetIdleTimers() {
		if (speed <= 5) {
			this.barrierTick = 0;
			runnerTick = 0;
			sideRunnerTick = 0;
			roadsideSpeed = 0;
		}
	}

	/**
	 * Accepts a sprite at (x, y) when y is above top-10, x is above left-5 and below right+7, and
	 * y is at most bottom.
	 */
	private boolean overlapsHitBox(int x, int y) {
		if (this.hitBox.top >= y + 10) {
			return false;
		} else if (this.hitBox.left >= x + 5) {
			return false;
		} else if (this.hitBox.right <= x - 7) {
			return false;
		} else {
			return this.hitBox.bottom <= y - 1 ? false : true;
		}
	}

	/**
	 * True when a is at least both b and c, so a tie with the highest score counts as true.
	 */
	private boolean isBackmost(byte a, byte b, byte c) {
		if (b <= a && c <= a) {
			return true;
		}
		return false;
	}

	/**
	 * True when b is not greater than a.
	 */
	private boolean isInOrder(byte a, byte b) {
		if (b > a) return false;
		return true;
	}

	/**
	 * Briefing: clears the screen and draws the shared hint and status lines. It then draws four
	 * to six text lines from Util.texts for the current stage, centred at x 50.
	 */
	private void drawBriefing(Graphics gRender) {
		gRender.setColor(0);
		gRender.fillRect(0, 0, 101, 80);
		gRender.setColor(16777215);
		gRender.setClip(0, 0, 101, 80);
		Util.drawHint(Util.texts[17], gRender);
		Util.drawStatus(Util.texts[18], gRender);

		switch (stage) {
			case 0: {
				Util.drawTextSmall(Util.texts[19], gRender, 50, 30, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[20], gRender, 50, 40, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[21], gRender, 50, 50, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[22], gRender, 50, 60, Graphics.HCENTER, 0xFFFFFF);
				break;
			}

			case 1: {
				Util.drawTextSmall(Util.texts[23], gRender, 50, 10, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[24], gRender, 50, 20, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[25], gRender, 50, 30, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[26], gRender, 50, 40, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[27], gRender, 50, 50, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[28], gRender, 50, 60, Graphics.HCENTER, 0xFFFFFF);
				break;
			}

			case 2: {
				Util.drawTextSmall(Util.texts[29], gRender, 50, 20, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[30], gRender, 50, 30, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[31], gRender, 50, 40, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[32], gRender, 50, 50, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[33], gRender, 50, 60, Graphics.HCENTER, 0xFFFFFF);
				break;
			}

			case 3: {
				Util.drawTextSmall(Util.texts[34], gRender, 50, 20, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[35], gRender, 50, 30, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[36], gRender, 50, 40, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[37], gRender, 50, 50, Graphics.HCENTER, 0xFFFFFF);
				Util.drawTextSmall(Util.texts[38], gRender, 50, 60, Graphics.HCENTER, 0xFFFFFF);
				break;
			}
		}
	}

}
