/*
 * Plain holder of parallel per-entry arrays and a flag, with no logic.
 */
package unnamed;

/**
 * Up to eleven byte arrays with a second array, a size and a checksum each (filled by
 * CurveUtil.setArchiveEntry).
 */
public class ArchiveSet {
	byte[][] archiveData;
	byte[][] archiveExtra;
	int[] archiveSizes;
	int[] archiveChecksums;
	boolean hasArchives;
}
