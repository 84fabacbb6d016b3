/*
 * Plays a new game from the menu to the race. It then reads the GAME record store directly to
 * check that the save starts with the stage and track that were raced.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class NewGameTest {

	@Test
	public void briefingThenRightSoftKeyThenTrackBannerThenRaceAndTheSaveHoldsStageAndTrack() throws Exception {
		Phone.choose(1);
		// Scene 7 is the race canvas, and state 15 with stage 0 is shown before the race. Setting
		// the stage and track here chooses where the race starts.
		assertEquals(7, Phone.scene());
		assertEquals(15, Game.state.stage);
		assertEquals(0, Game.stage);
		Game.stage = 1;
		Game.subStage = 2;
		Phone.key(Phone.SOFT_RIGHT);
		// States 1 and then 4 must follow the right soft key within five seconds each.
		Phone.await(() -> Game.state.stage == 1, 5000);
		Phone.await(() -> Game.state.stage == 4, 5000);

		RecordStore store = RecordStore.openRecordStore("GAME", false);
		DataInputStream save = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		store.closeRecordStore();
		// Record 1 starts with two ints: stage 1, then track 2.
		assertEquals(1, save.readInt());
		assertEquals(2, save.readInt());
		Phone.menu();
	}
}
