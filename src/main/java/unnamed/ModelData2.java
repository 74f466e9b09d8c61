/*
 * Holds an unlit model and turns it into a Model. Bytes reach it through load and the byte
 * constructor, which passes readable data to decode; the parts constructor merges several models;
 * recolor and replaceColor edit colours and textures in place before lighting. toModel calls
 * validate to work out the normals once, shades each face from them, and builds the animation
 * groups with groups. invalidate must follow any vertex change so that the next toModel recomputes
 * the normals.
 */
package unnamed;

/**
 * An unlit model as the models archive holds it: vertices, triangles with an HSL colour (or a
 * texture) each, render type, priority, alpha, and the vertex and face groups that animations
 * move. Decoded from the archive's format (a footer of 18 bytes giving the counts and section
 * sizes), recoloured and retextured by definitions, merged from parts, and lit into a Model.
 */
public class ModelData2 extends RenderableModel {

	int vertexCount;

	int[] vertexX;

	int[] vertexY;

	int[] vertexZ;

	int faceCount;

	int[] faceA;

	int[] faceB;

	int[] faceC;

	/**
	 * 16-bit HSL whose low 7 bits are the lightness that shade replaces; 127 for a textured face
	 * after decode.
	 */
	short[] faceColors;

	/**
	 * -1 for an untextured face; null unless decode found render flags or a merged part had
	 * textures.
	 */
	short[] faceTextures;

	/** 0 smooth (lit per corner), 1 flat, 2 hidden, 3 flat and unlit. */
	byte[] faceRenderTypes;

	/**
	 * Priority per face, or null when every face uses priority.
	 */
	byte[] facePriorities;

	byte priority;

	byte[] faceAlphas;

	/**
	 * Group id per vertex (-1 for none after a merge); groups turns these into Model.vertexLabels.
	 */
	int[] vertexSkins;

	/**
	 * Group id per face, turned into Model.faceLabelsAlpha the same way.
	 */
	int[] faceSkins;

	/** Light of the model when the scene lights it (applyLighting). */
	int ambient = 64;

	int contrast = 768;

	/** Per-vertex normals (x, y, z, faces summed), null until worked out. */
	int[][] normals;

	/** Per-face normals of flat faces. */
	int[][] faceNormals;

	ModelData2() {
	}

	/** Decodes a model; a footer marking a later format gives an empty model. */
	ModelData2(byte[] data) {
		int length = data.length;
		// Footers ending in -1 after -1, -2 or -3 mark formats decode cannot read, so the model
		// keeps zero counts and empty arrays.
		if (length >= 2 && data[length - 1] == -1 && (data[length - 2] == -1 || data[length - 2] == -2 || data[length - 2] == -3)) {
			this.vertexX = new int[0];
			this.vertexY = new int[0];
			this.vertexZ = new int[0];
			this.faceA = new int[0];
			this.faceB = new int[0];
			this.faceC = new int[0];
			this.faceColors = new short[0];
			return;
		}
		this.decode(data);
	}

