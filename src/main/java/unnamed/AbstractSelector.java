package unnamed;

/** A sound that a sample stream plays: the base of SoundSample (SampleStream.currentSource). */
public abstract class AbstractSelector {
}
