/*
 * MIDlet entry point. The constructor loads the text table and records the instance and its
 * Display. startApp shows the game canvas and sets its scene only on the first start. destroyApp
 * saves settings before signalling the platform.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class Midlet extends MIDlet {

	public static int imageCount = 0;
	public static long lastTime = 0L;
	public static int ticks = 0;
	public static boolean initialized = false;
	public static boolean destroyed = false;
	private static Midlet instance = null;
	private static Display display = null;
	public static boolean ready;
	
	
	public Midlet() {
		try {
			// Texts load before anything reads Util.texts. An IOException is only printed, so
			// startup continues with texts unset.
			Util.loadTexts( this );
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
		
		System.out.println(" first)mem:  "+ Runtime.getRuntime().freeMemory()+"/"
                + Runtime.getRuntime().totalMemory());
		System.out.println(" second)mem:  "+ Runtime.getRuntime().freeMemory()+"/"
                + Runtime.getRuntime().totalMemory());
		ready=true;
		
		
		instance = this;
		display = Display.getDisplay( this );
	}

    public static Midlet getInstance() {
        return instance;
    }

    protected void startApp() throws MIDletStateChangeException {
		Util.log("startApp()");
		try {
			Util.log("_dispaly="+display);
			// Stops the initial scene from being set again when the platform resumes the app after
			// pauseApp.
			if (!initialized) {
				GameCanvas.getInstance().setScene(-1);
				initialized = true;
			}
			display.setCurrent(GameCanvas.getInstance());
		} catch (Exception ex) {
			Util.log( ex.toString() );
			ex.printStackTrace();
		}
    }

    protected void pauseApp() {
		Util.log("pauseApp()");
		notifyPaused();
    }

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException 
    {
		System.out.println("destroyApp("+unconditional+")");
		// Settings are saved before notifyDestroyed, because the app must not do work after that
		// call.
		GameCanvas.getInstance().saveSettings();
		destroyed = true;
		notifyDestroyed();
    }

}