	/** Merges the parts into one model, keeping each part's vertices, faces and groups. */
	ModelData2(ModelData2[] parts, int count) {
		// The first pass sums the counts and decides which optional arrays the merge needs: one
		// part having an array makes the merged model carry it for every face.
		boolean renderTypes = false;
		boolean priorities = false;
		boolean alphas = false;
		boolean textures = false;
		boolean vertexGroups = false;
		boolean faceGroups = false;
		// -1 means no part's priority has been seen yet; parts with different single priorities
		// force a per-face array in which each face takes its part's priority.
		this.priority = -1;
		for (int i = 0; i < count; ++i) {
			ModelData2 part = parts[i];
			// Null parts are skipped in both passes.
			if (part == null) {
				continue;
			}
			this.vertexCount += part.vertexCount;
			this.faceCount += part.faceCount;
			renderTypes |= part.faceRenderTypes != null;
			alphas |= part.faceAlphas != null;
			textures |= part.faceTextures != null;
			vertexGroups |= part.vertexSkins != null;
			faceGroups |= part.faceSkins != null;
			if (part.facePriorities != null) {
				priorities = true;
			} else if (this.priority == -1) {
				this.priority = part.priority;
			} else if (this.priority != part.priority) {
				priorities = true;
			}
		}
		this.vertexX = new int[this.vertexCount];
		this.vertexY = new int[this.vertexCount];
		this.vertexZ = new int[this.vertexCount];
		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		this.faceRenderTypes = renderTypes ? new byte[this.faceCount] : null;
		this.facePriorities = priorities ? new byte[this.faceCount] : null;
		this.faceAlphas = alphas ? new byte[this.faceCount] : null;
		this.faceTextures = textures ? new short[this.faceCount] : null;
		this.vertexSkins = vertexGroups ? new int[this.vertexCount] : null;
		this.faceSkins = faceGroups ? new int[this.faceCount] : null;
		int vertexBase = 0;
		int faceBase = 0;
		for (int i = 0; i < count; ++i) {
			ModelData2 part = parts[i];
			if (part == null) {
				continue;
			}
			// Vertices keep their coordinates; only face indices are shifted by vertexBase.
			for (int v = 0; v < part.vertexCount; ++v) {
				this.vertexX[vertexBase + v] = part.vertexX[v];
				this.vertexY[vertexBase + v] = part.vertexY[v];
				this.vertexZ[vertexBase + v] = part.vertexZ[v];
				if (vertexGroups) {
					this.vertexSkins[vertexBase + v] = part.vertexSkins != null ? part.vertexSkins[v] : -1;
				}
			}
			for (int f = 0; f < part.faceCount; ++f) {
				int face = faceBase + f;
				// After a 20-vertex part, index 3 of the next part becomes 23.
				this.faceA[face] = part.faceA[f] + vertexBase;
				this.faceB[face] = part.faceB[f] + vertexBase;
				this.faceC[face] = part.faceC[f] + vertexBase;
				this.faceColors[face] = part.faceColors[f];
				if (renderTypes) {
					// Parts without an array get defaults: render type 0 (smooth), alpha 0,
					// texture -1, group -1.
					this.faceRenderTypes[face] = part.faceRenderTypes != null ? part.faceRenderTypes[f] : 0;
				}
				if (priorities) {
					this.facePriorities[face] = part.facePriorities != null ? part.facePriorities[f] : part.priority;
				}
				if (alphas) {
					this.faceAlphas[face] = part.faceAlphas != null ? part.faceAlphas[f] : 0;
				}
				if (textures) {
					this.faceTextures[face] = part.faceTextures != null ? part.faceTextures[f] : -1;
				}
				if (faceGroups) {
					this.faceSkins[face] = part.faceSkins != null ? part.faceSkins[f] : -1;
				}
			}
			vertexBase += part.vertexCount;
			faceBase += part.faceCount;
		}
	}

	/** The model with that id from the models archive, or null while it is not loaded. */
	static ModelData2 load(Archive2 archive, int id, int file) {
		byte[] data = Archive2.getFile(archive, id, file, -138984167);
		return data == null ? null : new ModelData2(data);
	}

	/**
	 * One unsigned byte.
	 */
	static int u8(byte[] data, int pos) {
		return data[pos] & 255;
	}

	/**
	 * Big-endian unsigned 16 bits: bytes 0x01 0x02 give 258.
	 */
	static int u16(byte[] data, int pos) {
		return (data[pos] & 255) << 8 | data[pos + 1] & 255;
	}

	/** Reads a signed smart at pos[0]: one byte (value - 64) or two (value - 49152). */
	static int smart(byte[] data, int[] pos) {
		int peek = data[pos[0]] & 255;
		// Byte 70 gives 6; bytes 0x80 0x05 give 32773 - 49152 = -16379.
		if (peek < 128) {
			pos[0] += 1;
			return peek - 64;
		}
		int value = u16(data, pos[0]) - 49152;
		pos[0] += 2;
		return value;
	}

