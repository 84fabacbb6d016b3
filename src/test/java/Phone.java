import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts the MIDlet once in MicroEmulator without a window, with the Siemens device stand-in and
 * record stores kept in files under a fresh home folder, and sends keys to its canvas as the
 * phone does. main is the next start of the MIDlet on the same record stores.
 */
public class Phone {
	/**
	 * Key codes as keyPressed gets them; digits, '*' and '#' go as their characters.
	 */
	public static final int SOFT_LEFT = -1, SOFT_RIGHT = -4, UP = -59, DOWN = -60, LEFT = -61, RIGHT = -62;
	static boolean started;
	/** The player that was playing once the main menu came up. */
	static Object startMusic;
	/** What the game printed since record(). */
	static final ByteArrayOutputStream output = new ByteArrayOutputStream();

	static synchronized GameCanvas start() throws Exception {
		if (!started) {
			// Set by restart, so a second JVM opens the same record stores as this one.
			String home = System.getProperty("phone.home");
			if (home == null) {
				home = Files.createTempDirectory(Paths.get("target"), "phone").toAbsolutePath().toString();
				System.setProperty("phone.home", home);
			}
			// The file record stores land under user.home.
			System.setProperty("user.home", home);
			// The system class loader makes the MIDlet's classes the very ones the tests reach by
			// name and by reflection.
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "file",
					"--device", "siemens/device.xml", "Midlet" });
			// Ready once the menu is up and its music plays, or sound is off.
			await(() -> scene() == 0 && (get(SoundPlayer.class, "playing") != null || !SoundPlayer.isSoundOn()),
					30000);
			startMusic = get(SoundPlayer.class, "playing");
			started = true;
		}
		return GameCanvas.getInstance();
	}

	/** Brings the game back to the main menu, from the race through its own quit key. */
	static GameCanvas menu() throws Exception {
		GameCanvas canvas = start();
		// The race is left through its own quit key, as a player would leave it.
		if (scene() == 7) {
			key(SOFT_LEFT);
		} else {
			// Holds the canvas as a frame does, so the scene never changes mid-frame.
			synchronized (canvas) {
				call(canvas, "setScene", 0);
			}
		}
		return canvas;
	}

	/** Chooses the main menu's entry with the left soft key. */
	static GameCanvas choose(int entry) throws Exception {
		GameCanvas canvas = menu();
		GameCanvas.menuSelection = entry;
		key(SOFT_LEFT);
		return canvas;
	}

	/** A new game's race on the given stage and track, once its banner is over. */
	static void race(int stage, int track) throws Exception {
		choose(1);
		Game.stage = stage;
		Game.subStage = track;
		key(SOFT_RIGHT);
		await(() -> Game.state.stage == 4, 10000);
	}

	static void press(int code) throws Exception {
		GameCanvas canvas = start();
		// Same lock, so a key never lands in the middle of a frame.
		synchronized (canvas) {
			canvas.keyPressed(code);
		}
	}

	static void key(int code) throws Exception {
		press(code);
		// A destroyed MIDlet's render thread may wait for a repaint forever, holding the canvas.
		if (!Midlet.destroyed) {
			GameCanvas canvas = GameCanvas.getInstance();
			synchronized (canvas) {
				canvas.keyReleased(code);
			}
		}
	}

	static int scene() throws Exception {
		return ((Integer) get(GameCanvas.getInstance(), "_scene")).intValue();
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits for the condition, checked between two frames of the game. */
	static void await(Condition condition, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			Object lock = GameCanvas.getInstance();
			synchronized (lock) {
				if (condition.holds()) {
					return;
				}
			}
			// The condition runs at least once before the timeout is checked; tests pass 0 ms to
			// change fields once between frames.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(5);
		}
	}

	/** Drives on at full throttle, the barrier held back at the horizon, until the condition holds. */
	static void drive(Condition until, long ms) throws Exception {
		await(() -> {
			Entity barrier = (Entity) get(Game.getInstance(), "obstacle");
			if (barrier != null) {
				// Row 15 keeps the barrier at the horizon, so it never reaches the player.
				barrier.row = 15;
			}
			// Pressed on every check and never released, which holds the throttle open.
			GameCanvas.getInstance().keyPressed(UP);
			return until.holds();
		}, ms);
	}

	/** Copies what the game prints from now on into output. */
	static void record() {
		output.reset();
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				output.write(b);
				out.write(b);
			}
		}, true));
		// Standard error goes into the copy too, so printed stack traces are caught.
		System.setErr(System.out);
	}

	static Field field(Object owner, String name) throws Exception {
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		// Only fields declared on that very class, not inherited ones; a Class owner means a
		// static field.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner instanceof Class ? null : owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner instanceof Class ? null : owner, value);
	}

	static Object call(Object owner, String name, Object... args) throws Exception {
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		for (Method m : type.getDeclaredMethods()) {
			// The first method with that name and argument count wins; invoke unboxes the boxed
			// arguments.
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(owner instanceof Class ? null : owner, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Starts the MIDlet again in a new JVM on this one's record stores, presses the keys there and
	 * answers what it then holds: option, sound on, stage, track, game state, destroyed.
	 */
	static String[] restart(int... keys) throws Exception {
		menu();
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-Djava.awt.headless=true");
		// The child opens this JVM's record stores.
		command.add("-Dphone.home=" + System.getProperty("phone.home"));
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("Phone");
		for (int code : keys) {
			command.add(String.valueOf(code));
		}
		final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// A daemon timer kills a hung child after 60 s; readLine then ends and the failure shows
		// what it printed.
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				process.destroy();
			}
		}, 60000);
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		StringBuilder printed = new StringBuilder();
		for (String line; (line = reader.readLine()) != null;) {
			printed.append(line).append('\n');
			// The answer line may follow other output; its six fields are split on spaces.
			if (line.contains("ANSWER ")) {
				return line.substring(line.indexOf("ANSWER ") + 7).split(" ");
			}
		}
		throw new AssertionError(printed);
	}

	public static void main(String[] args) throws Exception {
		try {
			start();
			for (String code : args) {
				key(Integer.parseInt(code));
			}
			System.out.println("ANSWER " + GameCanvas.option + " " + SoundPlayer.isSoundOn() + " " + Game.stage + " "
					+ Game.subStage + " " + Game.state.stage + " " + Midlet.destroyed);
		} finally {
			// exit ends the JVM whatever threads are left; an exception is lost here, so restart
			// sees no answer and fails with the output.
			System.exit(0);
		}
	}
}
