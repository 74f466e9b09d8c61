/*
 * Carries one queued disk read or write: its key, data bytes and target sector file.
 */
package unnamed;

/**
 * One job of the disk worker (RequestWorker): kind 0 writes data for key into file, kind 1 reads
 * it. kind is stored encoded (read as kind * 960110547).
 */
public class SectorRequest extends LinkedNode {
	int kind;
	long key;
	byte[] data;
	SectorFile file;
}