	void decode(byte[] data) {
		// The last 18 bytes hold two 16-bit counts, six single bytes, then four 16-bit section
		// lengths.
		int footer = data.length - 18;
		int vertexCount = u16(data, footer);
		int faceCount = u16(data, footer + 2);
		int texturedFaceCount = u8(data, footer + 4);
		int renderFlags = u8(data, footer + 5);
		int priority = u8(data, footer + 6);
		int alphaFlag = u8(data, footer + 7);
		int faceGroupFlag = u8(data, footer + 8);
		int vertexGroupFlag = u8(data, footer + 9);
		int xLength = u16(data, footer + 10);
		int yLength = u16(data, footer + 12);
		int zLength = u16(data, footer + 14);
		int indexLength = u16(data, footer + 16);
		// Sections lie back to back from offset 0 in this order, and an optional one takes space
		// only when its flag is set, so the offsets must be summed in exactly this order.
		int pos = 0;
		int vertexFlagsPos = pos;
		pos += vertexCount;
		int faceTypesPos = pos;
		pos += faceCount;
		int prioritiesPos = pos;
		if (priority == 255) {
			pos += faceCount;
		}
		int faceGroupsPos = pos;
		if (faceGroupFlag == 1) {
			pos += faceCount;
		}
		int renderTypesPos = pos;
		if (renderFlags == 1) {
			pos += faceCount;
		}
		int vertexGroupsPos = pos;
		if (vertexGroupFlag == 1) {
			pos += vertexCount;
		}
		int alphasPos = pos;
		if (alphaFlag == 1) {
			pos += faceCount;
		}
		int indicesPos = pos;
		pos += indexLength;
		int colorsPos = pos;
		pos += faceCount * 2;
		// Textured-face entries take 6 bytes each and are skipped, not read.
		pos += texturedFaceCount * 6;
		int xPos = pos;
		pos += xLength;
		int yPos = pos;
		pos += yLength;
		int zPos = pos;
		this.vertexCount = vertexCount;
		this.faceCount = faceCount;
		this.vertexX = new int[vertexCount];
		this.vertexY = new int[vertexCount];
		this.vertexZ = new int[vertexCount];
		this.faceA = new int[faceCount];
		this.faceB = new int[faceCount];
		this.faceC = new int[faceCount];
		this.faceColors = new short[faceCount];
		if (vertexGroupFlag == 1) {
			this.vertexSkins = new int[vertexCount];
		}
		// Render flag 1 brings both render types and textures.
		if (renderFlags == 1) {
			this.faceRenderTypes = new byte[faceCount];
			this.faceTextures = new short[faceCount];
		}
		// 255 means one priority byte per face; any other value is the priority of every face.
		if (priority == 255) {
			this.facePriorities = new byte[faceCount];
		} else {
			this.priority = (byte) priority;
		}
		if (alphaFlag == 1) {
			this.faceAlphas = new byte[faceCount];
		}
		if (faceGroupFlag == 1) {
			this.faceSkins = new int[faceCount];
		}
		// One-element arrays let smart advance three separate read positions.
		int[] xs = {xPos};
		int[] ys = {yPos};
		int[] zs = {zPos};
		int x = 0;
		int y = 0;
		int z = 0;
		// Coordinates are deltas from the previous vertex, present only when the vertex's flag bit
		// is set (1 for x, 2 for y, 4 for z): flags 5 with deltas 3 and -2 move x by 3 and z by
		// -2.
		for (int i = 0; i < vertexCount; ++i) {
			int flags = u8(data, vertexFlagsPos + i);
			int dx = (flags & 1) != 0 ? smart(data, xs) : 0;
			int dy = (flags & 2) != 0 ? smart(data, ys) : 0;
			int dz = (flags & 4) != 0 ? smart(data, zs) : 0;
			x += dx;
			y += dy;
			z += dz;
			this.vertexX[i] = x;
			this.vertexY[i] = y;
			this.vertexZ[i] = z;
			if (vertexGroupFlag == 1) {
				this.vertexSkins[i] = u8(data, vertexGroupsPos + i);
			}
		}
		for (int i = 0; i < faceCount; ++i) {
			this.faceColors[i] = (short) u16(data, colorsPos + i * 2);
			if (renderFlags == 1) {
				int flags = u8(data, renderTypesPos + i);
				// Bit 0 is the render type, so only 0 or 1 comes from here; bit 1 marks a texture.
				this.faceRenderTypes[i] = (byte) (flags & 1);
				if ((flags & 2) == 2) {
					// A textured face keeps its texture id where the colour was.
					this.faceTextures[i] = this.faceColors[i];
					// 127 fills only the 7 lightness bits, and toModel shades from that.
					this.faceColors[i] = 127;
				} else {
					this.faceTextures[i] = -1;
				}
			}
			if (priority == 255) {
				this.facePriorities[i] = data[prioritiesPos + i];
			}
			if (alphaFlag == 1) {
				this.faceAlphas[i] = data[alphasPos + i];
			}
			if (faceGroupFlag == 1) {
				this.faceSkins[i] = u8(data, faceGroupsPos + i);
			}
		}
		// Each face is given against the last index read: type 1 names three new indices, 2 keeps
		// the previous face's first and last, 3 its last two, 4 its first two swapped.
		int[] idx = {indicesPos};
		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;
		for (int i = 0; i < faceCount; ++i) {
			int type = u8(data, faceTypesPos + i);
			if (type == 1) {
				// Each index is a smart delta from the last index read: last 10 with deltas 2, 3
				// and -1 gives 12, 15 and 14.
				a = smart(data, idx) + last;
				last = a;
				b = smart(data, idx) + last;
				last = b;
				c = smart(data, idx) + last;
				last = c;
			} else if (type == 2) {
				b = c;
				c = smart(data, idx) + last;
				last = c;
			} else if (type == 3) {
				a = c;
				c = smart(data, idx) + last;
				last = c;
			} else if (type == 4) {
				int swap = a;
				a = b;
				b = swap;
				c = smart(data, idx) + last;
				last = c;
			}
			this.faceA[i] = a;
			this.faceB[i] = b;
			this.faceC[i] = c;
		}
	}

