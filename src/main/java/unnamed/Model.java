/*
 * Holds a lit triangle mesh and draws it through the software rasterizer. copy, merge and copyInto
 * make models whose vertex arrays are their own; scale, rotate90, translate and animate then
 * change those vertices and mark the bounds stale. Each draw entry (renderTile, renderFrame, draw)
 * calls prepare, turns every vertex into camera space and passes it to store, which projects it
 * into the static projected arrays. drawFaces then sorts and fills the faces from those arrays.
 * The projection buffers, camera fields and animation origin are static and shared by all models,
 * so draws and frame applications must not overlap.
 */
package unnamed;

/**
 * A lit model ready to draw: vertices, triangles with an HSL colour per corner (faceColors3 -1 for
 * a flat face, -2 for a hidden one), optional alpha, priority and texture per face, and the vertex
 * and face groups that animation frames move. Drawing projects the vertices from the camera and
 * fills the faces through the triangle rasterizer, farthest first; a face under the mouse adds the
 * model's tag to SceneHelper's stack of hovered entities.
 */
public class Model extends RenderableModel implements net.runelite.api.Model {

	/** Model reused for each animated copy (ObjectCache.unpack), and its face alpha buffer. */
	static Model scratchTable = new Model();

	/**
	 * At one byte long it passes copyInto's length check only for models of at most one face; any
	 * larger model gets a new alpha array instead.
	 */
	static byte[] scratchBuffer = new byte[1];

	/** Camera of the scene draw in progress, for renderFrame. */
	static int cameraX;

	/**
	 * Subtracted from the vertical (y) coordinate in renderFrame.
	 */
	static int cameraZ;

	/**
	 * Subtracted from z in renderFrame.
	 */
	static int cameraY;

	/**
	 * Angles use 2048 steps a turn; renderFrame masks them with 2047 before the table lookup.
	 */
	static int cameraPitch;

	static int cameraYaw;

	/**
	 * Screen x per vertex, written by store and indexed like the vertex arrays; shared by every
	 * model and valid only until the next model is projected.
	 */
	static int[] projectedX = new int[4096];

	static int[] projectedY = new int[4096];

	/**
	 * Camera-space depth of each vertex; below 50 store writes no screen position and drawFaces
	 * skips every face using that vertex.
	 */
	static int[] projectedDepth = new int[4096];

	/**
	 * Count of vertices in use; the arrays may be longer, since copyInto allocates 100 spare.
	 */
	int vertexCount;

	int[] verticesX;

	int[] verticesY;

	int[] verticesZ;

	int faceCount;

	/**
	 * Indices into the vertex arrays, shared by reference between a model and its copies.
	 */
	int[] faceIndicesA;

	int[] faceIndicesB;

	int[] faceIndicesC;

	/**
	 * Lit HSL of corner A, or of the whole face when it is flat; for a textured face only its low
	 * 7 bits (lightness) are used.
	 */
	int[] faceColors1;

	int[] faceColors2;

	/**
	 * Null means every face is flat and none is hidden, as drawFaces and faceRgb read it.
	 */
	int[] faceColors3;

	/**
	 * Carried through copyInto and toModel; drawFaces orders faces by depth alone.
	 */
	byte[] faceRenderPriorities;

	/**
	 * One value from 0 to 255 per face, changed by type 5 transforms; drawFaces does not read
	 * them.
	 */
	byte[] faceAlphas;

	/**
	 * -1 for an untextured face; null when no face has a texture.
	 */
	short[] faceTextures;

	byte priority;

	/** Vertex indices per animation group, and face indices per alpha group. */
	int[][] vertexLabels;

	int[][] faceLabelsAlpha;

	/** Faces counted for the animated-copy buffers. */
	int packedSize;

	/**
	 * Set by prepare and cleared by every vertex change, so prepare recomputes only after a
	 * change.
	 */
	boolean boundsValid;

	/**
	 * Horizontal distance from the origin to the farthest vertex, rounded up.
	 */
	int xzRadius;

	/**
	 * Combines xzRadius with the height above the origin, not with the full y extent.
	 */
	int radius;

	/**
	 * Bounds from prepare; all 0 for a model with no vertices.
	 */
	int minX;

	int maxX;

