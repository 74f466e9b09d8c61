/*
 * Loads every frame file of one group from the first archive into a ModelFrameReader stored at
 * that file's id, so callers can ask per frame whether it carries alpha. The first file's two
 * leading bytes choose the skin to load from the second archive. That one NetworkConfig is then
 * shared by all frames of the group. A separate static helper builds a Cache2 from shared file
 * handles.
 */
package unnamed;

public class FrameLoader extends LinkNode {

	public static final int KIND_SKIN = 2;

	static final int KIND_FRAME = 4;

	/**
	 * Slots are filled at each listed file id, so lookups use file ids and not load order.
	 */
	ModelFrameReader[] frames;
	 static Canvas2[] cachedBatches;
	public boolean hasAlpha(int id, byte dummy) {
		try {
			return this.frames[id].hasAlpha;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "jk.ap(" 
					+ ')');
		}
	}

	public boolean hasAlphaFrame(int id) {
		return this.frames[id].hasAlpha;
	}

	public FrameLoader(Archive2 archive, Archive2 archive2, int skinId) {
		this.frames = new ModelFrameReader[archive.getFileCount(skinId, -1751081198)];
		NetworkConfig skin = null;
		int[] fileIds = archive.getFileIds(skinId, (byte) 79);

		int count = 0;
		for (; count < fileIds.length; ++count) {
			byte[] frameData = Archive2.readFile(archive, skinId, fileIds[count],
					-138984167);
			if (null == skin) {
				// Big-endian 16-bit skin id: for example, bytes 0x01 and 0x2C give 300. Only the
				// first file's bytes choose the skin.
				int head = (frameData[0] & 255) << 8 | frameData[1] & 255;
				byte[] body = archive2.loadFile(head, 0, -1626650413);
				skin = new NetworkConfig(head, body);
			}

			this.frames[fileIds[count]] = new ModelFrameReader(frameData, skin);
		}
	}

	static Cache2 createRenderState(int slotIndex, boolean isPow2, boolean flagA, boolean flagB,
			boolean trace, int traceId) {

		try {
			SectorFile sectorFile = null;
			// With no data file open, the Cache2 receives a null SectorFile and the remaining
			// arguments unchanged.
			if (CurveInterpolator.dataFile != null) {
				sectorFile = new SectorFile(slotIndex,
						CurveInterpolator.dataFile,
						CurveInterpolator.indexFiles[slotIndex],
						1000000);
			}

			return new Cache2(sectorFile, BitFieldUtil.tableRef,
					ScriptOpcodes2.pmHolder, slotIndex, isPow2,
					flagA, flagB, trace, false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e,
					"jk.hv(" + ')');
		}
	}

}