	/** Replaces the face colour from by to. */
	void recolor(short from, short to) {
		for (int i = 0; i < this.faceCount; ++i) {
			if (this.faceColors[i] == from) {
				this.faceColors[i] = to;
			}
		}
	}

	/** Replaces the face texture from by to. */
	void replaceColor(short from, short to) {
		// Does nothing for a model with no textures.
		if (this.faceTextures != null) {
			for (int i = 0; i < this.faceCount; ++i) {
				if (this.faceTextures[i] == from) {
					this.faceTextures[i] = to;
				}
			}
		}
	}

	/** Works out the normals if they are not known. */
	void validate() {
		// Normals stay cached until invalidate.
		if (this.normals != null) {
			return;
		}
		this.normals = new int[this.vertexCount][4];
		this.faceNormals = new int[this.faceCount][];
		for (int i = 0; i < this.faceCount; ++i) {
			int a = this.faceA[i];
			int b = this.faceB[i];
			int c = this.faceC[i];
			// The cross product of the edges a→b and a→c gives the face normal, its direction set
			// by the winding order.
			int ux = this.vertexX[b] - this.vertexX[a];
			int uy = this.vertexY[b] - this.vertexY[a];
			int uz = this.vertexZ[b] - this.vertexZ[a];
			int vx = this.vertexX[c] - this.vertexX[a];
			int vy = this.vertexY[c] - this.vertexY[a];
			int vz = this.vertexZ[c] - this.vertexZ[a];
			int nx = uy * vz - vy * uz;
			int ny = uz * vx - vz * ux;
			int nz = ux * vy - vx * uy;
			// Halving all three together keeps the direction while keeping the squares in the
			// length from overflowing.
			while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192) {
				nx >>= 1;
				ny >>= 1;
				nz >>= 1;
			}
			// Normalised to length 256, so (0, 0, 8192) becomes (0, 0, 256); a degenerate face
			// gives a zero normal, and length 1 avoids dividing by zero.
			int length = (int) Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
			if (length <= 0) {
				length = 1;
			}
			nx = nx * 256 / length;
			ny = ny * 256 / length;
			nz = nz * 256 / length;
			int type = this.faceRenderTypes == null ? 0 : this.faceRenderTypes[i];
			// Smooth faces add their normal to each corner and count one more face there; flat
			// faces keep their own normal; types 2 and 3 need none.
			if (type == 0) {
				for (int vertex : new int[] {a, b, c}) {
					this.normals[vertex][0] += nx;
					this.normals[vertex][1] += ny;
					this.normals[vertex][2] += nz;
					++this.normals[vertex][3];
				}
			} else if (type == 1) {
				this.faceNormals[i] = new int[] {nx, ny, nz};
			}
		}
	}

	/** Drops the normals after the vertices changed. */
	void invalidate() {
		this.normals = null;
		this.faceNormals = null;
	}

	static int shade(int hsl, int light) {
		// Scales the colour's lightness by light / 128 and keeps it within 2..126: lightness 100
		// with light 96 gives 75.
		light = light * (hsl & 127) >> 7;
		if (light < 2) {
			light = 2;
		} else if (light > 126) {
			light = 126;
		}
		// The upper 9 bits, hue and saturation, are kept.
		return (hsl & 0xff80) + light;
	}

	/**
	 * Lights the model with the light vector (x, y, z) at the given ambient light and contrast:
	 * smooth faces per corner, flat faces once, and builds the animation groups.
	 */
	Model toModel(int ambient, int contrast, int x, int y, int z) {
		this.validate();
		// scale brings the light's length times contrast / 256 into the dot products: a light of
		// (-50, -10, -50) has magnitude 71, which with contrast 768 gives scale 213.
		int magnitude = (int) Math.sqrt((double) (x * x + y * y + z * z));
		int scale = magnitude * contrast >> 8;
		if (scale == 0) {
			scale = 1;
		}
		Model model = new Model();
		model.vertexCount = this.vertexCount;
		// Vertices and face indices are cloned so that moving the Model leaves this data alone;
		// priorities and textures are shared by reference.
		model.verticesX = this.vertexX.clone();
		model.verticesY = this.vertexY.clone();
		model.verticesZ = this.vertexZ.clone();
		model.faceCount = this.faceCount;
		model.packedSize = this.faceCount;
		model.faceIndicesA = this.faceA.clone();
		model.faceIndicesB = this.faceB.clone();
		model.faceIndicesC = this.faceC.clone();
		model.faceColors1 = new int[this.faceCount];
		model.faceColors2 = new int[this.faceCount];
		model.faceColors3 = new int[this.faceCount];
		model.faceAlphas = this.faceAlphas == null ? null : this.faceAlphas.clone();
		model.faceRenderPriorities = this.facePriorities;
		model.priority = this.priority;
		model.faceTextures = this.faceTextures;
		for (int i = 0; i < this.faceCount; ++i) {
			int type = this.faceRenderTypes == null ? 0 : this.faceRenderTypes[i];
			int hsl = this.faceColors[i] & 0xffff;
			if (type == 0) {
				// Each corner is lit from the summed normal of its vertex.
				model.faceColors1[i] = shade(hsl, ambient + light(this.normals[this.faceA[i]], x, y, z, scale));
				model.faceColors2[i] = shade(hsl, ambient + light(this.normals[this.faceB[i]], x, y, z, scale));
				model.faceColors3[i] = shade(hsl, ambient + light(this.normals[this.faceC[i]], x, y, z, scale));
			} else if (type == 1) {
				int[] n = this.faceNormals[i];
				// Flat faces divide by 1.5 times scale, not by scale times a face count.
				int dot = (x * n[0] + y * n[1] + z * n[2]) / (scale / 2 + scale);
				model.faceColors1[i] = shade(hsl, ambient + dot);
				model.faceColors3[i] = -1;
			} else if (type == 3) {
				// Type 3 gets a fixed first colour with no shading.
				model.faceColors1[i] = 128;
				model.faceColors3[i] = -1;
			} else {
				// Any other type is hidden: only faceColors3 is set, to -2, which drawFaces skips.
				model.faceColors3[i] = -2;
			}
		}
		model.vertexLabels = groups(this.vertexSkins, this.vertexCount);
		model.faceLabelsAlpha = groups(this.faceSkins, this.faceCount);
		return model;
	}

	static int light(int[] normal, int x, int y, int z, int scale) {
		// Dividing by the face count as well averages the summed normal; a vertex on no smooth
		// face has a count of 0, clamped to 1, and its zero normal gives no light.
		int count = Math.max(normal[3], 1);
		return (x * normal[0] + y * normal[1] + z * normal[2]) / (scale * count);
	}

	/** The indices of each group, from a group id per element (-1 for none). */
	static int[][] groups(int[] ids, int count) {
		if (ids == null) {
			return null;
		}
		// Counting sort: size each group, allocate, then fill, so the indices within a group stay
		// ascending. Ids {1, -1, 1, 0} give {{3}, {0, 2}}, and all -1 gives an empty array.
		int max = -1;
		for (int i = 0; i < count; ++i) {
			max = Math.max(max, ids[i]);
		}
		int[] sizes = new int[max + 1];
		for (int i = 0; i < count; ++i) {
			if (ids[i] >= 0) {
				++sizes[ids[i]];
			}
		}
		int[][] groups = new int[max + 1][];
		for (int g = 0; g <= max; ++g) {
			groups[g] = new int[sizes[g]];
			sizes[g] = 0;
		}
		for (int i = 0; i < count; ++i) {
			int g = ids[i];
			if (g >= 0) {
				groups[g][sizes[g]++] = i;
			}
		}
		return groups;
	}
}