	int minY;

	int maxY;

	int minZ;

	int maxZ;

	/**
	 * Leaves every array null; merge and toModel fill them.
	 */
	Model() {
	}

	@Override
	protected Model getActiveModel(byte dummy) {
		return this;
	}

	@Override
	public int getVerticesCount() {
		return this.vertexCount;
	}

	/**
	 * Returns a fresh float array of only the used vertices, so spare capacity past vertexCount is
	 * never exposed.
	 */
	@Override
	public float[] getVerticesX() {
		return toFloats(this.verticesX, this.vertexCount);
	}

	@Override
	public float[] getVerticesY() {
		return toFloats(this.verticesY, this.vertexCount);
	}

	@Override
	public float[] getVerticesZ() {
		return toFloats(this.verticesZ, this.vertexCount);
	}

	/**
	 * Copies the first count values, widened to float; count must not exceed values.length.
	 */
	static float[] toFloats(int[] values, int count) {
		float[] out = new float[count];
		for (int i = 0; i < count; ++i) {
			out[i] = (float) values[i];
		}
		return out;
	}

	/** The RGB average of three colours. */
	static int blend(int a, int b, int c) {
		// Each channel sum is at most 765, so dividing by 3 keeps it within 0 to 255; reds of 255,
		// 0 and 0 give 85.
		int r = (a >> 16 & 255) + (b >> 16 & 255) + (c >> 16 & 255);
		int g = (a >> 8 & 255) + (b >> 8 & 255) + (c >> 8 & 255);
		int l = (a & 255) + (b & 255) + (c & 255);
		return r / 3 << 16 | g / 3 << 8 | l / 3;
	}

	/**
	 * A copy with its own vertices (and face alphas unless shared), so scaling, turning or
	 * animating it leaves this model as it is.
	 */
	static Model copy(Model model, boolean shareAlphas) {
		// A null alphaBuffer makes copyInto allocate a new alpha array when one is needed.
		Model copy = new Model();
		model.copyInto(copy, shareAlphas, null);
		return copy;
	}

	/** One model of the given models' vertices and faces (their groups are left behind). */
	static Model merge(Model[] models, int count) {
		Model merged = new Model();
		// One textured part makes the whole merged model carry a texture array, with -1 on the
		// faces of untextured parts; alphas and priorities stay null.
		boolean textured = false;
		for (int i = 0; i < count; ++i) {
			merged.vertexCount += models[i].vertexCount;
			merged.faceCount += models[i].faceCount;
			textured |= models[i].faceTextures != null;
		}
		int vertices = merged.vertexCount;
		int faces = merged.faceCount;
		merged.verticesX = new int[vertices];
		merged.verticesY = new int[vertices];
		merged.verticesZ = new int[vertices];
		merged.faceIndicesA = new int[faces];
		merged.faceIndicesB = new int[faces];
		merged.faceIndicesC = new int[faces];
		merged.faceColors1 = new int[faces];
		merged.faceColors2 = new int[faces];
		merged.faceColors3 = new int[faces];
		merged.faceTextures = textured ? new short[faces] : null;
		merged.packedSize = faces;
		vertices = 0;
		faces = 0;
		// vertices now holds the vertex offset of the current part, and each part's face indices
		// are shifted by it; with parts of 10 and 6 vertices, index 2 of the second part becomes
		// 12.
		for (int i = 0; i < count; ++i) {
			Model model = models[i];
			System.arraycopy(model.verticesX, 0, merged.verticesX, vertices, model.vertexCount);
			System.arraycopy(model.verticesY, 0, merged.verticesY, vertices, model.vertexCount);
			System.arraycopy(model.verticesZ, 0, merged.verticesZ, vertices, model.vertexCount);
			for (int face = 0; face < model.faceCount; ++face, ++faces) {
				merged.faceIndicesA[faces] = model.faceIndicesA[face] + vertices;
				merged.faceIndicesB[faces] = model.faceIndicesB[face] + vertices;
				merged.faceIndicesC[faces] = model.faceIndicesC[face] + vertices;
				merged.faceColors1[faces] = model.faceColors1[face];
				merged.faceColors2[faces] = model.faceColors2[face];
				// A part with a null faceColors3 is all flat, so its faces get -1.
				merged.faceColors3[faces] = model.faceColors3 == null ? -1 : model.faceColors3[face];
				if (textured) {
					merged.faceTextures[faces] = model.faceTextures == null ? -1 : model.faceTextures[face];
				}
			}
			vertices += model.vertexCount;
		}
		return merged;
	}

