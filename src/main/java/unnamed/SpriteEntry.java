/*
 * Parses one table index from the extra config archive into maps, one map per column in file
 * order, so a column number is a position in that list. Each map sends a value to the row ids that
 * hold it. The column's type code decides whether its values are read as Integer, Long or String,
 * and a lookup key has to be of that same class to match, since an Integer never equals a Long.
 * getList hands the search to AnimatedTexture.lookupList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The index of one database table (group id, file 0 of the extra config archive): per column, a
 * map from each value to the list of row ids holding it.
 *
 * Format: the column count (byte); per column its value type (a type code byte, see
 * ModeUtil.modeForCode), the value count (ushort), and per value the value (int, long or string),
 * its row count (ushort) and the row ids (ushorts).
 */
public class SpriteEntry extends LinkNode {

	final List<Map<Object, List<Integer>>> maps = new ArrayList<>();

	SpriteEntry(Archive2 archive, int id) {
		byte[] data = Archive2.getFile(archive, id, 0, 0);
		// With no data the constructor leaves maps empty rather than failing, so every column
		// lookup finds nothing.
		if (data == null) {
			return;
		}
		Buffer4 buffer = new Buffer4(data);
		int columns = Buffer4.readUnsignedByte(buffer, (byte) 0);
		for (int column = 0; column < columns; column++) {
			ValueType type = ModeUtil.modeForCode(Buffer4.readUnsignedByte(buffer, (byte) 0), (byte) 2);
			Map<Object, List<Integer>> map = new HashMap<>();
			int values = buffer.readUnsignedShort(0);
			for (int i = 0; i < values; i++) {
				Object value;
				if (type.javaType == Integer.class) {
					value = Buffer4.readIntValue(buffer, 0);
				} else if (type.javaType == Long.class) {
					value = buffer.readLongValue(0);
				} else {
					value = buffer.readStringValue(0);
				}
				List<Integer> rows = new ArrayList<>();
				int count = buffer.readUnsignedShort(0);
				for (int row = 0; row < count; row++) {
					rows.add(buffer.readUnsignedShort(0));
				}
				// A value that appears twice in a column keeps only its later row list.
				map.put(value, rows);
			}
			this.maps.add(map);
		}
	}

	/** The rows whose column holds key (see AnimatedTexture.lookupList). */
	List getList(Object key, int column) {
		return AnimatedTexture.lookupList(this, key, column);
	}
}
