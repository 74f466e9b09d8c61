/*
 * Holds scene-wide statics and the helpers around them. These are a 1000-slot stack of 64-bit
 * packed entries with pack and unpack methods, and a stored box: midpoint, signed and absolute
 * half extents, and its normalized diagonal in viewMatrix. The box feeds the overlap test and the
 * ray helpers, and a widget layout pass sits alongside. The box setters publish those values and
 * set viewportSet, after which the renderTiles methods return immediately. resetScene and
 * clearScene empty the stack by zeroing stackPointer and clear sceneBusy.
 */
package unnamed;

public class SceneHelper {

	public static final int	FLAG_A = 1;
	static final int	FLAG_B = 2;
	public static final int	FLAG_C = 5;
	static final int	FLAG_D	= 7;
	static final int	FLAG_CLEAR = 0;
	public static final int	FLAG_SHARED = 2;
	public static final int	FLAG_NONE = 0;
	public static final int	DEFAULT_SIZE = 16;
	/**
	 * Returned alike by isSceneReady, isSceneBusy and isSceneBusyCopy; in this file only the two
	 * reset methods write it.
	 */
	static boolean	sceneBusy	= false;
	static int	sceneX	= 0;
	static int	sceneY	= 0;
	/**
	 * Set by the three box setters; while it is true, renderTiles, renderTilesAlt and
	 * renderTilesBase do nothing. Nothing in this file clears it.
	 */
	static boolean	viewportSet	= false;
	/**
	 * Normalized box diagonal written by the box setters; both ray helpers scale it and add it to
	 * their origin.
	 */
	static final Point2	viewMatrix	= new Point2();

	public static int	stackPointer	= 0;
	/**
	 * Fixed capacity of 1000 entries; nothing here grows it.
	 */
	public static long[]	packedStack	= new long[1000];

	SceneHelper() throws Throwable {
		throw new Error();
	}

	// Layout: layer bits 0-6, y bits 7-13, flag bits 14-15, x bits 16-18, visible bit 19, hash bits 20-51, extra bits 52-63.
	public static long packEntry(int flag, int layer, int y, int x, boolean visible, int hash, int extra) {
		// Each field is masked before shifting so an oversized argument cannot spill into its
		// neighbor. hash is masked after widening so a negative hash does not sign-extend over
		// extra. Example: layer 130, y 5, visible true and the rest 0 give 2 | 640 | 524288 =
		// 524930.
		return 0
			| (((long) (layer & 0x7F)) << 0)
			| (((long) (y & 0x7F))		 	<< 7)
			| (((long) (flag & 0x3))	 	<< 14)
			| (((long) (x & 0x7))		 	<< 16)
			| (((long) (hash) & 0xFFFFFFFFL)		<< 20)
			| (((long) (extra) & 0xFFFL) 	<< 52)
			| (visible ? 1L << 19 : 0L);
	}

	static final boolean isSceneReady() {
		return sceneBusy;
	}

	public static long getPackedAt(int i) {
		return packedStack[i];
	}

	public static long peekPackedAt(int i) {
		return packedStack[i];
	}

	/**
	 * Produces exactly the bits packEntry does; out-of-range fields are masked, not rejected.
	 */
	public static long packEntryChecked(int flag, int layer, int y, int x, boolean visible, int hash, int extra) {
		return 0
			| (((long) (layer & 0x7F)) << 0)
			| (((long) (y & 0x7F))		 	<< 7)
			| (((long) (flag & 0x3))	 	<< 14)
			| (((long) (x & 0x7))		 	<< 16)
			| (((long) (hash) & 0xFFFFFFFFL)		<< 20)
			| (((long) (extra) & 0xFFFL) 	<< 52)
			| (visible ? 1L << 19 : 0L);
	}

	/**
	 * getSceneX, getSceneXScaled, getSceneXFixed and getSceneXLong all return the same product of
	 * sceneX.
	 */
	static final int getSceneX() {
		return sceneX * 317529445;
	}