	/** The shared copy used while one animated model is drawn. */
	Model decode(boolean shareAlphas, Model target, byte[] alphaBuffer) {
		this.copyInto(target, shareAlphas, alphaBuffer);
		return target;
	}

	void prepareDecode() {
		this.packedSize = this.faceCount;
	}

	/**
	 * Only the vertices and, unless shared, the face alphas are copied; every face, colour,
	 * texture and group array is shared by reference, so changes to those show in both models.
	 */
	void copyInto(Model target, boolean shareAlphas, byte[] alphaBuffer) {
		target.vertexCount = this.vertexCount;
		target.faceCount = this.faceCount;
		target.packedSize = this.faceCount;
		// Grows only when too small, and then with 100 spare, so a reused target such as
		// scratchTable stops reallocating once it fits its largest model; vertexCount, not length,
		// bounds the used part.
		if (target.verticesX == null || target.verticesX.length < this.vertexCount) {
			target.verticesX = new int[this.vertexCount + 100];
			target.verticesY = new int[this.vertexCount + 100];
			target.verticesZ = new int[this.vertexCount + 100];
		}
		System.arraycopy(this.verticesX, 0, target.verticesX, 0, this.vertexCount);
		System.arraycopy(this.verticesY, 0, target.verticesY, 0, this.vertexCount);
		System.arraycopy(this.verticesZ, 0, target.verticesZ, 0, this.vertexCount);
		// With shareAlphas, or with no alphas, both models hold the same array, so a type 5
		// transform on the copy changes the source's alphas too.
		if (shareAlphas || this.faceAlphas == null) {
			target.faceAlphas = this.faceAlphas;
		} else {
			// The buffer is reused only if it is long enough; its bytes past faceCount keep their
			// old values.
			target.faceAlphas = alphaBuffer != null && alphaBuffer.length >= this.faceCount ? alphaBuffer : new byte[this.faceCount];
			System.arraycopy(this.faceAlphas, 0, target.faceAlphas, 0, this.faceCount);
		}
		target.faceIndicesA = this.faceIndicesA;
		target.faceIndicesB = this.faceIndicesB;
		target.faceIndicesC = this.faceIndicesC;
		target.faceColors1 = this.faceColors1;
		target.faceColors2 = this.faceColors2;
		target.faceColors3 = this.faceColors3;
		target.faceRenderPriorities = this.faceRenderPriorities;
		target.faceTextures = this.faceTextures;
		target.priority = this.priority;
		target.vertexLabels = this.vertexLabels;
		target.faceLabelsAlpha = this.faceLabelsAlpha;
		// The vertices were replaced, so prepare must recompute the bounds.
		target.boundsValid = false;
	}

	/** Face alphas of its own, so changing them leaves the models sharing the old ones alone. */
	public Model cloneTransparencies() {
		if (this.faceAlphas != null) {
			this.faceAlphas = this.faceAlphas.clone();
		}
		return this;
	}

