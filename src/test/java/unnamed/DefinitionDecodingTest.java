/*
 * Decodes items, locs, sequences, colour definitions and varbits from config archives built in
 * memory, each definition written as opcode-led bytes. configs wraps a group-to-file map in an
 * Archive2 whose group requests do nothing and whose takeFile returns the stored bytes. Each test
 * points the loaders' static archives at it and clears their caches first, so no earlier test's
 * definitions are served.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** Each definition kind the client reads, decoded from a config archive holding its bytes. */
class DefinitionDecodingTest {

	/** A config archive of one-file-per-id groups (group -> file id -> bytes). */
	static Archive2 configs(Map<Integer, Map<Integer, byte[]>> content) {
		return new Archive2(false, false) {
			@Override
			void requestGroup(int group) {
			}

			@Override
			byte[] takeFile(int group, int file) {
				// A missing group or file gives null instead of throwing.
				return content.getOrDefault(group, Map.of()).get(file);
			}
		};
	}

	/** Bytes written with a DataOutputStream; strings as CP1252 ended by 0. */
	interface Writer {
		void write(DataOutputStream out) throws IOException;
	}

	static byte[] bytes(Writer writer) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.write(new DataOutputStream(out));
		return out.toByteArray();
	}

	static void string(DataOutputStream out, String text) throws IOException {
		// ISO-8859-1 writes one byte per character, matching CP1252 for the ASCII text written
		// here.
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		out.write(0);
	}

	@Test
	void itemsAndLocsDecodeWithTheirVariants() throws IOException {
		TreeMap<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();
		// Item 4 sets a name, a cost of 18, an action, an option, a noted flag of 5 and one stack
		// variant. Item 5 refers to item 4 as its note.
		groups.put(10, new TreeMap<>(Map.of(
				4, bytes(out -> {
					out.write(2);
					string(out, "Rope");
					out.write(12);
					out.writeInt(18);
					out.write(31);
					string(out, "Hidden");
					out.write(36);
					string(out, "Use");
					out.write(98);
					out.writeShort(5);
					out.write(101);
					out.writeShort(7);
					out.writeShort(5);
					out.write(0);
				}),
				5, bytes(out -> {
					out.write(97);
					out.writeShort(4);
					out.write(16);
					out.write(0);
				}))));
		// Loc 20 sets its name, a size of 2 on opcode 14, and opcode 77 with varp 300 choosing
		// among locs 21, 65535 and 22.
		groups.put(6, new TreeMap<>(Map.of(
				20, bytes(out -> {
					out.write(2);
					string(out, "Door");
					out.write(14);
					out.write(2);
					out.write(77);
					out.writeShort(65535);
					out.writeShort(300);
					out.write(3);
					out.writeShort(21);
					out.writeShort(65535);
					out.writeShort(22);
					out.write(30);
					string(out, "Open");
					out.write(0);
				}),
				21, bytes(out -> out.write(0)),
				22, bytes(out -> out.write(0)))));
		Archive2 configs = configs(groups);
		ObjectDefinition2.archive = configs;
		ObjectDefinition2.membersWorld = false;
		ObjectDefinition2.cache.clear();
		PacketSender.sharedCache = configs;
		PacketSender.cache.clear();

		ObjectDefinition2 rope = ObjectDefinition2.get(4);
		assertEquals("Rope", rope.name);
		assertEquals(18, rope.cost * 1622718377);
		// The action written as Hidden is stored as null.
		assertNull(rope.actions[1]);
		assertEquals("Use", rope.options[1]);
		assertEquals(5, rope.notedFlag * -1422682627);
		// Only the first of the 10 stack variant slots is filled, with id 7.
		assertArrayEquals(new int[] {7, 0, 0, 0, 0, 0, 0, 0, 0, 0}, rope.stackIds);
		ObjectDefinition2 noted = ObjectDefinition2.get(5);
		assertEquals(4, noted.notedId * -1514200885);
		// a members' item on a free world loses its actions
		assertNull(noted.actions[2]);
		// A second get returns the cached instance, not a new decode.
		assertSame(rope, ObjectDefinition2.get(4));

		PacketSender door = PacketSender.get(20);
		assertEquals("Door", door.name);
		assertEquals(2, door.sizeX * -1313509743);
		assertEquals(1, door.sizeY * 3692313);
		assertEquals(1, door.interactive * 128986749);
		// Varp 300 picks the variant: 0 gives loc 21, 1 gives none, and 9, past the listed
		// entries, gives 22.
		BitFieldUtil.packedValues[300] = 0;
		assertEquals(21, PacketSender.transform(door, (byte) 0).id * 658886313);
		BitFieldUtil.packedValues[300] = 1;
		assertNull(PacketSender.transform(door, (byte) 0));
		BitFieldUtil.packedValues[300] = 9;
		assertEquals(22, PacketSender.transform(door, (byte) 0).id * 658886313);
	}

	@Test
	void sequencesUnderlaysAndVarbitsDecode() throws IOException {
		TreeMap<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();
		// One opcode-1 record holding the RGB bytes 255, 0, 0, turned by decode and postDecode
		// into hue, saturation and lightness.
		groups.put(1, new TreeMap<>(Map.of(3, bytes(out -> {
			out.write(1);
			out.write(new byte[] {(byte) 255, 0, 0});
			out.write(0);
		}))));
		// Opcode 1 lists 2 frames: lengths 4 and 6, then the low and then the high halves of each
		// frame id, so frame 0 is 9 << 16 | 1. Opcode 2 sets the loop offset to 1.
		groups.put(12, new TreeMap<>(Map.of(8, bytes(out -> {
			out.write(1);
			out.writeShort(2);
			out.writeShort(4);
			out.writeShort(6);
			out.writeShort(1);
			out.writeShort(2);
			out.writeShort(9);
			out.writeShort(9);
			out.write(2);
			out.writeShort(1);
			out.write(11);
			out.write(0);
		}))));
		groups.put(14, new TreeMap<>(Map.of(2, bytes(out -> {
			out.write(1);
			out.writeShort(40);
			out.write(3);
			out.write(5);
			out.write(0);
		}))));
		Archive2 configs = configs(groups);
		SequenceLoader.initialize(configs, null, null, null, 0);
		SequenceLoader.cache.clear();
		ArrayUtil.archive = configs;
		ArrayUtil.cache.clear();

		ArchiveIndexes walk = SequenceLoader.getSequence(8, 0);
		assertArrayEquals(new int[] {4, 6}, walk.frameLengths);
		assertArrayEquals(new int[] {9 << 16 | 1, 9 << 16 | 2}, walk.frameIds);
		assertEquals(1, walk.loopOffset * 1840097905);
		assertTrue(walk.loopLimited);
		assertFalse(walk.isSkeletal((byte) 0));
		// Sequence 9 has no file, yet getSequence still returns a definition with the defaults:
		// loop offset -1 and max loops 99.
		ArchiveIndexes missing = SequenceLoader.getSequence(9, 0);
		assertEquals(-1, missing.loopOffset * 1840097905);
		assertEquals(99, missing.maxLoops * 956126653);

		NpcLoader red = new NpcLoader();
		red.decode(new Buffer4(Archive2.getFile(configs, 1, 3, 0)), 3, (byte) 0);
		red.postDecode(0);
		// The hue is taken relative to this weight, and pure red gives 0.
		int weight = red.hueMultiplier * 669447941;
		assertEquals(255, red.saturation * -1484197127);
		assertEquals(127, red.lightness * 1152862637);
		assertEquals(0, 256 * (red.hue * -634986741) / weight);

		// Varbit 2 reads as varp 40, bits 3 to 5, the same layout used for varbit 260 elsewhere.
		ArrayUtil varbit = ScriptEngine.lookupFrame(2, 0);
		assertEquals(40, varbit.index * 513673625);
		assertEquals(3, varbit.startBit * -1071189655);
		assertEquals(5, varbit.endBit * 1701175277);
	}
}