	/**
	 * Inverse of the layer packing: it reads bits 0-6, so a value packed from layer 130 reads back
	 * as 2.
	 */
	public static int getLayer(long c) {
		return (int) ((c >>> 0) & 0x7F);
	}

	static final boolean isSceneBusy() {
		return sceneBusy;
	}

	/**
	 * Returns viewMatrix scaled by a factor and added to the origin point, or null in two cases.
	 * The first is when measureDistance of the vector (0,1,0) with viewMatrix is within 1e-5 of
	 * zero; the second is when the factor is negative. The factor is minus measureDistance of
	 * (0,1,0) with the origin lowered by baseY, divided by that first value.
	 */
	public static final Point2 rayPlaneHit(Grid grid, int baseY,
			int originX, int originY, int originZ) {
		float groundY = (float) baseY;

		// Updates ObjectRef's view from the grid before any vector work.
		ObjectRef.setView(
				grid.viewX, grid.viewY, grid.viewZ, grid.viewAngle, (byte) 3);

		Point2 moduloDirection = Geometry.obtain(
				0.0F, 1.0F, 0.0F, 1779265469);
		float moduloDirFactor = SceneTileHelper.measureDistance(
				moduloDirection, viewMatrix, 1943788741);

		float epsilon = 1.0E-5F;
		// Guards the later division; it releases the only vector obtained so far before returning.
		if ((double) Math.abs(moduloDirFactor) < (double) epsilon) {
			Point2.release(moduloDirection, -2087361161);
			return null;
		}

		Point2 orign = Geometry.obtain(originX, originY,
				originZ, 1670170939);

		Point2 groundPoint = Geometry.obtain(orign.x,
				orign.y - groundY, orign.z, 1420463131);
		float factor = -SceneTileHelper.measureDistance(
				moduloDirection, groundPoint, 1835278446)
				/ moduloDirFactor;

		// On each exit path, every Point2 obtained here except the returned one is passed to
		// Point2.release; intersectionPoint is left for the caller.
		Point2.release(moduloDirection, -2057379698);
		if (factor < 0.0F) {
			Point2.release(groundPoint, -1962103118);
			Point2.release(orign, -2104622259);
			return null;
		}

		Point2 modulo = TileFlagsTask.copyRecycled(
				viewMatrix, 69677009);
		modulo.scale(factor, (byte) 47);
		Point2 scaledModulo = modulo;

		Point2 intersectionPoint = TileFlagsTask
				.copyRecycled(
						orign, 69677009);
		Point2.add(intersectionPoint,
				scaledModulo, -1275301079);

		Point2.release(scaledModulo, -2122102853);
		Point2.release(groundPoint, -2092572105);
		Point2.release(orign, -2039203614);
		return intersectionPoint;
	}

	/**
	 * Midpoint and half size use integer division truncating toward zero: for example, minX 10 and
	 * maxX 21 give midpoint 15 and half 5. Absolute half extents are stored as well, and
	 * viewMatrix becomes the normalized (maxX-minX, maxY-minY, maxZ-minZ).
	 */
	static void setSceneBounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		BoxCenterX.counter = ((minX + maxX) / 2) * -374358347;
		IntHashTable.boxCenterY = ((minY + maxY) / 2) * -1373663465;
		BoxCenterZ.counter = ((minZ + maxZ) / 2) * -520086415;

