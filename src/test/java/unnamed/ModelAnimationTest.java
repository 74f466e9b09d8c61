/*
 * Encodes a one-face model in the models archive's byte layout, decodes it with ModelData2 and
 * lights it into a Model. It then poses a copy with one frame decoded against a one-transform
 * skin. The test checks that only the vertex in group 1 moves and that the source model keeps its
 * pose.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

/**
 * A model read from the models archive's format, lit, and posed by one animation frame decoded
 * against its skin.
 */
class ModelAnimationTest {

	/**
	 * Three vertices (0,0,0), (10,0,0), (0,0,10), the last in vertex group 1, one face, colour
	 * 0x1234: sections in the archive's order, then the 18-byte footer.
	 */
	static byte[] triangle() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Vertex 0 takes no delta, vertex 1 takes an x delta, and vertex 2 takes x and z deltas.
		// With the deltas below, x runs 0, 10, 0 and z runs 0, 0, 10.
		out.writeBytes(new byte[] {0, 1, 5});       // vertex flags: which deltas follow
		out.writeBytes(new byte[] {1});             // face type 1: three new indices
		out.writeBytes(new byte[] {0, 0, 1});       // vertex groups
		// Each signed smart byte here is its value minus 64, so 64 is 0 and 65 is +1.
		out.writeBytes(new byte[] {64, 65, 65});    // face indices 0, +1, +1 as signed smarts
		out.writeBytes(new byte[] {0x12, 0x34});    // face colour
		// By the same minus-64 rule, 74 is +10 and 54 is -10.
		out.writeBytes(new byte[] {74, 54});        // x deltas +10, -10
		out.writeBytes(new byte[] {74});            // z delta +10
		// footer: 3 vertices, 1 face, no textures/render types/priorities/alpha/face groups,
		// vertex groups, then the x, y, z and index section lengths
		out.writeBytes(new byte[] {0, 3, 0, 1, 0, 0, 0, 0, 0, 1, 0, 2, 0, 0, 0, 1, 0, 3});
		return out.toByteArray();
	}

	@Test
	void frameMovesItsGroupOnly() {
		ModelData2 data = new ModelData2(triangle());
		assertEquals(3, data.vertexCount);
		assertArrayEquals(new int[] {0, 10, 0}, data.vertexX);
		assertArrayEquals(new int[] {0, 0, 10}, data.vertexZ);
		// The face's indices 0, +1, +1 add up to corners 0, 1 and 2.
		assertArrayEquals(new int[] {0, 1, 2}, new int[] {data.faceA[0], data.faceB[0], data.faceC[0]});
		Model model = data.toModel(64, 768, -50, -10, -50);

		// Skin: one transform, type 1 (translate), acting on group 1.
		NetworkConfig skin = new NetworkConfig(0, new byte[] {1, 1, 1, 1});
		// Frame: skin id, one entry, flags x and z, then x +5 and z -3 as signed smarts.
		ModelFrameReader frame = new ModelFrameReader(new byte[] {0, 0, 1, 5, 69, 61}, skin);

		// The posed copy must not share vertex arrays with the source, which the last assertion
		// checks.
		Model posed = Model.copy(model, true);
		posed.applyFrame(frame);
		// Only vertex 2, the one in group 1, moves: x goes 0 + 5 = 5 and z goes 10 - 3 = 7. Only
		// the three vertices are compared.
		assertArrayEquals(new int[] {0, 10, 5}, java.util.Arrays.copyOf(posed.verticesX, 3));
		assertArrayEquals(new int[] {0, 0, 7}, java.util.Arrays.copyOf(posed.verticesZ, 3));
		// The model the copy came from keeps its pose.
		assertArrayEquals(new int[] {0, 10, 0}, java.util.Arrays.copyOf(model.verticesX, 3));
	}
}
