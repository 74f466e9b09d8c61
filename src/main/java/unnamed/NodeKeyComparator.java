/*
 * Holds the sound-effect mixer that is created while audio loads.
 */
package unnamed;

/**
 * Holds the mixer of the sound effects (queued sounds and area sounds), set in the INIT_AUDIO
 * loading stage and fed into the output beside the music.
 */
final class NodeKeyComparator {
	static DelayedAudioSink nodeCache;
}
