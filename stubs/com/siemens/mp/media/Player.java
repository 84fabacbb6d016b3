package com.siemens.mp.media;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Stand-in for the phone maker's media player: only the members the game calls, each handed on
 * to a MIDP player of javax.microedition.media. The phone's player stays ready to start again
 * once it has played to its end; MicroEmulator's closes then, so a closed one is opened anew.
 */
public class Player {
	private final String locator;
	private javax.microedition.media.Player player;
	private int loopCount = 1;

	Player(String locator) throws IOException, MediaException {
		this.locator = locator;
		open();
	}

	private void open() throws IOException, MediaException {
		player = javax.microedition.media.Manager.createPlayer(
				Player.class.getResourceAsStream("/" + locator), "audio/midi");
		player.setLoopCount(loopCount);
	}

	public void setLoopCount(int count) {
		loopCount = count;
		player.setLoopCount(count);
	}

	public void realize() throws MediaException {
		player.realize();
	}

	public void prefetch() throws MediaException {
		player.prefetch();
	}

	public void start() throws MediaException {
		player.start();
	}

	public void stop() throws MediaException {
		if (player.getState() == javax.microedition.media.Player.CLOSED) {
			try {
				open();
			} catch (IOException ex) {
				throw new MediaException(ex.toString());
			}
		}
		player.stop();
	}
}