		CurveInterpolator.boxHalfX = ((maxX - minX) / 2) * -1664882685;
		Node2.boxHalfY = ((maxY - minY) / 2) * -1063645701;
		BoxHalfExtentZ.value = ((maxZ - minZ) / 2) * 1193269089;
		NamedIntCodec.lastIndex = Math.abs(CurveInterpolator.boxHalfX * -887356757) * -568012199;
		BoxAbsExtentY.counter = Math.abs(Node2.boxHalfY * -1200949965) * -2136485303;
		ScriptStack.boxAbsHalfZ = Math.abs(BoxHalfExtentZ.value * -1618932575) * 1922620247;
		viewMatrix.set(maxX - minX, maxY - minY, maxZ - minZ, -370962525);
		viewMatrix.normalize(-610096826);
		viewportSet = true;
	}

	/**
	 * Updates stackPointer first and then writes at the slot one below the updated, scaled
	 * pointer. pushPackedEntry and pushPackedKey follow the same order with their own factors.
	 */
	static final void pushPackedValue(long v) {
		packedStack[(stackPointer -= 973993653) * -1755695005 - 1] = v;
	}

	/**
	 * Computes the same bits as packEntry, but ORs the visible bit in as the int 1 << 19. That
	 * value is 524288 and widens to long without sign change, so the result equals packEntry's for
	 * the same arguments.
	 */
	public static long packEntryMasked(int flag, int layer, int y, int x, boolean visible,
			int hash, int extra) {
		long entry = 0 | (((long) (layer & 0x7F)) << 0) | (((long) (y & 0x7F)) << 7) | (((long) (flag & 0x3)) << 14)
				| (((long) (x & 0x7)) << 16) | (((long) (hash) & 0xFFFFFFFFL) << 20)
				| (((long) (extra) & 0xFFFL) << 52);

		if (visible) {
			entry |= (1 << 19);
		}

		return entry;
	}

	public static void renderPanel(Frame2 panelDefinition, ContentType target) {
		if (panelDefinition == null)
			panelDefinition.addMediaType(target);
		panelDefinition.putMediaTypeWeight(target, 1.0f, (short) 6413);
	}

	/**
	 * Separating-axis overlap test between two shapes. One is the model box for faceIndex,
	 * centered at its offset plus (x,y,z) with half sizes extentX/Y/Z. The other is the segment
	 * stored by a box setter, given by its midpoint and its signed and absolute half vectors. The
	 * first three tests compare each axis distance with model extent plus absolute half extent.
	 * The last three compare the distance crossed with the half vector against the matching sums.
	 * The result is true only if no test separates them.
	 */
	static boolean boxInFrustum(Model model,
			int faceIndex, int x, int y, int z) {
		Info surface = Model.getInfo(
				model, faceIndex);

		int dx = surface.offsetX * 513748147 + x;
		int dy = surface.offsetY * 934249539 + y;
		int dz = surface.offsetZ * -391804225 + z;
		int frustumLeft = surface.extentX * 834848893;
		int frustumRight = surface.extentY * 1653333789;
		int frustumMiddle = surface.extentZ * -1902189619;

		// Distance from the model box center to the stored midpoint, per axis. Example: stored min
		// (0,0,0) and max (10,0,0) give midpoint (5,0,0) and half (5,0,0). A model centered at
		// (5,3,0) with extents 1 has vertical distance 3, which exceeds 1 + 0, so the second test
		// returns false.
		int rightDx = -1768702051 * BoxCenterX.counter - dx;
		int topDy = 1605146791 * IntHashTable.boxCenterY - dy;
		int frontDz = 1911563409 * BoxCenterZ.counter - dz;

		if (Math.abs(rightDx) > frustumLeft + NamedIntCodec.lastIndex * -450013719) {
			return false;
		} else if (Math.abs(topDy) > frustumRight + BoxAbsExtentY.counter * 1877000185) {
			return false;
		} else if (Math.abs(frontDz) > frustumMiddle + 1600536679 * ScriptStack.boxAbsHalfZ) {
			return false;
		} else if (Math.abs(frontDz * (Node2.boxHalfY * -1200949965) - -1618932575 * BoxHalfExtentZ.value * topDy) > ScriptStack.boxAbsHalfZ * 1600536679 * frustumRight + 1877000185 * BoxAbsExtentY.counter * frustumMiddle) {
			return false;
		} else if (Math.abs(rightDx * (BoxHalfExtentZ.value * -1618932575) - frontDz * (-887356757 * CurveInterpolator.boxHalfX)) > frustumLeft * (ScriptStack.boxAbsHalfZ * 1600536679) + frustumMiddle * (NamedIntCodec.lastIndex * -450013719)) {
			return false;
		} else {
			return Math.abs(topDy * (CurveInterpolator.boxHalfX * -887356757) - Node2.boxHalfY * -1200949965 * rightDx) > -450013719 * NamedIntCodec.lastIndex * frustumRight + BoxAbsExtentY.counter * 1877000185 * frustumLeft ? false : true;
		}
	}

	static final int getSceneXScaled() {
		return sceneX * 317529445;
	}

	public static long packEntryChecked2(int flag, int layer, int y, int x, boolean visible, int hash, int extra) {
		return 0
				| (((long) (layer & 0x7F)) << 0)
				| (((long) (y & 0x7F))		 	<< 7)
				| (((long) (flag & 0x3))	 	<< 14)
				| (((long) (x & 0x7))		 	<< 16)
				| (((long) (hash) & 0xFFFFFFFFL)		<< 20)
				| (((long) (extra) & 0xFFFL) 	<< 52)
				| (visible ? 1L << 19 : 0L);
	}

	static final boolean isSceneBusyCopy() {
		return sceneBusy;
	}

	static final int getSceneXFixed() {
		return sceneX * 317529445;
	}

	static final int getSceneXLong() {
		return sceneX * 317529445;
	}

	/**
	 * Returns bits 7-13 of packedStack[index], the field packEntry fills from y; an entry packed
	 * with y 5 gives 5.
	 */
	public static int getPackedLayer(int index) {
		long stackValue = packedStack[index];
		return (int) ((stackValue >>> 7) & 127L);
	}

	/**
	 * Same steps and null cases as rayPlaneHit, with the lastTouch coordinates as origin.
	 */
	public static final Point2 rayPlaneHitChecked(Grid grid,
			int baseY, int lastTouchX, int lastTouchY, int lastTouchZ) {
		float groundY = (float) baseY;

		ObjectRef.setView(
				grid.viewX, grid.viewY, grid.viewZ, grid.viewAngle, (byte) 3);

		Point2 moduloDirection = Geometry.obtain(
				0.0F, 1.0F, 0.0F, 1634097028);
		float moduloDirFactor = SceneTileHelper.measureDistance(
				moduloDirection, viewMatrix, 338248509);

		float epsilon = 1.0E-5F;
		if ((double) Math.abs(moduloDirFactor) < (double) epsilon) {
			Point2.release(moduloDirection, -2085489888);
			return null;
		}

		Point2 orign = Geometry.obtain(lastTouchX,
				lastTouchY, lastTouchZ, 1181887422);
		Point2 groundPoint = Geometry.obtain(orign.x,
				orign.y - groundY, orign.z, 1496257484);
		float factor = -SceneTileHelper.measureDistance(
				moduloDirection, groundPoint, -762543458)
				/ moduloDirFactor;

		Point2.release(moduloDirection, -1831423476);
		if (factor < 0.0F) {
			Point2.release(groundPoint, -2033214290);
			Point2.release(orign, -1990728405);
			return null;
		}

		Point2 modulo = TileFlagsTask.copyRecycled(
				viewMatrix, 69677009);
		modulo.scale(factor, (byte) -81);
		Point2 scaledModulo = modulo;

		Point2 intersectionPoint = TileFlagsTask
				.copyRecycled(
						orign, 69677009);
		Point2.add(intersectionPoint,
				scaledModulo, -1275301079);

		Point2.release(scaledModulo, -2013098052);
		Point2.release(groundPoint, -1925665388);
		Point2.release(orign, -1941314356);
		return intersectionPoint;
	}

	/**
	 * Returns bits 20-51 as a signed int, so a hash of -1 packs to 32 one bits and reads back as
	 * -1. getHash and getKeyHashCopy compute the same.
	 */
	public static int getKeyHash(long entry) {
		return (int) ((entry >>> 20) & 0xFFFFFFFFL);
	}

	public static int getExtra(long entry) {
		int extra = (int) ((entry >>> 52) & 0xFFFL);
		// All twelve bits set reads as -1, so extra -1 round-trips. Other negatives do not: for
		// example, -2 packs as 4094 and reads back as 4094.
		if ((long) extra == 4095L) {
			extra = -1;
		}
		return extra;
	}

	/**
	 * Computes a near point and a far point from the sceneX/sceneY products relative to
	 * Rasterizer2's center. Each is scaled, by the fixed depth 50 for near and by getLevelIndex
	 * for far, and divided by the rasterizer scale. Both are then run through Node2.projectY,
	 * NodeOrderComparator.projectZ, Rotation.rotateX and Orientation.mix, and the results become
	 * the two corners handed to BoundsUpdater.setSceneBounds.
	 */
	static final void renderTiles(
			int cameraX, int cameraY, int cameraZ, int viewDistance) {
		if (viewportSet) {
			return;
		}

		int zoom = 50;
		int levelIndex = AbstractRenderer.getLevelIndex();

		// Integer division truncates: for example, a term of 300 against center 256 at scale 512
		// gives 44 * 50 / 512 = 4.
		int nearWorldX = (317529445 * sceneX
				- Rasterizer2.getCenterX()) * zoom
				/ Rasterizer2.getScale();
		int nearWorldZ = (-1783340114 * sceneY
				- Rasterizer2.getCenterY()) * zoom
				/ Rasterizer2.getScale();
		int farWorldX = (1405281303 * sceneX
				- Rasterizer2.getCenterX()) * levelIndex
				/ Rasterizer2.getScale();
		int farWorldZ = (-1527733662 * sceneY
				- Rasterizer2.getCenterY()) * levelIndex
				/ Rasterizer2.getScale();

		int nearYaw = Node2.projectY(nearWorldZ, zoom, cameraY, cameraX, -843861113);
		int nearX = NodeOrderComparator.projectZ(nearWorldZ, zoom, cameraY, cameraX, -513631338);
		int farYaw = Node2.projectY(farWorldZ, levelIndex, cameraY, cameraX, -1272379184);
		int farX = NodeOrderComparator.projectZ(farWorldZ, levelIndex, cameraY, cameraX, -1196573694);

		BoundsUpdater.setSceneBounds(
				Rotation.rotateX(nearWorldX, nearX,
						viewDistance, cameraZ, (byte) 1),
				nearYaw,
				Orientation.mix(nearWorldX, nearX,
						viewDistance, cameraZ, (byte) 100),
				Rotation.rotateX(farWorldX, farX,
						viewDistance, cameraZ, (byte) 1),
				farYaw,
				Orientation.mix(farWorldX, farX,
						viewDistance, cameraZ, (byte) 100),
				(byte) -30);
	}

	/**
	 * Same flow as renderTiles; only the sceneX/sceneY factors and the trailing byte argument
	 * differ.
	 */
	static final void renderTilesAlt(
			int cameraX, int cameraY, int cameraZ, int viewDistance) {
		if (viewportSet) {
			return;
		}

		int zoom = 50;
		int levelIndex = AbstractRenderer.getLevelIndex();

		int nearWorldX = (317529445 * sceneX
				- Rasterizer2.getCenterX()) * zoom
				/ Rasterizer2.getScale();
		int nearWorldZ = (1184550409 * sceneY
				- Rasterizer2.getCenterY()) * zoom
				/ Rasterizer2.getScale();
		int farWorldX = (317529445 * sceneX
				- Rasterizer2.getCenterX()) * levelIndex
				/ Rasterizer2.getScale();
		int farWorldZ = (1184550409 * sceneY
				- Rasterizer2.getCenterY()) * levelIndex
				/ Rasterizer2.getScale();

		int nearYaw = Node2.projectY(nearWorldZ, zoom, cameraY, cameraX, -141972032);
		int nearX = NodeOrderComparator.projectZ(nearWorldZ, zoom, cameraY, cameraX, -1375122684);
		int farYaw = Node2.projectY(farWorldZ, levelIndex, cameraY, cameraX, -2097639553);
		int farX = NodeOrderComparator.projectZ(farWorldZ, levelIndex, cameraY, cameraX, -1370720307);

		BoundsUpdater.setSceneBounds(
				Rotation.rotateX(nearWorldX, nearX,
						viewDistance, cameraZ, (byte) 1),
				nearYaw,
				Orientation.mix(nearWorldX, nearX,
						viewDistance, cameraZ, (byte) 100),
				Rotation.rotateX(farWorldX, farX,
						viewDistance, cameraZ, (byte) 1),
				farYaw,
				Orientation.mix(farWorldX, farX,
						viewDistance, cameraZ, (byte) 100),
				(byte) -94);
	}

	public static int getHash(long v)
	{
		return (int) ((v >>> 20) & 0xFFFFFFFFL);
	}

	/**
	 * Same flow as renderTiles, with a different near depth constant, different sceneX/sceneY
	 * factors and a different trailing byte.
	 */
	static final void renderTilesBase(
			int cameraX, int cameraY, int cameraZ, int viewDistance) {
		if (viewportSet) {
			return;
		}

		int zoom = 2138584654;
		int levelIndex = AbstractRenderer.getLevelIndex();

		int nearWorldX = (317529445 * sceneX
				- Rasterizer2.getCenterX()) * zoom
				/ Rasterizer2.getScale();
		int nearWorldZ = (-464385200 * sceneY
				- Rasterizer2.getCenterY()) * zoom
				/ Rasterizer2.getScale();
		int farWorldX = (-340390807 * sceneX
				- Rasterizer2.getCenterX()) * levelIndex
				/ Rasterizer2.getScale();
		int farWorldZ = (1809588879 * sceneY
				- Rasterizer2.getCenterY()) * levelIndex
				/ Rasterizer2.getScale();

		int nearYaw = Node2.projectY(nearWorldZ, zoom, cameraY, cameraX, 184468704);
		int nearX = NodeOrderComparator.projectZ(nearWorldZ, zoom, cameraY, cameraX, -1781086798);
		int farYaw = Node2.projectY(farWorldZ, levelIndex, cameraY, cameraX, -794018150);
		int farX = NodeOrderComparator.projectZ(farWorldZ, levelIndex, cameraY, cameraX, -649890017);

		BoundsUpdater.setSceneBounds(
				Rotation.rotateX(nearWorldX, nearX,
						viewDistance, cameraZ, (byte) 1),
				nearYaw,
				Orientation.mix(nearWorldX, nearX,
						viewDistance, cameraZ, (byte) 100),
				Rotation.rotateX(farWorldX, farX,
						viewDistance, cameraZ, (byte) 1),
				farYaw,
				Orientation.mix(farWorldX, farX,
						viewDistance, cameraZ, (byte) 100),
				(byte) 13);
	}

	/**
	 * Performs the same stores as setSceneBounds, including setting viewportSet; setViewBoundsAlt
	 * repeats them again.
	 */
	static void setViewBounds(int minX, int minY, int minZ,
			int maxX, int maxY, int maxZ) {
		BoxCenterX.counter = ((minX + maxX) / 2) * -374358347;
		IntHashTable.boxCenterY = ((minY + maxY) / 2) * -1373663465;
		BoxCenterZ.counter = ((minZ + maxZ) / 2) * -520086415;

		CurveInterpolator.boxHalfX = ((maxX - minX) / 2) * -1664882685;
		Node2.boxHalfY = ((maxY - minY) / 2) * -1063645701;
		BoxHalfExtentZ.value = ((maxZ - minZ) / 2) * 1193269089;
		NamedIntCodec.lastIndex = Math.abs(CurveInterpolator.boxHalfX * -887356757) * -568012199;
		BoxAbsExtentY.counter = Math.abs(Node2.boxHalfY * -1200949965) * -2136485303;
		ScriptStack.boxAbsHalfZ = Math.abs(BoxHalfExtentZ.value * -1618932575) * 1922620247;
		viewMatrix.set(maxX - minX,
				maxY - minY, maxZ - minZ, -68991358);
		viewMatrix.normalize(-1195148254);
		viewportSet = true;
	}

	static final void pushPackedEntry(long entry) {
		long newEntry = entry;

		stackPointer += 221993822;
		packedStack[(stackPointer * -646776944) - 1] = newEntry;
	}

	public static int getKeyHashCopy(long packedEntry) {
		return (int) ((packedEntry >>> 20) & 0xFFFFFFFFl);
	}

	static void setViewBoundsAlt(int minX, int minY, int minZ,
			int maxX, int maxY, int maxZ) {
		BoxCenterX.counter = ((minX + maxX) / 2) * -374358347;
		IntHashTable.boxCenterY = ((minY + maxY) / 2) * -1373663465;
		BoxCenterZ.counter = ((minZ + maxZ) / 2) * -520086415;

		CurveInterpolator.boxHalfX = ((maxX - minX) / 2) * -1664882685;
		Node2.boxHalfY = ((maxY - minY) / 2) * -1063645701;
		BoxHalfExtentZ.value = ((maxZ - minZ) / 2) * 1193269089;
		NamedIntCodec.lastIndex = Math.abs(CurveInterpolator.boxHalfX * -887356757) * -568012199;
		BoxAbsExtentY.counter = Math.abs(Node2.boxHalfY * -1200949965) * -2136485303;
		ScriptStack.boxAbsHalfZ = Math.abs(BoxHalfExtentZ.value * -1618932575) * 1922620247;
		viewMatrix.set(maxX - minX,
				maxY - minY, maxZ - minZ, -319269926);
		viewMatrix.normalize(-180638142);
		viewportSet = true;
	}

	static final void pushPackedKey(long entry) {
		long newEntry = entry;

		stackPointer -= 1547531705;
		packedStack[(stackPointer * -139252997) - 1] = newEntry;
	}

	/**
	 * Both reset methods leave the packedStack contents in place; later pushes overwrite them.
	 */
	public static final void resetScene() {
		sceneBusy = false;
		stackPointer = 0;
	}

	public static final void clearScene() {
		sceneBusy = false;
		stackPointer = 0;
	}

	/**
	 * Visits each slot from objectId through factor inclusive and acts only on non-null widgets
	 * whose scaled parentId equals kind and whose parentIndex equals popup. For each such widget
	 * it applies PlayerUpdater.applyPlayerUpdate and Widget2.applyLayout with the given size,
	 * clamps both scroll offsets, and descends through Widget2.updateChildren for type 0 widgets.
	 * An index outside the array surfaces as a RuntimeException wrapped by ExceptionWrapper.
	 */
	static void updateActors(
			Widget2[] actors, int objectId, int factor, int kind, int popup, int width, int height,
			boolean resized, byte buff) {
		try {
			for (int index = objectId; index <= factor; ++index) {
				Widget2 widget = actors[index];
				if (widget != null && widget.parentId * -795816131 == kind) {
					if (buff == -1) {
						throw new IllegalStateException();
					}
					if (popup != widget.parentIndex * -1883874225) {
						if (buff == -1) {
							throw new IllegalStateException();
						}
						continue;
					}
					PlayerUpdater.applyPlayerUpdate(widget, width, height,
							resized, 958995352);
					Widget2.applyLayout(widget, width, height,
							2130154371);
					// The upper clamp runs before the lower one, so when the content size is below
					// the widget size the offset ends at 0. For example, content 80, width 100 and
					// scroll 30 become -20 and then 0.
					if (127427793 * widget.scrollX > -870665995 * widget.scrollWidth
							- widget.width * -1805166981) {
						if (buff == -1) {
							return;
						}
						widget.scrollX = widget.scrollWidth * -1924603163
								- widget.width * -1885779573;
					}
					if (127427793 * widget.scrollX < 0) {
						if (buff == -1) {
							throw new IllegalStateException();
						}
						widget.scrollX = 0;
					}

					if (178093445 * widget.scrollY > widget.scrollHeight * 944072121
							- widget.height * -2133353239) {
						widget.scrollY = widget.scrollHeight * 1616524197
								- widget.height * 284646677;
					}

					if (178093445 * widget.scrollY < 0) {
						if (buff == -1) {
							throw new IllegalStateException();
						}
						widget.scrollY = 0;
					}

					if (0 == -985509085 * widget.type) {
						if (buff == -1) {
							throw new IllegalStateException();
						}
						Widget2.updateChildren(actors, widget,
								resized, (byte) 3);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "je.mb(" + ')');
		}
	}

}
