/*
 * Runs every screen of the game on one canvas as numbered scenes: intro (-1), main menu (0), name
 * entry (1), options (2), highscores (3), help (4), about (5), playing (7) and loading (8).
 * setScene does the exit work of the old scene, such as saving changed highscores or settings or
 * clearing the typed name, and then the entry work of the new one. The loading scene starts a
 * background thread whose loop renders the current scene into a 101x80 offscreen image and
 * repaints every 30 ms. Until the main menu is first painted, paint draws scenes straight to the
 * screen instead. Key events go to cursor, menu or game methods depending on the scene. The five
 * highscores and the settings (sound flag, option, music flag) are kept in fields and written to
 * RMS as one record per store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Created once through getInstance and run as the render thread's Runnable. Names used here but
 * not declared here, such as fireMusic, menuMusic, smallFont, boldFont and screenBounds, come from
 * the implemented interfaces.
 */
public final class GameCanvas extends Canvas implements Music,
		Theme, Runnable {
	
	
	private static GameCanvas inst = null;
	/**
	 * Starts at -1, so the constructor's closing setScene(-1) finds no old scene to clean up.
	 * keyPressed also checks the value 13 (paused).
	 */
	private int _scene = -1;
	/**
	 * While true, paint returns without drawing. showNotify clears it and hideNotify sets it.
	 */
	public static boolean hidden = true;
	/**
	 * Set on each scene change, sound toggle and help page turn. drawHelp draws only while it is
	 * set.
	 */
	private boolean _needsRepaint = true;
	/**
	 * Set by paintScene the first time the main menu is painted. Before that, the render loop
	 * skips renderFrame and paint draws each scene directly.
	 */
	public static boolean bufferReady = false;
	/** Equals <code>true</code> once the loading scene has started the render loop */
	private boolean renderStarted = false;
	/**
	 * Seven main-menu labels. menuLimit is this length when a save exists and one less when none
	 * does.
	 */
	private static final String[] texts = { Util.texts[51], Util.texts[52], Util.texts[53],
			Util.texts[54], Util.texts[55], Util.texts[56], Util.texts[57] };
	/**
	 * Seven menu pictures indexed by menuSelection, in the order of confirm's cases: 0 resume, 1
	 * new game, 2 records, 3 settings, 4 help, 5 about, 6 exit.
	 */
	private static Sprite[] itemSprites = null;
	
	/**
	 * Loaded when the class is initialised, so the image must be readable before the first
	 * GameCanvas exists.
	 */
	private static final Sprite backgroundSprite = new Sprite(Util.loadImage("/background.png"), 0, 0, 128, 127);
	

	/**
	 * Two 12x12 frames. drawMainMenu shows the other frame on the left or right side while that
	 * arrow is held.
	 */
	private static Sprite[] diskSprites = null;
	
	/**
	 * Set by moveLeft and moveRight in the main menu and cleared by keyReleased, which presses and
	 * releases the arrow pictures.
	 */
	private boolean leftHeld = false;
	private boolean rightHeld = false;
	/**
	 * drawMainMenu animates only while this is negative and adds one to it each frame. At zero it
	 * draws the plain selected item.
	 */
	private int slideOffset = 0;		// item slide animation counter
	private final int slideSpeed;
	private Image buffer;
	/**
	 * Counts 0, 1, 2 and wraps to 0. drawNameEntry draws the text cursor only on the frame where
	 * it was 1, so the cursor blinks every other frame.
	 */
	private byte cursorBlink = 0;
	private int menuLimit = 0;
	private int leftItem = 0;
	
	/** Current selected menu item */
	public static int menuSelection = -1;
	
	/**
	 * Its sign picks the side from which the new menu item slides in. At zero neither sprite is
	 * drawn while sliding.
	 */
	private int slideDirection = 0;
	
	
	// =========================================
	//                RECORDS
	// =========================================
	/** name of RMS record store used to store highscores */
	private static final String HIGHSCORE_STORE = Util.texts[58];
	/** Equals <code>true</code> if highscores are loaded from RMS */
	private boolean loaded_highscores = false;	
	/** Equals <code>true</code> if highscores have changed */
	private boolean dirty_highscores = false;
	/** Array that stores player names */
	private static final String[] highscore_names;
	/** Array that stores highscores */
	private static final int[] highscores;	
	/** Index of the newest highscore */
	private int highscore_index = -1;
	/** Score that is being entered into the highscores */
	private int score;
	
	/** name of RMS record store used to store options */
	private static String SETTINGS_STORE = Util.texts[59];
	/** Equals <code>true</code> if settings are loaded from RMS */
	private boolean loaded_settings = false;
	/** Equals <code>true</code> if settings have changed */
	private boolean dirty_settings = false;
	
	//	setings	
	/** general gameplay option */
	public static int option = 1;
	/** selection in option menu */
	private int submenu = 0;
	/** Equals <code>true</code> if music is on */
	public static boolean musicOn = false;
	private static final String[] optionLabels = { Util.texts[60], Util.texts[61], Util.texts[62], Util.texts[63] };
	/** number of options shown */
	private static final int optionCount = optionLabels.length;
	/** Bounds of help panel */
	private static final Rect PANEL_BOUNDS = new Rect(0, 12, 100, 79);
	/** Current help page */
	private int helpPage = 0;
	
	// =========================================
	//               NAME ENTRY
	// =========================================	
	/** Alphabet layout */
	private static final String ALPHABET = Util.texts[64];
	/** Cursor position */
	private int cursorCol = 0;
	/** Cursor position */
	private int cursorRow = 0;
	private final int marginLeft = 20;
	private final int marginTop = 20;
	/** Number of columns in the grid */
	private final int columnCount = 7;
	/** Y position of the keyboard */
	private final int KEYBOARD_MARGIN_TOP = 45;
	/** Buffer to store highscores name */
	private final StringBuffer nameBuffer;	
	/** Maximum length of highscore name */
	private final int MAXLENGTH_NAME = 6;
	
	
	final StringBuffer logBuffer = new StringBuffer();
	
	private final Rect[] objects;
	
	private final int gridOffsetY;
	
	static {
		// The five-entry tables are shared statically. The constructor empties them, and
		// loadHighscores later fills them from RMS.
		highscore_names = new String[5];
		highscores = new int[5];
	}
	
	public GameCanvas() {
		slideSpeed = 0;
		
		nameBuffer = new StringBuffer("");
		objects = new Rect[100];
		gridOffsetY = -1;

		// The first renderFrame runs while _scene is still -1, so it draws the logo into the
		// buffer and calls setScene(8), which starts the render thread. The closing setScene(-1)
		// then returns to the intro and resets sceneStartTime, so the intro's first paint passes
		// through paintScene into loading again.
		try {	
			
		
			// allocate offscreen buffer
			buffer = Image.createImage(101, 80);

			// render the first frame
			renderFrame();
			// menu
			Image tmp = Util.loadImage("/items.png");
			// The array position is the menu index used by menuSelection and confirm.
			itemSprites = new Sprite[]{
				Util.createSprite(tmp, 1, 7, 1),
				Util.createSprite(tmp, 1, 7, 0),
				Util.createSprite(tmp, 1, 7, 3),
				Util.createSprite(tmp, 1, 7, 2),
				Util.createSprite(tmp, 1, 7, 4),
				Util.createSprite(tmp, 1, 7, 5),
				Util.createSprite(tmp, 1, 7, 6),
			};
			tmp = null;

			// disks
			tmp = Util.loadImage("/disks.png");		
			diskSprites = new Sprite[] {
				new Sprite(tmp, 0, 0, 12, 12),
				new Sprite(tmp, 12, 0, 12, 12),
			};	
			
			
			tmp = null;
	
	
			// Filled so that no entry of objects is null.
			int count = objects.length;
			for (int i = 0; i < count; ++i) {
				objects[i] = new Rect();
			}
			
			// Highscores start as five empty names with zero scores. They are replaced only when
			// qualifies or the highscore scene loads the store.
			for (int i = 0; i < 5; i++) {
				highscore_names[i] = "";
				highscores[i] = 0;
			}
			
			// Settings are read at startup. If no store exists, loaded_settings stays false, so
			// entering the options scene tries again.
			loadSettings();	
			
			setScene(-1);
		
		} catch (Exception ex) {
			Util.log(ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the canvas on the first call and returns the same one afterwards.
	 */
	public static GameCanvas getInstance() {
		if (inst == null) {
			inst = new GameCanvas();
		}
		return inst;
	}

	//--------------------------------------------------
	//                  SETUP METHODS
	//--------------------------------------------------
	/**
	 * Switches to the specified scene. Saves the data changed in the previous
	 * scene and loads the data needed by the new one.
	 * 
	 * @param scene
	 *            scene to switch to.
	 */
	public void setScene(int scene) {	
		
		// Prints the scene and, after a garbage collection request, the free and total memory.
		System.out.println("SCENE"+scene);
		System.gc();
		System.out.print("mem:  "+Runtime.getRuntime().freeMemory()+"/"+Runtime.getRuntime().totalMemory());
		
		//
		// clean-up of the previous scene
		//
		switch (_scene) {
		// Leaving highscores saves only if an entry changed. Resetting highscore_index means the
		// next showing highlights no row.
		case 3: // highscores
			if (dirty_highscores == true) {
				saveHighscores();
				
			}
			highscore_index = -1;
			break;
		// Settings are written when leaving options only if confirm or toggleSound marked them
		// changed.
		case 2: // options
			if (dirty_settings == true) {
				saveSettings();
			}
			break;
		// Clears the typed name. insertHighscore has already read it by the time it moves to scene
		// 3.
		case 1: // name entry
			System.out.println("empty name");
			nameBuffer.delete(0, nameBuffer.length());
			break;
		}

		//
		// perform initialization necessary for the new scene
		//
		switch (scene) {
		// The loading scene's 3000 ms wait is measured from this time.
		case -1: // intro
			sceneStartTime = System.currentTimeMillis();				
			break;
		// With a save, all seven items are reachable and the default is resume (0). Without one,
		// menuLimit is 6 and the default is new game (1). An earlier selection of zero or more is
		// kept.
		case 0: // main menu

			if (Game.hasSave()) {
				System.out.println("has saves");	
				
				menuLimit = texts.length;
				if (menuSelection < 0)
					menuSelection = 0;			
				
			} else {
				
				menuLimit = texts.length - 1;									
				if (menuSelection < 0)
					menuSelection = 1;
			}

			
			break;
		// Options and highscores are loaded from RMS only the first time they are needed.
		case 2: // options
			if (!loaded_settings)
				loadSettings();
			break;
		case 3: // highscores
			if (!loaded_highscores)
				loadHighscores();
			break;
		case 8: // loading
			// The UI thread is raised to maximum priority and the render loop started here runs at
			// minimum priority, so key handling wins over frame rendering. The constructor's first
			// frame and the intro's first paint both enter this scene; only the first starts it.
			if (renderStarted)
				break;
			renderStarted = true;
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

			// The new thread runs this object's run loop.
			Thread th1 = new Thread(this);
			th1.setPriority(Thread.MIN_PRIORITY);
			th1.start();
			break;
		}

		// Assigned last, so the cleanup switch above still sees the scene being left.
		_scene = scene;
		_needsRepaint = true;
	}

	//--------------------------------------------------
	//                PLAYER INPUT
	//--------------------------------------------------
	/**
	 * Converts keycode to gaming action constant.
	 * 
	 * @param keyCode
	 *            a key code.
	 * @return a game action constant.
	 */
	private int keyToAction(int keyCode) {
		// Keypad 4, 6, 2 and 8 always become LEFT, RIGHT, UP and DOWN whatever the device mapping.
		// Star becomes 0 so it matches no direction case. Other keys go through getGameAction.
		int action;
		if (keyCode == Canvas.KEY_NUM4) {
			action = LEFT;
		} else if (keyCode == Canvas.KEY_NUM6) {
			action = RIGHT;
		} else if (keyCode == Canvas.KEY_NUM2) {
			action = UP;
		} else if (keyCode == Canvas.KEY_NUM8) {
			action = DOWN;
		} else if (keyCode == Canvas.KEY_STAR) {
			action = 0;
		} else {
			action = getGameAction(keyCode);
		}
		return action;
	}
	
	/**
	 * Handles key press event.
	 * 
	 * @param keyCode
	 *            a key code.
	 */
	protected final void keyPressed(int keyCode) {

		// paused
		if (_scene == 13) {
			// The pause scene handles raw codes -1 and -4. The same key then also reaches the
			// final else branch, whose back and confirm have no case for scene 13.
			if (keyCode == -1) {
				Game.getInstance().quitToMenu();
			} else if (keyCode == -4) {
				Game.getInstance().togglePause();
			}
		}

		if (_scene == 1) { // name entry
			// Name entry compares against the device key codes for each direction, not against
			// keyToAction. -1 or keypad 5 types the cell under the cursor, -4 finishes entry, star
			// toggles sound and pound deletes the last letter.
			if (keyCode == this.getKeyCode(LEFT)) {
				moveLeft();
			} else if (keyCode == this.getKeyCode(RIGHT)) {
				moveRight();
			} else if (keyCode == this.getKeyCode(UP)) {
				moveUp();
			} else if (keyCode == this.getKeyCode(DOWN)) {
				moveDown();
			} else if (keyCode == -1
					|| keyCode == Canvas.KEY_NUM5) {
				typeCharacter();
			} else if (keyCode == -4) {
				back();
			} else if (keyCode == Canvas.KEY_STAR) {
				toggleSound();
			} else if (keyCode == Canvas.KEY_POUND && nameBuffer.length() > 0) {
				nameBuffer.deleteCharAt(nameBuffer.length() - 1);
			}
		} else if (_scene == 7) { // playing

			// pressed stays true, so the soft-key switch below runs for every key while playing.
			boolean pressed = true;
			int action = keyToAction(keyCode);
			// The game first gets the raw code and the action. Then the action steers, for example
			// KEY_NUM4 gives LEFT and then steerLeft, and keyReleased later calls releaseLeft.
			Game.getInstance().onKey(keyCode, action);
			// input activity
			switch (action) {
			case LEFT:
				Game.getInstance().steerLeft();
				break;
			case RIGHT:
				Game.getInstance().steerRight();
				break;
			case UP:
				Game.getInstance().accelerate();
				break;
			case DOWN:
				Game.getInstance().brake();
				break;
			}

			switch (keyCode) {
				// Keypad 5 attacks whatever action it maps to. A failure in attack is printed and
				// does not stop key handling.
				case Canvas.KEY_NUM5: {
					
					try {
						System.out.println("fire");
						Game.getInstance().attack();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			if (pressed) {
				switch (keyCode) {
				case -4:
					Game.getInstance().togglePause();
					break;
				case -1:
					Game.getInstance().quitToMenu();
					break;
				case Canvas.KEY_STAR:
					SoundPlayer.toggleSound();
					break;

				}
			}

		} else {
			
			// Menu scenes: -4 goes back, -1 and FIRE confirm, star toggles sound, and the mapped
			// directions move the cursor.
			switch (keyCode) {
			case -4:
				back();
				break;
			case -1:
				confirm();
				break;
			case Canvas.KEY_STAR:
				toggleSound();
				break;
			default:
				switch (keyToAction(keyCode)) {
				case LEFT:
					moveLeft();
					break;
				case RIGHT:
					moveRight();
					break;
				case UP:
					moveUp();
					break;
				case DOWN:
					moveDown();
					break;
				case FIRE:
					confirm();
					break;
				}
			}
		}
	}

	/**
	 * While playing, each released key calls the game's release method for it: LEFT and RIGHT
	 * clear the steering, UP and DOWN the throttle.
	 */
	protected final void keyReleased(int keyCode) {
		int action = keyToAction(keyCode);
		switch (_scene) {
		// Clearing the held flags lets drawMainMenu show the arrow pictures released again.
		case 0: // main menu
			switch (action) {
			case LEFT:
				leftHeld = false;
				break;
			case RIGHT:
				rightHeld = false;
				break;					
			}
			break;

		case 7: // playing

			switch (action) {
			
			case LEFT:
				Game.getInstance().releaseLeft();
				break;
			
			case RIGHT:
				Game.getInstance().releaseRight();
				break;
			
			case UP:
				Game.getInstance().releaseAccelerate();
				break;
			
			case DOWN:
				Game.getInstance().releaseBrake();
				break;
			
			// Presses attack on keypad 5, but release is reported by the FIRE action.
			case FIRE:
				try {
					Game.getInstance().releaseAttack();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}

			break;
		}

	}
	
	/** Types the selected character or deletes the last one */
	private void typeCharacter() {
		// delete character
		if (cursorCol == 6 && cursorRow == 3) {
			// The last grid cell, column 6 of row 3, deletes instead of typing.
			if (nameBuffer.length() > 0) {
				nameBuffer.deleteCharAt(nameBuffer.length() - 1);
			}
		// normal letter typed
		} else {
			// The letter index is column + row * 7, so column 2 of row 1 types ALPHABET character
			// 9. Letters beyond six are ignored.
			if (nameBuffer.length() < this.MAXLENGTH_NAME)
				nameBuffer.append(ALPHABET.charAt(cursorCol + cursorRow * columnCount));
		}
	}
	
	protected final void keyRepeated(int keyCode) {
		// A held key repeats as presses, so cursors keep moving and steering is sent again while
		// playing.
		keyPressed(keyCode);
	}
	
	// =========================================
	//                CURSOR
	// =========================================
	private void moveLeft() {
		Util.log("press_left()");
		switch (_scene) {
		case 0: // main menu
			
			// The menu click is limited to one every 400 ms, using the same timestamp as the
			// game's hit sounds.
			if (SoundPlayer.isSoundOn()) {
				if((System.currentTimeMillis()-Game.lastHitSoundTime)>400)
				{					
					Game.lastHitSoundTime = System.currentTimeMillis();
				fireMusic.play();
				}
			}
		
			
			// extra is 0 with a save and 1 without, so menuLimit - 1 + extra is 6, the exit item,
			// in both cases. Example without a save: from 1, left wraps to 6 and skips resume (0).
			// With a save, left from 0 goes to 6.
			int extra = (menuLimit == texts.length ? 0 : 1);
			if (menuSelection > 1) {				
				--menuSelection;
			} else if (menuSelection == 1) {				
				if (Game.hasSave()) {
					menuSelection = 0;
				} else {
					menuSelection = menuLimit - 1 + extra;
				}
			} else if (menuSelection == 0) {
				menuSelection = menuLimit - 1;
			}
			
			leftHeld = true;
			break;
			
		case 1: // name entry
			// Columns wrap between 0 and 6 in both directions.
			if (cursorCol > 0) {
				--cursorCol;
			} else {
				cursorCol = 6;
			}
			break;
		}
	}
	
	private void moveRight() {
		Util.log("press_right()");
		switch (_scene) {
		case 0: // main menu
			if (SoundPlayer.isSoundOn()) {
				if((System.currentTimeMillis()-Game.lastHitSoundTime)>400)
				{					
					Game.lastHitSoundTime = System.currentTimeMillis();
				fireMusic.play();
				}
			}			
			// Below 6 the selection moves right. At 6 it wraps to 0 with a save and to 1 without
			// one.
			int extra = (menuLimit == texts.length ? 0 : 1);
			if (menuSelection < (menuLimit - 1 + extra)) {
				menuSelection++;
			} else {
				if (Game.hasSave()) {					
					menuSelection = 0;
				} else {					
					menuSelection = 1;
				}
			}

			rightHeld = true;
			break;
		case 1: // name entry
			if (cursorCol == 6) {
				cursorCol = 0;
			} else {
				++cursorCol;
			}
			break;
		}
	}
	
	private void moveUp() {
		switch (_scene) {
		
		case 1: // name entry
			// Rows wrap between 0 and 3.
			if (cursorRow > 0) {
				--cursorRow;
			} else {
				cursorRow = 3;
			}
			break;
			
		case 2: // options
			// Option rows 0 to 2 are gameplay choices and row 3 is sound, so optionCount (4) is
			// the wrap point.
			if (submenu > 0) {
				--submenu;
			} else {
				submenu = optionCount - 1;
			}
			break;
			
		case 4: // help
			_needsRepaint = true;
			// Help pages are clamped to 0..5, the cases drawHelp has. _needsRepaint makes drawHelp
			// redraw the page.
			helpPage = Math.max(0, helpPage - 1);
			break;
		}
	}
	
	private void moveDown() {
		switch (_scene) {
		
		case 1: // name entry
			if (cursorRow == 3) {
				cursorRow = 0;
			} else {
				++cursorRow;
			}
			break;
			
		case 2: // options
			if (submenu == optionCount - 1) {
				submenu = 0;
			} else {
				++submenu;
			}
			System.out.println("PRESS DOWN" + submenu);
			break;
			
		case 4: // help
			_needsRepaint = true;
			helpPage = Math.min(5, helpPage + 1);
			break;
		}
	}
	
	/** Called when 'cmd' button is pressed */
	private void confirm() {
		switch (_scene) {
		case 0: // main menu
			System.out.println("yoyo");
			switch (menuSelection) {
				
				case 0: // resume
				
				// Items 0 and 1 hand control to the game. Items 2 to 5 open the records, settings,
				// help and about scenes.
				Game.getInstance().resumeGame();
				break;
				
				case 1: // new game										
				System.out.println("new game");
				Game.getInstance().startNewGame();
				break;
				
				case 2: // records				
				setScene(3);
				break;

				case 3: // settings									
				setScene(2);
				break;

				case 4: // help							
				setScene(4);
				break;
				
				case 5: // about								
				setScene(5);	
				break;
				
				case 6: // exit
					System.out.println(Game.hasSave());
					try {
						// Settings are saved unconditionally before the app is destroyed. If
						// destroyApp refuses with MIDletStateChangeException, the error is logged
						// and the menu stays.
						saveSettings();
						Midlet.getInstance().destroyApp(true);
					} catch (MIDletStateChangeException ex) {
						Util.log(ex.toString());
						ex.printStackTrace();
					}

				break;				
			}
			break;		
			
		case 1: // name entry
			typeCharacter();
			break;
			
		case 2: // options
			// Rows 0 to 2 select the gameplay option and mark settings changed only if the choice
			// differs. Row 3 toggles sound.
			if (submenu < 3) {
				if (option != submenu) {
					option = submenu;
					dirty_settings = true;
				}
			} else if (submenu == 3) {
				toggleSound();
				dirty_settings = true;
			}
			
			break;
		}
	}
	
	public void toggleSound() {
		// Marks settings changed whatever the scene. They are written when leaving options or on
		// exit.
		SoundPlayer.toggleSound();
		dirty_settings = true;		
		_needsRepaint = true;
	}
	
	public final int getOption()
	{
		return option;
	}
	
	
	/**
	 * Loads game preferences (sound, option and music) from RMS.
	 */
	private final void loadSettings() {
		Util.log("load_settings");
		RecordStore recordStore = null;
		try {
			
			// Record 1 holds, in order, the sound flag, the option int and the music flag, as
			// saveSettings writes them. On any failure the store is closed, the current values
			// stay, and loaded_settings remains false.
			if (Util.hasRecord(SETTINGS_STORE)) {
				
				recordStore = RecordStore.openRecordStore(SETTINGS_STORE, false);

				ByteArrayInputStream baos = new ByteArrayInputStream(recordStore.getRecord(1));
				DataInputStream dos = new DataInputStream(baos);

				SoundPlayer.setSoundOn(dos.readBoolean());
				option = dos.readInt();
				musicOn = dos.readBoolean();		
				
				recordStore.closeRecordStore();
				loaded_settings = true;
			}
		} catch (Exception ex) {

			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (RecordStoreException e) {}
			ex.printStackTrace();
		}
	}
	
	public void saveSettings() {
		Util.log("save_settings");
		RecordStore recordStore = null;
		try {
			try {
				if (Util.hasRecord(SETTINGS_STORE)) {
					// Deleting and recreating the store leaves one record, so the payload is
					// always read back as record 1, the first ID a new store assigns.
					RecordStore.deleteRecordStore(SETTINGS_STORE);
				}
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}

			recordStore = RecordStore.openRecordStore(SETTINGS_STORE, true);
			// The payload is 6 bytes (1 + 4 + 1). The flag is cleared only after the record is
			// written.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(20);
			DataOutputStream dos = new DataOutputStream(baos);

			dos.writeBoolean(SoundPlayer.isSoundOn());			//0
			dos.writeInt(option);								//1
			dos.writeBoolean(musicOn);							//2																	
			
			recordStore.addRecord(baos.toByteArray(), 0, baos.size());
			recordStore.closeRecordStore();
			dirty_settings = false;
		} catch (Exception ex) {
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (RecordStoreException e) {}
			ex.printStackTrace();
		}
	}

	private void back() {
		switch (_scene) {
			case 1: // name entry
				System.out.println("cmd pressed");	
				// Finishing name entry resets the menu selection to new game and stores the name.
				// insertHighscore then switches to the highscore scene.
				menuSelection = 1;
				insertHighscore(nameBuffer.toString());				
				break;
			
			case 2:
			case 3:
			case 4:
			case 5:
				// Options, highscores, help and about all return to the main menu. Other scenes
				// ignore back.
				setScene(0);
				break;
		}
	}
	
	// =========================================
	//               HIGHSCORES
	// =========================================
	/** Insert highscore entry of <code>name</code> into highscores array */
	private final void insertHighscore(String name) {
		
		// Finds the first entry with a strictly lower score. Example: with 50, 40, 30, 20, 10 and
		// score 35 the index is 2. A tie goes below the existing entry. This relies on qualifies
		// having set score above the fifth entry.
		for (int i = 0; i < 5; ++i) {
			if (score> highscores[i]) {
				highscore_index = i;
				break;
			}
		}

		// move the older highscores
		for (int ii = 4; ii > highscore_index; --ii) {
			highscore_names[ii] = highscore_names[ii - 1];
			highscores[ii] = highscores[ii - 1];
		}

		// insert newest
		highscore_names[highscore_index] = name;
		highscores[highscore_index] = score;

		dirty_highscores = true;
		// save highscores
		saveHighscores();
		setScene(3);
	}
	
	public boolean qualifies(int score) {
		boolean qualifies = false;
		// The store is loaded first, so the comparison uses the saved table rather than the
		// startup zeros.
		if (!loaded_highscores) {
			loadHighscores();
		}
		highscore_index = -1;
		
		System.out.println(score+" "+highscores[4]);
		// Only a score above the fifth entry qualifies. Then the score is kept and name entry
		// opens. Otherwise the save slot is reset and the main menu opens.
		if (score > highscores[4]) {			
			this.score = score;
			setScene(1);
			qualifies = true;						
		} else {				
			Game.resetSaveSlot();
			setScene(0);
		}

		return qualifies;
	}
	
	protected void showNotify() {
		super.showNotify();
		// Clearing the flag lets paint draw again, and the repaint flag makes the current scene
		// draw fully.
		hidden = false;
		_needsRepaint = true;

		if (_scene == 7) {
			// The game is notified of visibility only while playing and only in the race's screen
			// states, below 12, not while loading (12, 13) or in the briefing (15).
			if (Game.state.stage < 12)
				Game.getInstance().onShow();
		}
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Notifies the game (if it is being played) and marks the canvas as hidden.
	 */
	protected final void hideNotify() {
		// The game is told first, before the hidden flag is set, in the same states as showNotify.
		if (_scene == 7) {
			if (Game.state.stage < 12)
				Game.getInstance().onHide();
		}

		super.hideNotify();
		hidden = true;
	}
	
	private void loadHighscores() {
		Util.log("load_highscores()");

		// Without a store the tables keep their empty names and zero scores, and loaded_highscores
		// stays false.
		if (!Util.hasRecord(HIGHSCORE_STORE)) {
			return;
		}

		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(HIGHSCORE_STORE, false);

			ByteArrayInputStream baos = new ByteArrayInputStream(recordStore.getRecord(1));
			DataInputStream dos = new DataInputStream(baos);

			// The record holds five name and score pairs, written by writeUTF and writeInt in rank
			// order.
			for (int i = 0; i < 5; ++i) {
				highscore_names[i] = dos.readUTF();
				highscores[i] = dos.readInt();
			}
			recordStore.closeRecordStore();
			loaded_highscores = true;
		} catch (Exception ex) {
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (RecordStoreException e) {}
			Util.log(ex.toString());
			ex.printStackTrace();
		}
	}
	
	private void saveHighscores() {
		Util.log("save_highscores()");

		// The old store is removed first, so the new record is the only one and is read back as
		// record 1.
		Util.deleteRecord(HIGHSCORE_STORE);

		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(HIGHSCORE_STORE, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(200);
			DataOutputStream dos = new DataOutputStream(baos);

			for (int i = 0; i < 5; ++i) {
				dos.writeUTF(highscore_names[i]);
				dos.writeInt(highscores[i]);
			}
			recordStore.addRecord(baos.toByteArray(), 0, baos.size());
			recordStore.closeRecordStore();
			dirty_highscores = false;
		} catch (Exception ex) {
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (RecordStoreException e) {}
			Util.log(ex.toString());
			ex.printStackTrace();
		}
	}


	/**
	 * Draws the main menu screen.
	 * 
	 * @param g
	 *            an instance of graphics object.
	 */
	public void drawMainMenu(Graphics g,Rect unclip) {
						
		try {							
			
			// The background is drawn first, then the clip is narrowed to the 101x80 buffer area
			// for the disks and the item.
			backgroundSprite.draw(g, 0, 0, 0, 0, unclip);
		
			//------------------------------------Draw menu----------------------------------------------------------  			
			g.setColor(0);
	
			g.setClip(0, 0, 101, 80);
			
			if(leftHeld)			
			diskSprites[1].draw(g, 12 , 63,0,0,unclip);	
		 else 			
		 	diskSprites[0].draw(g, 12 , 63,0,0,unclip);
												
			
			if(rightHeld)			
				diskSprites[0].draw(g, 77, 63, 0, 0, unclip);	
			else 
			 	diskSprites[1].draw(g, 77, 63, 0, 0, unclip);
			
														
			// While sliding, the old item shifts by offset and the new one is placed one sprite
			// width beside it. As slideOffset rises to zero, offset falls to zero.
			if(slideOffset<0)
			{						
								
					Sprite from = itemSprites[leftItem];
					Sprite to = itemSprites[menuSelection];
					int wdt = to.width();
					int offset = wdt * slideOffset / slideSpeed;
					if(slideDirection<0)
					{		
						from.draw(g, 27+offset, 64, 0, 0, unclip);
						to.draw(g, 27-wdt+offset, 64,0,0,unclip);
						
					}						
					else
					if(slideDirection>0)
					{		
						from.draw(g, 27-offset, 64,0,0,unclip);
						to.draw(g, 27+wdt-offset, 64,0,0,unclip);						
					}	
					
					slideOffset++;
				
			} else 
			{						
				itemSprites[menuSelection].draw(g, 27, 65 ,0,0,unclip);											
			}			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void drawHighscores(Graphics g) 
	{
    try {
            clearScreen(g);
            Util.drawTitle(Util.texts[65], g);
            g.setFont(smallFont);
            for (int j = 0; j < 5; ++j) {
                    // Rows are one pixel apart beyond the font height. With a height of 8 they sit
                    // at y 24, 33, 42, 51 and 60.
                    int y = 24 + j * (smallFont.getHeight() + 1);                   
                    
                    String hs = highscores[j] + "";
                    String n = highscore_names[j];
                    
                    int color = 0xD0D0D0;
                    // The entry just inserted is drawn yellow and the others light grey.
                    if (j == highscore_index) {
                            color = 0xFFFF00;
                    }
                    
                    Util.drawTextShadow("" + (j + 1), g, 10, y, 2, color);
                    
                    Util.drawTextShadow(n, g, 15, y, 0, color);
                    Util.drawTextShadow(hs, g, 90, y, 2, color);
                    GameSprites.lineSprite.draw(g, 50, y - 1, 9, 0, screenBounds);                    
            }           
            
            Util.drawStatus(Util.texts[66], g);
    } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
    }
}

	private void drawSelector(Graphics g, int y, int h) {								
		// Draws the selector sprite at x 70, raised by the item height plus 5 above the given y.
		GameSprites.menuSprite.draw(g, 70, y-5-h , 0, 0, screenBounds);
	}

	protected void drawSettings(Graphics g) {
		try {					
			
			g.setClip(0, 0, 101, 80);
			
			g.setColor(0x000000);
			g.fillRect(0, 0, screenBounds.width(), screenBounds.height());
			
			clearScreen(g);
			
			g.setFont(boldFont);
			g.setColor(0x023456);
			Util.drawTitle(Util.texts[67], g);
			int y = 30;
	
			g.setFont(smallFont);
			// The three gameplay options come first, with icon 0 on the chosen one. Each row
			// advances by the icon height plus 2.
			for(int j = 0; j < 3; ++j) {
					int itemHeight = GameSprites.menuIconSprites[0].height();
					
					if(submenu == j) {
							drawSelector(g, y + 2, itemHeight);
					}
					Util.drawTextShadow(GameSprites.optionLabels[j], g, 50, y - 1, 2, 0xD0D0D0);
					int img = j == option ? 0 : 1;
					GameSprites.menuIconSprites[img].draw(g, 60, y - 2 - itemHeight, 1, 0, screenBounds);				
					y += itemHeight + 2;
			}
					
			// A 7-pixel gap separates the sound row, whose icon shows sound on or off.
			y += 7;
			int k = 3;
			
			int itemHeight = GameSprites.menuIconSprites[0].height();
			
			if(submenu == k) {
					drawSelector(g, y + 2, itemHeight);
			}
			Util.drawTextShadow(GameSprites.optionLabels[k], g, 50, y - 1, 2, 0xD0D0D0);
			int img = SoundPlayer.isSoundOn() ? 0 : 1;
			GameSprites.menuIconSprites[img].draw(g, 60, y - 2 - itemHeight, 1, 0, screenBounds);				
			y += itemHeight;	
			
			Util.drawHint(Util.texts[68], g);
			
			Util.drawStatus(Util.texts[69], g);
	
	} catch (Exception ex) {
			ex.printStackTrace();
	}
	
	}
	
	protected void drawHelp(Graphics g) {
		// Draws only when _needsRepaint is set. The page arrows show only when a page exists above
		// (helpPage > 0) or below (helpPage < 5).
		if (_needsRepaint == true) {
			clearScreen(g);								
			
			Util.drawTitle(Util.texts[70], g);
			Util.drawStatus(Util.texts[71], g);			
			
			// draw arrows
			if (helpPage > 0) {
				Util.clipToScreen(g);
				g.setFont(smallBoldFont);
				Util.drawTextShadow(Util.texts[72], g, 50, 22, 1, 0xFFFF00);
			}
			if (helpPage < 5) {
				Util.clipToScreen(g);
				g.setFont(smallBoldFont);
				Util.drawTextShadow(Util.texts[73], g, 50, 71, 1, 0xFFFF00);
			}
	
			// The page text is clipped to PANEL_BOUNDS, between the two arrows.
			Util.clipToRect(g, PANEL_BOUNDS);
			int y0 = 25;
			g.setFont(smallFont);
	
			switch (helpPage) {
			case 0:
				y0 += 5;
				Util.drawTextShadow(Util.texts[74], g,
						50, y0, 1, -1);
				y0 += g.getFont().getHeight() + 1;
				Util.drawTextShadow(Util.texts[75], g,
						50, y0, 1, -1);
				y0 += g.getFont().getHeight();
				Util.drawTextShadow(Util.texts[76], g,
						50, y0, 1, -1);
				y0 += g.getFont().getHeight();
				Util.drawTextShadow(Util.texts[77],
				g, 50, y0, 1, -1);
				y0 += g.getFont().getHeight();
				break;
			case 1:
				y0 += 10;
				Util.drawTextShadow(Util.texts[78],
				 g, 50, y0, 1, -1);
				y0 += g.getFont().getHeight() + 1;

				Util.drawTextShadow(Util.texts[79],
				g, 50, y0, 1, -1);		
						
				y0 += g.getFont().getHeight();						
				Util.drawTextShadow(Util.texts[80],g, 50, y0, 1, -1);
				
				y0 += g.getFont().getHeight();
				break;
			case 2:
				y0 += 18;
				Util.drawTextShadow(Util.texts[81],
				g, 50, y0, 1, -1);			
				y0 += g.getFont().getHeight() + 2;				
				Util.drawTextShadow(Util.texts[82],
				g, 50, y0, 1, -1);
				break;
			case 3:
				y0 += 10;
				Util.drawTextShadow(Util.texts[83],
				g, 50, y0, 1, -1);
								y0 += g.getFont().getHeight() + 1;
								
				g.setColor(0xF5282D);
				g.fillRect(1, y0 -7, 10, 3);		
				
				Util.drawTextShadow(Util.texts[84],
						g, 10, y0, 0, -1);											
				
				y0 += g.getFont().getHeight() + 3;
				
				g.setColor(0xD1CF6F);
				g.fillRect(1, y0 -7, 10, 3);						
				
				Util.drawTextShadow(Util.texts[85],
						g, 10, y0, 0, -1);		
										
				
				break;			
			case 4:
				y0 += 7;
				Util.drawTextShadow(Util.texts[88],
				g, 50, y0, 1, -1);
				y0 += g.getFont().getHeight();				
			
				GameSprites.gasSprites[0].draw(g, 1, y0-5, 0, 0, screenBounds);				
				Util.drawTextShadow(Util.texts[89],g, 28, y0, 0, -1);				
				y0 += g.getFont().getHeight();
				
				Util.drawTextShadow(Util.texts[90],g, 28, y0, 0, -1);				
				y0 += g.getFont().getHeight();				
				
				Util.drawTextShadow(Util.texts[91],g, 28, y0, 0, -1);				
				
				break;	
				
			case 5:
				y0 += 10;
				Util.drawTextShadow(Util.texts[92],
				g, 50, y0, 1, -1);
				y0 += g.getFont().getHeight() + 1;
				
				GameSprites.sisterSprites[0].draw(g, 1, y0, 0, 0, screenBounds);
				Util.drawTextShadow(Util.texts[93], g, 5, y0, 0, -1);										
				y0 += g.getFont().getHeight();
								
				Util.drawTextShadow(Util.texts[94],g, 22, y0, 0, -1);
				y0 += g.getFont().getHeight();
				
				Util.drawTextShadow(Util.texts[95],g, 22, y0, 0, -1);
				y0 += g.getFont().getHeight();
				break;			
				
			
			}
		}
	}
	
	protected static void clearScreen(Graphics g) {
		// Fills the screen bounds with black and leaves the colour set to black.
		g.setColor(0);
		g.fillRect(0, 0, screenBounds.width(), screenBounds.height());
	}
	
	protected void drawAbout(Graphics g) {
		
		clearScreen(g);
		Util.drawTitle(Util.texts[96], g);
		Util.drawStatus(Util.texts[97], g);
		int y0 = 23;
		g.setFont(smallFont);
		// Credits are laid out in fixed steps of 8 to 11 pixels from y 23.
		Util.drawTextShadow("(c) Издатель:", g, 50, y0, 1, -1);
		y0 += 10;
		Util.drawTextShadow("Sample Publisher", g, 50, y0, 1, -1);
		y0 += 8;
		Util.drawTextShadow("www.publisher.example", g, 50, y0, 1, -1);
		y0 += 11;
		Util.drawTextShadow("(c) Разработчик:", g, 50, y0, 1, -1);
		y0 += 10;
		Util.drawTextShadow("Sample Studio TM", g, 50, y0, 1, -1);
		y0 += 10;
		Util.drawTextShadow("www.studio.example", g, 50, y0, 1, -1);
		
		
	}
	
	protected void drawNameEntry(Graphics g) {
		try {
			clearScreen(g);
			Util.drawTitle(Util.texts[98], g);
			Util.drawStatus(Util.texts[99], g);
			Util.drawHint(Util.texts[100], g);
					
			Util.clipToScreen(g);
			// name entry box
			g.setColor(0x606060);
			g.setFont(smallFont);
			g.setColor(0xffffff);
			// The name box spans y 12 to 25, and the text cursor follows the width of the typed
			// name.
			g.drawRect(18, 19 - 7, 61, 13);
			Util.drawTextShadow(nameBuffer.toString(), g, 25, 25, 0, 0xffffff);
			// cursor
			final int curx = 25 + smallFont.stringWidth(nameBuffer.toString());
			if (cursorBlink++ > 0) {
				g.drawLine(curx, 14, curx, 23);
			}
			if (cursorBlink > 1)
				cursorBlink = 0;
	
			int idx = 0;
			g.setFont(smallFont);
			for (int iy = 0; iy < 4; ++iy) {
				for (int ix = 0; ix < columnCount; ++ix) {
					// With seven columns and four rows the largest value checked is 24, so every
					// cell passes and the 28 characters are drawn in order.
					if (iy * 6 + ix < 28) {
						String s = ALPHABET.substring(idx, idx + 1);
						++idx;
						Util.drawTextShadow(s, g, 7 + ix * 14,
								KEYBOARD_MARGIN_TOP + iy * 10, 5, 0xffffff);
					}
				}
			}
			
			Util.drawTextShadow("-", g, 137, 103, 5, 0xffffff);
			
			// The cursor box centres on the cell: column 3 of row 2 gives x 49 and y 62, so the
			// rectangle starts at 44, 48.
			int x = 7 + cursorCol * 14;
			int y = KEYBOARD_MARGIN_TOP + cursorRow * 10 - 3;
			g.setColor(0xffffff);
			g.drawRoundRect(x - 5, y - 14, 10, 11, 4, 4);			
		} catch (Exception ex) {
			Util.log(ex.toString());
			ex.printStackTrace();
		}		
	}
		
	protected void paint(Graphics g) {		
		// Nothing is drawn while hidden. Once bufferReady is set, the image the render thread last
		// filled is copied; before that, the scene is drawn straight onto g.
		if (hidden) {
			return;
		}
		if (bufferReady == true) {
			// draw offscreen buffer (double-buffering)
			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		// otherwise fallback to single-buffering (render directly to screen)
		else {
			paintScene(g);
		}
	}
	
	public void run() {
		
		System.out.println(" 2)mem:  "+Runtime.getRuntime().freeMemory()+"/"+Runtime.getRuntime().totalMemory());	
		// Shared sprites are loaded before the first frame, since the settings, highscore and help
		// screens draw them.
		GameSprites.loadSprites();

		System.out.println(" 3)mem:  "+Runtime.getRuntime().freeMemory()+"/"+Runtime.getRuntime().totalMemory());

		while (true) {
			// Rendering, repainting and sleeping happen under this object's lock, and the lock is
			// held for the whole 30 ms sleep.
			synchronized (this) {
				if (bufferReady == true) {
					renderFrame();
				}

				this.repaint();
				this.serviceRepaints();

				// The thread sleeps 30 ms after every frame, with sound on or off, so the game
				// runs at the same pace either way.
				try {
					Thread.sleep(30);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/** Prepare offscreen buffer for painting */
	private void renderFrame() {
		
		try {
			
			Graphics g = buffer.getGraphics();
			
			
			// Same scene dispatch as paintScene, but drawing into the offscreen buffer. The render
			// loop calls it only once bufferReady is set.
			switch (_scene) {
			
			case -1: // intro

				// The intro draws the logo once and moves straight to loading.
				Image logoImg = Image.createImage("/logo.png");
				g.drawImage(logoImg, 0, 0, 0);							
				setScene(8);

				break;
				
			case 0: // main menu
				drawMainMenu(g,screenBounds);											
				break;
		
				case 1: // name entry
					drawNameEntry(g);
					break;
					
				case 2: // options
					drawSettings(g);
					break;
					
				case 3: // highscores
					drawHighscores(g);
					break;
					
				case 4: // help
					drawHelp(g);				
					break;
					
				case 5: // about
					drawAbout(g);				
					break;					
					
				case 7: // playing
					Game.getInstance().render(g, screenBounds);
					break;

				case 8: // loading
					
				
				// Leaving the loading scene needs both conditions: Midlet.imageCount must have reached
				// 4 and more than 3000 ms must have passed since sceneStartTime. That time is set
				// when the intro scene starts, not when loading starts.
				if (Midlet.imageCount >= 4) {					
					if ((System.currentTimeMillis() - sceneStartTime) > 3000) {
						setScene(0);
					
						// The menu music start uses the same 400 ms limit and timestamp as the
						// menu click.
						if (SoundPlayer.isSoundOn()) {
							if((System.currentTimeMillis()-Game.lastHitSoundTime)>400)
							{					
								Game.lastHitSoundTime = System.currentTimeMillis();
							menuMusic.play();
							}
						}							
						
					}
				}
				break;
			}
			
		} catch (Exception ex) {
			Util.log(ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Set when the class loads and reset each time the intro scene starts.
	 */
	private static long sceneStartTime = System.currentTimeMillis();

	private void paintScene(Graphics g) {
		try {
			switch (_scene) {
			case -1:
				// intro screen
								
				Image logoImg = Image.createImage("/logo.png");
				g.drawImage(logoImg, 0, 0, 0);			
				setScene(8);

				break;			
			case 0: // main menu
				// The main menu draws nothing on this pass. It switches painting to the buffer,
				// which the render loop fills from the next frame.
				bufferReady = true;
				break;
			case 1: // name entry
				drawNameEntry(g);
				break;
			case 2: // options
				drawSettings(g);
				break;
			case 3: // highscores
				drawHighscores(g);
				break;
			case 4: // help
				drawHelp(g);				
				break;
			case 5: // about
				drawAbout(g);				
				break;					
			case 7: // playing
				Game.getInstance().render(g, screenBounds);
				break;			
			case 8: // loading

			// Same exit rule as renderFrame's loading case: four images loaded and more than 3000
			// ms since the intro started.
			if (Midlet.imageCount >= 4) {					
				if ((System.currentTimeMillis() - sceneStartTime) > 3000) {
					
					setScene(0);
				
					if (SoundPlayer.isSoundOn()) {
						if((System.currentTimeMillis()-Game.lastHitSoundTime)>400)
						{					
							Game.lastHitSoundTime = System.currentTimeMillis();
						menuMusic.play();
						}
					}							
																
				}
			}							
			break;

		}
		} catch (Exception ex) {
			Util.log(ex.toString());
			ex.printStackTrace();
		}
	}	
}