	/** Turns the model a quarter turn about the vertical axis. */
	void rotate90() {
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			// (x, z) becomes (z, -x): the vertex (10, 0, 3) turns to (3, 0, -10).
			this.verticesX[i] = this.verticesZ[i];
			this.verticesZ[i] = -x;
		}
		this.invalidate();
	}

	/** Scales each axis by value / 128. */
	void scale(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			// 128 keeps the size and 64 halves it, so 300 becomes 150; integer division truncates
			// toward zero.
			this.verticesX[i] = this.verticesX[i] * x / 128;
			this.verticesY[i] = this.verticesY[i] * y / 128;
			this.verticesZ[i] = this.verticesZ[i] * z / 128;
		}
		this.invalidate();
	}

	/**
	 * Adds the offset to every vertex and marks the bounds stale.
	 */
	void translate(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesX[i] += x;
			this.verticesY[i] += y;
			this.verticesZ[i] += z;
		}
		this.invalidate();
	}

	/** Marks the bounds stale after the vertices changed. */
	void invalidate() {
		this.boundsValid = false;
	}

	/** Works out the bounds, the height above the ground and the horizontal radius. */
	void prepare() {
		if (this.boundsValid) {
			return;
		}
		this.boundsValid = true;
		// top tracks the smallest y and starts at 0, so a model lying wholly at or below the
		// origin gets height 0.
		int top = 0;
		int radius = 0;
		this.minX = this.minY = this.minZ = Integer.MAX_VALUE;
		this.maxX = this.maxY = this.maxZ = Integer.MIN_VALUE;
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			int y = this.verticesY[i];
			int z = this.verticesZ[i];
			top = Math.min(top, y);
			radius = Math.max(radius, x * x + z * z);
			this.minX = Math.min(this.minX, x);
			this.maxX = Math.max(this.maxX, x);
			this.minY = Math.min(this.minY, y);
			this.maxY = Math.max(this.maxY, y);
			this.minZ = Math.min(this.minZ, z);
			this.maxZ = Math.max(this.maxZ, z);
		}
		// Without vertices the bounds would keep their extreme start values, so they are zeroed.
		if (this.vertexCount == 0) {
			this.minX = this.maxX = this.minY = this.maxY = this.minZ = this.maxZ = 0;
		}
		// Adding 0.99 before truncating rounds up: a squared radius of 50 gives a root of 7.07 and
		// an xzRadius of 8.
		this.xzRadius = (int) (Math.sqrt((double) radius) + 0.99D);
		// xzRadius 8 with top -6 gives sqrt(100) + 0.99, so radius 10.
		this.radius = (int) (Math.sqrt((double) (this.xzRadius * this.xzRadius + top * top)) + 0.99D);
		this.modelHeight = -top * 877832493;
	}

	/**
	 * The box around the model turned by orientation (2048 steps a turn): centre offsets and half
	 * extents, for testing it against the mouse ray.
	 */
	static Info getInfo(Model model, int orientation) {
		int sin = Rasterizer2.sinTable[orientation & 2047];
		int cos = Rasterizer2.cosTable[orientation & 2047];
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;
		int minZ = Integer.MAX_VALUE;
		int maxZ = Integer.MIN_VALUE;
		for (int i = 0; i < model.vertexCount; ++i) {
			int x = model.verticesX[i];
			int z = model.verticesZ[i];
			// The same turn as renderTile's orientation, in fixed point: the shift by 16 divides
			// by 65536, the scale of the sine and cosine tables.
			int turnedX = z * sin + x * cos >> 16;
			int turnedZ = z * cos - x * sin >> 16;
			minX = Math.min(minX, turnedX);
			maxX = Math.max(maxX, turnedX);
			minY = Math.min(minY, model.verticesY[i]);
			maxY = Math.max(maxY, model.verticesY[i]);
			minZ = Math.min(minZ, turnedZ);
			maxZ = Math.max(maxZ, turnedZ);
		}
		if (model.vertexCount == 0) {
			minX = maxX = minY = maxY = minZ = maxZ = 0;
		}
		// The centre uses integer division and the half extents round up: an extent from -5 to 4
		// gives centre 0 (since -1 / 2 is 0) and half size 5.
		return new Info((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2, (maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
	}

	/**
	 * Applies one frame of an animation: each of the frame's transforms (origin, translate,
	 * rotate, scale, alpha) acts on the vertex or face groups its skin names.
	 */
	void animate(FrameLoader frames, int frameId) {
		// Does nothing for a model without vertex groups, for frame id -1, or when the frame is
		// not loaded.
		if (this.vertexLabels == null || frameId == -1 || frames == null) {
			return;
		}
		ModelFrameReader frame = frames.frames[frameId];
		if (frame == null) {
			return;
		}
		this.applyFrame(frame);
	}

	void applyFrame(ModelFrameReader frame) {
		NetworkConfig skin = frame.definition;
		// The origin is reset for each frame, so a rotate or scale with no origin transform before
		// it acts about (0, 0, 0).
		originX = 0;
		originY = 0;
		originZ = 0;
		// Transforms run in the frame's order, and each one reads the vertices as the previous
		// ones left them.
		for (int i = 0; i < frame.entryCount; ++i) {
			int index = frame.indices[i];
			// skin.weights gives the transform type and skin.layerWeights the groups it acts on,
			// for the skin entry the frame names.
			this.transform(skin.weights[index], skin.layerWeights[index], frame.typeA[i], frame.typeB[i], frame.typeC[i]);
		}
		this.invalidate();
	}

	/**
	 * Centre set by a type 0 transform and read by the rotate and scale transforms after it;
	 * static, so it is shared by all models.
	 */
	static int originX;

	static int originY;

	static int originZ;

	/**
	 * Group ids past the model's groups are skipped rather than failing.
	 */
	void transform(int type, int[] labels, int dx, int dy, int dz) {
		if (type == 0) {
			// The origin: the centre of the named groups' vertices, plus the offset.
			int count = 0;
			originX = 0;
			originY = 0;
			originZ = 0;
			for (int label : labels) {
				if (label < this.vertexLabels.length) {
					for (int vertex : this.vertexLabels[label]) {
						originX += this.verticesX[vertex];
						originY += this.verticesY[vertex];
						originZ += this.verticesZ[vertex];
						++count;
					}
				}
			}
			// Two vertices at x 10 and 20 with dx 5 give originX 20; with no vertices the offset
			// alone becomes the origin.
			if (count > 0) {
				originX = originX / count + dx;
				originY = originY / count + dy;
				originZ = originZ / count + dz;
			} else {
				originX = dx;
				originY = dy;
				originZ = dz;
			}
		} else if (type == 1) {
			// Type 1 moves each vertex of the named groups by the offset; a vertex in two named
			// groups moves twice.
			for (int label : labels) {
				if (label < this.vertexLabels.length) {
					for (int vertex : this.vertexLabels[label]) {
						this.verticesX[vertex] += dx;
						this.verticesY[vertex] += dy;
						this.verticesZ[vertex] += dz;
					}
				}
			}
		} else if (type == 2) {
			// Rotation about the origin: angles of 256 steps a turn, roll, then pitch, then yaw.
			for (int label : labels) {
				if (label < this.vertexLabels.length) {
					for (int vertex : this.vertexLabels[label]) {
						// Moving the vertex to the origin first makes the turns happen about it;
						// the last three steps move it back.
						this.verticesX[vertex] -= originX;
						this.verticesY[vertex] -= originY;
						this.verticesZ[vertex] -= originZ;
						// Each byte angle times 8 is an index of the 2048-step tables, so 64
						// becomes 512, a quarter turn.
						int pitch = (dx & 255) * 8;
						int yaw = (dy & 255) * 8;
						int roll = (dz & 255) * 8;
						if (roll != 0) {
							int sin = Rasterizer2.sinTable[roll];
							int cos = Rasterizer2.cosTable[roll];
							int x = this.verticesY[vertex] * sin + this.verticesX[vertex] * cos >> 16;
							this.verticesY[vertex] = this.verticesY[vertex] * cos - this.verticesX[vertex] * sin >> 16;
							this.verticesX[vertex] = x;
						}
						if (pitch != 0) {
							int sin = Rasterizer2.sinTable[pitch];
							int cos = Rasterizer2.cosTable[pitch];
							int y = this.verticesY[vertex] * cos - this.verticesZ[vertex] * sin >> 16;
							this.verticesZ[vertex] = this.verticesY[vertex] * sin + this.verticesZ[vertex] * cos >> 16;
							this.verticesY[vertex] = y;
						}
						if (yaw != 0) {
							int sin = Rasterizer2.sinTable[yaw];
							int cos = Rasterizer2.cosTable[yaw];
							int x = this.verticesZ[vertex] * sin + this.verticesX[vertex] * cos >> 16;
							this.verticesZ[vertex] = this.verticesZ[vertex] * cos - this.verticesX[vertex] * sin >> 16;
							this.verticesX[vertex] = x;
						}
						this.verticesX[vertex] += originX;
						this.verticesY[vertex] += originY;
						this.verticesZ[vertex] += originZ;
					}
				}
			}
		} else if (type == 3) {
			for (int label : labels) {
				if (label < this.vertexLabels.length) {
					for (int vertex : this.vertexLabels[label]) {
						// Scales about the origin, with 128 meaning unchanged: dx 256 doubles the
						// distance, so x 30 with originX 10 becomes 50.
						this.verticesX[vertex] = (this.verticesX[vertex] - originX) * dx / 128 + originX;
						this.verticesY[vertex] = (this.verticesY[vertex] - originY) * dy / 128 + originY;
						this.verticesZ[vertex] = (this.verticesZ[vertex] - originZ) * dz / 128 + originZ;
					}
				}
			}
		} else if (type == 5 && this.faceLabelsAlpha != null && this.faceAlphas != null) {
			for (int label : labels) {
				if (label < this.faceLabelsAlpha.length) {
					for (int face : this.faceLabelsAlpha[label]) {
						int alpha = (this.faceAlphas[face] & 255) + dx * 8;
						this.faceAlphas[face] = (byte) Math.max(0, Math.min(255, alpha));
					}
				}
			}
		}
	}

	/**
	 * Draws the model turned by orientation at (x, y, z) relative to the camera (x east, y down,
	 * z north), the camera looking with the given pitch and yaw sines and cosines.
	 */
	void renderTile(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		this.prepare();
		int count = this.vertexCount;
		ensureCapacity(count);
		int orientSin = Rasterizer2.sinTable[orientation & 2047];
		int orientCos = Rasterizer2.cosTable[orientation & 2047];
		for (int i = 0; i < count; ++i) {
			int vx = this.verticesX[i];
			int vy = this.verticesY[i];
			int vz = this.verticesZ[i];
			if (orientation != 0) {
				int t = vz * orientSin + vx * orientCos >> 16;
				vz = vz * orientCos - vx * orientSin >> 16;
				vx = t;
			}
			vx += x;
			vy += y;
			vz += z;
			int t = vz * yawSin + vx * yawCos >> 16;
			vz = vz * yawCos - vx * yawSin >> 16;
			vx = t;
			// Pitch turns y and z; only after it is z the depth that store divides by.
			t = vy * pitchCos - vz * pitchSin >> 16;
			vz = vy * pitchSin + vz * pitchCos >> 16;
			vy = t;
			this.store(i, vx, vy, vz);
		}
		this.drawFaces(tag);
	}

	/**
	 * Draws the model after a world transform (a sub-scene's), placed at (x, y, z) in the scene
	 * and seen from the camera of the scene draw in progress.
	 */
	void renderFrame(int orientation, Matrix2 matrix, int x, int y, int z, long tag) {
		// Unlike renderTile, reads the camera from the static fields and applies the matrix in
		// float, after the orientation turn and before the camera offset.
		this.prepare();
		int count = this.vertexCount;
		ensureCapacity(count);
		int pitchSin = Rasterizer2.sinTable[cameraPitch & 2047];
		int pitchCos = Rasterizer2.cosTable[cameraPitch & 2047];
		int yawSin = Rasterizer2.sinTable[cameraYaw & 2047];
		int yawCos = Rasterizer2.cosTable[cameraYaw & 2047];
		int orientSin = Rasterizer2.sinTable[orientation & 2047];
		int orientCos = Rasterizer2.cosTable[orientation & 2047];
		for (int i = 0; i < count; ++i) {
			float fx = this.verticesX[i];
			float fy = this.verticesY[i];
			float fz = this.verticesZ[i];
			if (orientation != 0) {
				float t = (fz * orientSin + fx * orientCos) / 65536.0F;
				fz = (fz * orientCos - fx * orientSin) / 65536.0F;
				fx = t;
			}
			if (matrix != null) {
				// Read as a column-major 4x4: indices 12, 13 and 14 are the translation and the
				// bottom row is ignored.
				float[] m = matrix.values();
				float tx = m[0] * fx + m[4] * fy + m[8] * fz + m[12];
				float ty = m[1] * fx + m[5] * fy + m[9] * fz + m[13];
				float tz = m[2] * fx + m[6] * fy + m[10] * fz + m[14];
				fx = tx;
				fy = ty;
				fz = tz;
			}
			// Truncation to int happens after the matrix; the scene's vertical is cameraZ and its
			// north-south is cameraY.
			int vx = (int) fx + x - cameraX;
			int vy = (int) fy + y - cameraZ;
			int vz = (int) fz + z - cameraY;
			int t = vz * yawSin + vx * yawCos >> 16;
			vz = vz * yawCos - vx * yawSin >> 16;
			vx = t;
			t = vy * pitchCos - vz * pitchSin >> 16;
			vz = vy * pitchSin + vz * pitchCos >> 16;
			vy = t;
			this.store(i, vx, vy, vz);
		}
		this.drawFaces(tag);
	}

	/**
	 * Draws the model for an item icon or an interface: turned by yaw, roll (zan), pitch (yan)
	 * about itself, moved by the offsets and seen with pitch xan.
	 */
	void draw(int yaw, int yan, int zan, int xan, int offsetX, int offsetY, int offsetZ) {
		this.prepare();
		int count = this.vertexCount;
		ensureCapacity(count);
		int sinYaw = Rasterizer2.sinTable[yaw & 2047];
		int cosYaw = Rasterizer2.cosTable[yaw & 2047];
		int sinYan = Rasterizer2.sinTable[yan & 2047];
		int cosYan = Rasterizer2.cosTable[yan & 2047];
		int sinZan = Rasterizer2.sinTable[zan & 2047];
		int cosZan = Rasterizer2.cosTable[zan & 2047];
		int sinXan = Rasterizer2.sinTable[xan & 2047];
		int cosXan = Rasterizer2.cosTable[xan & 2047];
		for (int i = 0; i < count; ++i) {
			int x = this.verticesX[i];
			int y = this.verticesY[i];
			int z = this.verticesZ[i];
			int t;
			// The order is zan, yaw, yan about the model itself, then the offset, then xan as the
			// view pitch; here yaw turns y and z and yan turns x and z.
			if (zan != 0) {
				t = y * sinZan + x * cosZan >> 16;
				y = y * cosZan - x * sinZan >> 16;
				x = t;
			}
			if (yaw != 0) {
				t = y * cosYaw - z * sinYaw >> 16;
				z = y * sinYaw + z * cosYaw >> 16;
				y = t;
			}
			if (yan != 0) {
				t = z * sinYan + x * cosYan >> 16;
				z = z * cosYan - x * sinYan >> 16;
				x = t;
			}
			x += offsetX;
			y += offsetY;
			z += offsetZ;
			t = y * cosXan - z * sinXan >> 16;
			z = y * sinXan + z * cosXan >> 16;
			y = t;
			this.store(i, x, y, z);
		}
		// Tag -1 turns picking off for icons and interfaces.
		this.drawFaces(-1L);
	}

	/**
	 * Grows all three shared buffers together, with 100 spare, dropping their old contents; must
	 * run before any vertex is stored.
	 */
	static void ensureCapacity(int count) {
		if (projectedX.length < count) {
			projectedX = new int[count + 100];
			projectedY = new int[count + 100];
			projectedDepth = new int[count + 100];
		}
	}

	/**
	 * Perspective divide, screen offset = coordinate × scale / depth: x 100 at depth 500 with
	 * scale 512 lands 102 pixels right of centre. Vertices nearer than 50 keep whatever screen
	 * position was there, which drawFaces never reads because it skips their faces.
	 */
	void store(int i, int x, int y, int z) {
		projectedDepth[i] = z;
		if (z >= 50) {
			projectedX[i] = Rasterizer2.getCenterX() + x * Rasterizer2.getScale() / z;
			projectedY[i] = Rasterizer2.getCenterY() + y * Rasterizer2.getScale() / z;
		}
	}

	/**
	 * Fills the visible faces farthest first; a face with a corner too close to the camera is
	 * left out. With the mouse in the viewport, the tag is added once when a face lies under it.
	 */
	void drawFaces(long tag) {
		// A new order array on each call, sized for every face.
		int count = this.faceCount;
		long[] order = new long[count];
		int n = 0;
		for (int i = 0; i < count; ++i) {
			if (this.faceColors3 != null && this.faceColors3[i] == -2) {
				continue;
			}
			int a = this.faceIndicesA[i];
			int b = this.faceIndicesB[i];
			int c = this.faceIndicesC[i];
			if (projectedDepth[a] < 50 || projectedDepth[b] < 50 || projectedDepth[c] < 50) {
				continue;
			}
			int depth = projectedDepth[a] + projectedDepth[b] + projectedDepth[c];
			// The key puts the inverted depth sum above the face index, so an ascending sort puts
			// the deepest face first: a sum of 1500 sorts before 900 because MAX_VALUE - 1500 is
			// smaller. The low 20 bits hold the index, which limits a model to 1048576 faces.
			order[n++] = ((long) (Integer.MAX_VALUE - depth) << 20) | i;
		}
		java.util.Arrays.sort(order, 0, n);
		// Picking needs a real tag and SceneHelper.sceneBusy set.
		boolean picking = tag != -1L && SceneHelper.sceneBusy;
		int mouseX = SceneHelper.sceneX * 317529445;
		int mouseY = SceneHelper.sceneY * 1184550409;
		boolean picked = false;
		for (int k = 0; k < n; ++k) {
			// Recovers the face index from the low 20 bits of the key.
			int i = (int) (order[k] & 0xfffff);
			int a = this.faceIndicesA[i];
			int b = this.faceIndicesB[i];
			int c = this.faceIndicesC[i];
			int rgb = this.faceRgb(i);
			Rasterizer2.setTriangleBounds(projectedX[a], projectedX[b], projectedX[c]);
			// a textured face takes its texels, its corners a, b, c on the texture's corners
			// (0, 0), (1, 0) and (0, 1), shaded by its lightness
			int[] texels = this.faceTextures == null || this.faceTextures[i] == -1 || Rasterizer2.state.textureLoader == null ? null
					: Rasterizer2.state.textureLoader.getTexturePixels(this.faceTextures[i], 0);
			if (texels != null) {
				// The texture is taken as square, so its side is the square root of its texel
				// count: 4096 texels give 64.
				int size = (int) Math.sqrt(texels.length);
				Rasterizer2.fillTexturedTriangle(projectedY[a], projectedY[b], projectedY[c], projectedX[a], projectedX[b], projectedX[c], (float) projectedDepth[a],
						(float) projectedDepth[b], (float) projectedDepth[c], texels, 0, 0, size, 0, 0, size, this.faceColors1[i] & 127);
			} else {
				Rasterizer2.fillTriangle(projectedY[a], projectedY[b], projectedY[c], projectedX[a], projectedX[b], projectedX[c], (float) projectedDepth[a], (float) projectedDepth[b], (float) projectedDepth[c], rgb);
			}
			// Faces are tested in draw order, but only the first hit counts, so the tag is pushed
			// at most once per draw however many faces cover the mouse.
			if (picking && !picked && Grid.inside(mouseX, mouseY, new int[] {projectedX[a], projectedY[a]}, new int[] {projectedX[b], projectedY[b]}, new int[] {projectedX[c], projectedY[c]})) {
				picked = true;
			}
		}
		// The tag is pushed only while the packed stack has room.
		if (picked && SceneHelper.stackPointer * -1755695005 < SceneHelper.packedStack.length) {
			SceneHelper.pushPackedValue(tag);
		}
	}

	/**
	 * A textured face takes hue and saturation from its texture's colour and lightness from its
	 * own; a flat face takes its first colour; a smooth face takes the average of its three
	 * corners, since fillTriangle takes one colour per face.
	 */
	int faceRgb(int face) {
		int first = this.faceColors1[face];
		if (this.faceTextures != null && this.faceTextures[face] != -1 && Rasterizer2.state.textureLoader != null) {
			int hsl = Rasterizer2.state.textureLoader.getTextureColor(this.faceTextures[face], 1205864267);
			// 0xff80 keeps the texture's hue and saturation bits and 127 the face's 7 lightness
			// bits: texture HSL 0x1234 with face lightness 0x45 gives palette index 0x1245.
			return Rasterizer2.palette[(hsl & 0xff80) | (first & 127)];
		}
		if (this.faceColors3 == null || this.faceColors3[face] == -1) {
			return Rasterizer2.palette[first & 0xffff];
		}
		return blend(Rasterizer2.palette[first & 0xffff], Rasterizer2.palette[this.faceColors2[face] & 0xffff], Rasterizer2.palette[this.faceColors3[face] & 0xffff]);
	}
}
