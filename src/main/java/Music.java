/**
 * Four shared sound players, each built once when the interface is initialized, from a MIDI file
 * under sounds/.
 */
public interface Music {
	public static final SoundPlayer menuMusic = new SoundPlayer("moto.mid");
	public static final SoundPlayer boomMusic = new SoundPlayer("boom.mid");
	public static final SoundPlayer fireMusic = new SoundPlayer("fire.mid");
	public static final SoundPlayer hitMusic = new SoundPlayer("hit.mid");
    
}
