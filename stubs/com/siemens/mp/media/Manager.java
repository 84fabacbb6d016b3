package com.siemens.mp.media;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Stand-in for the phone maker's media API, which no registry serves: only the member the game
 * calls. The locator names a resource in the jar, such as sounds/moto.mid.
 */
public class Manager {

	public static Player createPlayer(String locator) throws IOException, MediaException {
		return new Player(locator);
	}
}
