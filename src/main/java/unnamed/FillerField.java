/*
 * Effect that carries a version number and a kind byte: it reads them from a Buffer4 as a short
 * followed by a byte, and writes both into ClanData through writeEntry. The three read overrides
 * behave the same, as do the three write overrides. The static helpers are separate: a kind check
 * against the current client state, clearing MidiManager's selected tracks, setting a vector's
 * coordinates, and a cache-first loader for object definitions.
 */
package unnamed;

public class FillerField extends Effect {
    final ActionList owner;
	/**
	 * Kept as the read short multiplied by one constant, and multiplied by another constant before
	 * writing.
	 */
	int version = -318988023;
	public static final String FILL_WARNING = "Please ensure all characters are populated.";
	byte kind;
	static final int PADDING = 17;

    public static boolean isDefaultKind(int kind, byte mode) {
        try {
            boolean matches;
            // A match requires mode -1, otherwise it throws; a mismatch returns false for any
            // mode.
            if (kind == ClientState.current.typeId * -1095876367) {
                if (mode != -1)
                    throw new IllegalStateException();
                matches = true;
            } else
                matches = false;
            return matches;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fh.ap(" + ')');
        }
    }

    @Override
    void readFieldsAlt(Buffer4 buffer) {
        version = 318988023 * buffer.readShort(169460149);
        kind = buffer.readByte(587875902);
    }

    @Override
    void execute(ClanData buffer, int mode) {
        try {
            buffer.writeEntry(version * -865680697, kind, 563384149);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fh.aj(" + ')');
        }
    }

    @Override
    void applyAlt(ClanData buffer) {
        buffer.writeEntry(version * -865680697, kind, -1906262096);
    }

	@Override
	void readFieldsChecked(Buffer4 buffer, int type) {
		try {
			version = 318988023 * buffer.readShort(1977929691);
			kind = buffer.readByte(587875902);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, "fh.ap(" + ')');
		}
	}

	@Override
	void readFields(Buffer4 buffer) {
		version = 318988023 * buffer.readShort(-1343020576);
		kind = buffer.readByte(587875902);
	}

	@Override
	void applyTo(ClanData out) {
		out.writeEntry(version * -865680697, kind, -2138598445);
	}

    public static void clearCache(byte mode) {
        try {
            MidiManager.selectedTracks.clear();
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fh.am(" + ')');
        }
    }

    FillerField(ActionList owner) {
        this.owner = owner;
    }

    /**
     * The vector is marked dirty before its coordinates are overwritten.
     */
    public static void setPosition(Vector3 matrix, float x, float y, float z) {
        if (matrix == null)
            matrix.validate();
        else {
            matrix.markDirty(-1489939801);
            matrix.x = x;
            matrix.y = y;
            matrix.z = z;
        }
    }

    /**
     * A cache hit returns at once, but throws when mode is -337822175. On a miss the loader reads
     * file 39 for the id and decodes it only when data is present. It then finishes and caches the
     * instance, so a missing file still caches a default definition and later lookups skip the
     * archive read.
     */
    public static ObjectDefinition3 loadCached(int id, int mode) {
        try {
            ObjectDefinition3 instance = (ObjectDefinition3) Cache.lookup(ObjectDefinition3.cache, id);
            if (instance != null) {
                if (mode == -337822175)
                    throw new IllegalStateException();
                return instance;
            }
            byte[] data = Archive2.readFile(ObjectDefinition3.archive, 39, id, -138984167);
            instance = new ObjectDefinition3();
            if (data != null)
                instance.decode(new Buffer4(data), -2040748497);
            ObjectDefinition3.finish(instance, (byte) 1);
            ObjectDefinition3.cache.put(instance, id);
            return instance;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "fh.ap(" + ')');
        }
    }
}
