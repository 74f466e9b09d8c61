/*
 * Decodes a packed sprite file into static arrays and then turns those arrays into PaletteSprite,
 * Canvas2 or ClippedBlitter objects. A decode step (decodeSpritePack and its variants) fills
 * frameCount, the canvas size, the palette and per-frame tables, some of which live in
 * BitFieldUtil, Mode5 and SizeTable. A build step reads those arrays and then sets every one of
 * them to null. The state is static and shared, so each decode must be followed by its build
 * before another decode starts. A build without a fresh decode fails on the nulled arrays. Loader
 * methods fetch bytes from an Archive2, return null when data is missing, and otherwise rely on a
 * decode having filled the arrays before they build.
 */
package unnamed;

public class SpriteLoader {

	/**
	 * Read as a short from the header by the decoders and stored multiplied by a constant; the
	 * builders multiply by another constant when copying it out, so any new writer or reader of
	 * this field must use the same factors as the existing ones.
	 */
	static int canvasWidth;
	/**
	 * One byte array per frame, holding width*height palette indices in row-major order; builders
	 * hand these arrays to sprites without copying them.
	 */
	static byte[][] pixelData;
	/**
	 * Canvas height, stored and read back with its own pair of constant factors in the same way as
	 * canvasWidth.
	 */
	static int canvasHeight;
	/**
	 * Per-frame horizontal offset, read as the first per-frame table; its companions for vertical
	 * offset, width and height are BitFieldUtil.packedCache, Mode5.scratch and SizeTable.heights,
	 * all indexed by frame.
	 */
	static int[] offsetX;
	/**
	 * Colors indexed by pixel byte; the decoder never writes entry 0, so it stays 0, while every
	 * decoded entry is nonzero.
	 */
	static int[] palette;
	/**
	 * Read from the last two bytes of the data and stored multiplied by a constant; array sizes
	 * and loop bounds use it only through a multiplication by a constant.
	 */
	static int frameCount;

	/**
	 * Returns null when the group has no single-file data. Otherwise the data goes through
	 * decodeSpritePack before the sprite is created.
	 */
	public static PaletteSprite loadSprite(Archive2 loader, int groupId) {
		byte[] data = Archive2.getSingleFileData(loader, groupId, -302317206);
		if (data == null) {
			return null;
		}
		// The decode must fill the statics before the build; the build reads frame 0 only, so any
		// further frames in the data are decoded but then dropped when the arrays are cleared.
		SpriteLoader.decodeSpritePack(data);
		return SpriteLoader.buildSpriteFromStatics();
	}

	/**
	 * Returns one PaletteSprite per frame, or null when tryLoad reports false. The build needs the
	 * shared arrays filled whenever tryLoad returns true. The third argument sits where the other
	 * loaders pass a file id, and the name-based loaders supply a file id here.
	 */
	public static PaletteSprite[] loadSpriteArray(Archive2 loader, int groupId, int frameCount) {
		if (!PointCodec.tryLoad(loader, groupId, frameCount, (byte) 38)) {
			return null;
		}
		return SpriteLoader.buildSpriteArray();
	}

	/**
	 * Same as loadSpriteArray apart from the constant byte passed to tryLoad.
	 */
	public static PaletteSprite[] loadSpriteArrayAlt(Archive2 loader, int groupId, int frameCount) {
		if (!PointCodec.tryLoad(loader, groupId, frameCount, (byte) -18)) {
			return null;
		}
		return SpriteLoader.buildSpriteArray();
	}

	/**
	 * Builds one PaletteSprite per frame, with index i of each table describing frame i; all
	 * sprites share a single palette array, and each keeps its own pixelData row without a copy.
	 */
	static PaletteSprite[] buildSpriteArray() {
		// The array length and the loop bound use the same expression, so every slot is filled.
		PaletteSprite[] sprites = new PaletteSprite[-138984167 * frameCount];
		for (int i = 0; i < frameCount * -138984167; ++i) {
			PaletteSprite sprite = sprites[i] = new PaletteSprite();
			// Every frame gets the same canvas size; only offsets, width, height and pixels differ
			// per frame.
			sprite.originalWidth = canvasWidth * -2021921949;
			sprite.originalHeight = -1601557679 * canvasHeight;
			sprite.offsetX = offsetX[i];
			sprite.offsetY = BitFieldUtil.packedCache[i];
			sprite.width = Mode5.scratch[i];
			sprite.height = SizeTable.heights[i];
			sprite.palette = palette;
			sprite.pixels = pixelData[i];
		}
		// Clearing every shared array lets them be garbage collected once the sprites drop them,
		// and a second build without a new decode throws NullPointerException when any frames
		// exist.
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprites;
	}

	/**
	 * Single-sprite form of the tryLoad path: only frame 0 becomes a sprite.
	 */
	static PaletteSprite loadSingleSprite(Archive2 loader, int groupId, int fileId) {
		if (!PointCodec.tryLoad(loader, groupId, fileId, (byte) -65)) {
			return null;
		}
		return SpriteLoader.buildSpriteFromStatics();
	}

	/**
	 * Produces full-color canvases: each pixel index is looked up in the palette, so every Canvas2
	 * gets its own int array and keeps no link to the shared palette.
	 */
	public static Canvas2[] loadColorSprites(Archive2 loader, int groupId, int fileId) {
		if (!PointCodec.tryLoad(loader, groupId, fileId, (byte) 66)) {
			return null;
		}
		Canvas2[] canvases = new Canvas2[frameCount * -138984167];
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			Canvas2 canvas = canvases[i] = new Canvas2();
			canvas.canvasWidth = -2021921949 * canvasWidth;
			canvas.canvasHeight = canvasHeight * -1601557679;
			canvas.offsetX = offsetX[i];
			canvas.offsetY = BitFieldUtil.packedCache[i];
			canvas.width = Mode5.scratch[i];
			canvas.height = SizeTable.heights[i];
			// The area equals the length of pixelData[i] as the decoder allocated it, so the inner
			// loop converts every stored index.
			int area = canvas.width * canvas.height;
			byte[] pixelBytes = pixelData[i];
			canvas.pixels = new int[area];
			for (int j = 0; j < area; ++j) {
				// The mask turns the signed byte into 0..255 (byte -2 becomes 254); the index must
				// be below palette.length or the lookup throws, and index 0 maps to color 0.
				canvas.pixels[j] = palette[pixelBytes[j] & 0xFF];
			}
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return canvases;
	}

	/**
	 * Throws on construction, so the class is used only through its static members.
	 */
	SpriteLoader() throws Throwable {
		throw new Error();
	}

	/**
	 * Identical to loadSpriteArray except for the constant byte given to tryLoad.
	 */
	public static PaletteSprite[] loadSpriteArrayChecked(Archive2 loader, int groupId, int frameCount) {
		if (!PointCodec.tryLoad(loader, groupId, frameCount, (byte) -77)) {
			return null;
		}
		return SpriteLoader.buildSpriteArray();
	}

	/**
	 * Same conversion as loadColorSprites; only the constant passed to tryLoad differs.
	 */
	public static Canvas2[] loadColorSpritesChecked(Archive2 loader, int groupId, int fileId) {
		if (!PointCodec.tryLoad(loader, groupId, fileId, (byte) -27)) {
			return null;
		}
		Canvas2[] canvases = new Canvas2[frameCount * -138984167];
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			Canvas2 canvas = canvases[i] = new Canvas2();
			canvas.canvasWidth = -2021921949 * canvasWidth;
			canvas.canvasHeight = canvasHeight * -1601557679;
			canvas.offsetX = offsetX[i];
			canvas.offsetY = BitFieldUtil.packedCache[i];
			canvas.width = Mode5.scratch[i];
			canvas.height = SizeTable.heights[i];
			int area = canvas.width * canvas.height;
			byte[] pixelBytes = pixelData[i];
			canvas.pixels = new int[area];
			for (int j = 0; j < area; ++j) {
				canvas.pixels[j] = palette[pixelBytes[j] & 0xFF];
			}
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return canvases;
	}

	/**
	 * Single-frame version of the color conversion that reads only index 0; any later frames are
	 * discarded when the arrays are cleared.
	 */
	static Canvas2 buildColorSprite() {
		Canvas2 canvas = new Canvas2();
		canvas.canvasWidth = -2021921949 * canvasWidth;
		canvas.canvasHeight = canvasHeight * -1601557679;
		canvas.offsetX = offsetX[0];
		canvas.offsetY = BitFieldUtil.packedCache[0];
		canvas.width = Mode5.scratch[0];
		canvas.height = SizeTable.heights[0];
		int area = canvas.height * canvas.width;
		byte[] pixelBytes = pixelData[0];
		canvas.pixels = new int[area];
		for (int i = 0; i < area; ++i) {
			canvas.pixels[i] = palette[pixelBytes[i] & 0xFF];
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return canvas;
	}

	/**
	 * Decodes the sprite tables through loader1, then reads a second file with the same group and
	 * file ids from loader2 and passes both to ClippedBlitter.
	 */
	public static ClippedBlitter loadSpriteSheet(Archive2 loader1, Archive2 loader2, int groupId, int fileId) {
		if (!PointCodec.tryLoad(loader1, groupId, fileId, (byte) 34)) {
			return null;
		}
		// When loader2 has no file, null is returned even though tryLoad has already run.
		byte[] data = Archive2.getFileData(loader2, groupId, fileId, -138984167);
		if (data == null) {
			return null;
		}
		// The blitter receives the array references; nulling the statics below only removes this
		// class's references and does not empty the arrays passed in.
		ClippedBlitter blitter = new ClippedBlitter(data, offsetX, BitFieldUtil.packedCache, Mode5.scratch, SizeTable.heights, palette, pixelData);
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return blitter;
	}

	/**
	 * Same as loadSpriteSheet except for the constant byte given to tryLoad.
	 */
	public static ClippedBlitter loadSpriteSheetAlt(Archive2 loader1, Archive2 loader2, int groupId, int fileId) {
		if (!PointCodec.tryLoad(loader1, groupId, fileId, (byte) 24)) {
			return null;
		}
		byte[] data = Archive2.getFileData(loader2, groupId, fileId, -138984167);
		if (data == null) {
			return null;
		}
		ClippedBlitter blitter = new ClippedBlitter(data, offsetX, BitFieldUtil.packedCache, Mode5.scratch, SizeTable.heights, palette, pixelData);
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return blitter;
	}

	/**
	 * Returns false only when the loader has no data for these ids. Otherwise the data goes
	 * through decodeSpritePack and the method returns true.
	 */
	static boolean prefetchEntry(Archive2 loader, int groupId, int fileId) {
		byte[] data = Archive2.getFileData(loader, groupId, fileId, -138984167);
		if (null == data) {
			return false;
		}
		SpriteLoader.decodeSpritePack(data);
		// On true the caller must follow with a build call; until then the decoded tables stay
		// referenced by the statics.
		return true;
	}

	/**
	 * Names are resolved to ids only after hasFile confirms the pair, so getGroupId and getFileId
	 * run only for an entry that exists; the file id becomes loadSpriteArray's third argument.
	 */
	public static PaletteSprite[] loadSpriteArrayByName(Archive2 loader, String groupName, String fileName) {
		if (!loader.hasFile(groupName, fileName, -1159891275)) {
			return null;
		}
		int groupId = loader.getGroupId(groupName, (byte) -45);
		return SpriteLoader.loadSpriteArray(loader, groupId, loader.getFileId(groupId, fileName, -1541115080));
	}

	/**
	 * Builds one sprite from frame 0 only, with the same field mapping as buildSpriteArray.
	 */
	static PaletteSprite buildSprite() {
		PaletteSprite sprite = new PaletteSprite();
		sprite.originalWidth = canvasWidth * -2021921949;
		sprite.originalHeight = canvasHeight * -1601557679;
		sprite.offsetX = offsetX[0];
		sprite.offsetY = BitFieldUtil.packedCache[0];
		sprite.width = Mode5.scratch[0];
		sprite.height = SizeTable.heights[0];
		sprite.palette = palette;
		sprite.pixels = pixelData[0];
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite;
	}

	/**
	 * Name-based lookup that hands the resolved ids to TimedLruCache.decodeTiles; returns null
	 * when hasFile reports the pair absent.
	 */
	public static Canvas2[] loadColorSpritesByName(Archive2 loader, String groupName, String fileName) {
		if (!loader.hasFile(groupName, fileName, 280241491)) {
			return null;
		}
		int groupId = loader.getGroupId(groupName, (byte) -69);
		return TimedLruCache.decodeTiles(loader, groupId, loader.getFileId(groupId, fileName, -1646424696), -2101255168);
	}

	/**
	 * Builds per-frame sprites with the same field mapping as buildSpriteArray; the loop runs over
	 * the frames read by the last decode.
	 */
	static PaletteSprite[] buildSpriteArrayAlt() {
		PaletteSprite[] sprites = new PaletteSprite[1676763676 * frameCount];
		for (int i = 0; i < frameCount * -138984167; ++i) {
			PaletteSprite sprite = sprites[i] = new PaletteSprite();
			sprite.originalWidth = canvasWidth * -2021921949;
			sprite.originalHeight = -1601557679 * canvasHeight;
			sprite.offsetX = offsetX[i];
			sprite.offsetY = BitFieldUtil.packedCache[i];
			sprite.width = Mode5.scratch[i];
			sprite.height = SizeTable.heights[i];
			sprite.palette = palette;
			sprite.pixels = pixelData[i];
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprites;
	}

	/**
	 * Same path as loadSprite, decode and then build frame 0; only the constant passed to
	 * getSingleFileData differs.
	 */
	public static PaletteSprite loadSpriteChecked(Archive2 loader, int groupId) {
		byte[] data = Archive2.getSingleFileData(loader, groupId, 854723473);
		if (data == null) {
			return null;
		}
		SpriteLoader.decodeSpritePack(data);
		return SpriteLoader.buildSpriteFromStatics();
	}

	/**
	 * Another per-frame build. The result depends only on the last decode, and the shared arrays
	 * are null afterward.
	 */
	static PaletteSprite[] buildSpriteArrayFromStatics() {
		PaletteSprite[] sprites = new PaletteSprite[-138984167 * frameCount];
		for (int i = 0; i < frameCount * -138984167; ++i) {
			PaletteSprite sprite = sprites[i] = new PaletteSprite();
			sprite.originalWidth = canvasWidth * -2021921949;
			sprite.originalHeight = -1601557679 * canvasHeight;
			sprite.offsetX = offsetX[i];
			sprite.offsetY = BitFieldUtil.packedCache[i];
			sprite.width = Mode5.scratch[i];
			sprite.height = SizeTable.heights[i];
			sprite.palette = palette;
			sprite.pixels = pixelData[i];
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprites;
	}

	/**
	 * Same per-frame mapping and clearing as buildSpriteArray.
	 */
	static PaletteSprite[] buildSpriteArrayFromArrays() {
		PaletteSprite[] sprites = new PaletteSprite[-138984167 * frameCount];
		for (int i = 0; i < frameCount * -138984167; ++i) {
			PaletteSprite sprite = sprites[i] = new PaletteSprite();
			sprite.originalWidth = canvasWidth * -2021921949;
			sprite.originalHeight = -1601557679 * canvasHeight;
			sprite.offsetX = offsetX[i];
			sprite.offsetY = BitFieldUtil.packedCache[i];
			sprite.width = Mode5.scratch[i];
			sprite.height = SizeTable.heights[i];
			sprite.palette = palette;
			sprite.pixels = pixelData[i];
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprites;
	}

	/**
	 * Same as loadSingleSprite apart from the tryLoad constant.
	 */
	static PaletteSprite loadSingleSpriteAlt(Archive2 loader, int groupId, int fileId) {
		if (!PointCodec.tryLoad(loader, groupId, fileId, (byte) 31)) {
			return null;
		}
		return SpriteLoader.buildSpriteFromStatics();
	}

	/**
	 * Frame-0 build with the same mapping as buildSpriteFromStatics.
	 */
	static PaletteSprite buildSpriteAlt() {
		PaletteSprite sprite = new PaletteSprite();
		sprite.originalWidth = canvasWidth * -2021921949;
		sprite.originalHeight = canvasHeight * -1601557679;
		sprite.offsetX = offsetX[0];
		sprite.offsetY = BitFieldUtil.packedCache[0];
		sprite.width = Mode5.scratch[0];
		sprite.height = SizeTable.heights[0];
		sprite.palette = palette;
		sprite.pixels = pixelData[0];
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite;
	}

	/**
	 * Same per-frame mapping and clearing as buildSpriteArray.
	 */
	static PaletteSprite[] buildSpriteArrayAlt2() {
		PaletteSprite[] sprites = new PaletteSprite[-138984167 * frameCount];
		for (int i = 0; i < frameCount * -138984167; ++i) {
			PaletteSprite sprite = sprites[i] = new PaletteSprite();
			sprite.originalWidth = canvasWidth * -2021921949;
			sprite.originalHeight = -1601557679 * canvasHeight;
			sprite.offsetX = offsetX[i];
			sprite.offsetY = BitFieldUtil.packedCache[i];
			sprite.width = Mode5.scratch[i];
			sprite.height = SizeTable.heights[i];
			sprite.palette = palette;
			sprite.pixels = pixelData[i];
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprites;
	}

	/**
	 * Same steps as loadSpriteArrayByName, with different constants for the lookups.
	 */
	public static PaletteSprite[] loadSpriteArrayByNameAlt(Archive2 loader, String groupName, String fileName) {
		if (!loader.hasFile(groupName, fileName, -227995280)) {
			return null;
		}
		int groupId = loader.getGroupId(groupName, (byte) -70);
		return SpriteLoader.loadSpriteArray(loader, groupId, loader.getFileId(groupId, fileName, -716803910));
	}

	/**
	 * Frame-0 build; the sprite shares the palette and pixelData[0] arrays.
	 */
	static PaletteSprite buildSpriteFromArrays() {
		PaletteSprite sprite = new PaletteSprite();
		sprite.originalWidth = canvasWidth * -2021921949;
		sprite.originalHeight = canvasHeight * -1601557679;
		sprite.offsetX = offsetX[0];
		sprite.offsetY = BitFieldUtil.packedCache[0];
		sprite.width = Mode5.scratch[0];
		sprite.height = SizeTable.heights[0];
		sprite.palette = palette;
		sprite.pixels = pixelData[0];
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite;
	}

	/**
	 * Color-canvas loader matching loadColorSprites apart from the tryLoad constant.
	 */
	public static Canvas2[] loadColorSpritesAlt(Archive2 loader, int groupId, int fileId) {
		if (!PointCodec.tryLoad(loader, groupId, fileId, (byte) -33)) {
			return null;
		}
		Canvas2[] canvases = new Canvas2[frameCount * -138984167];
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			Canvas2 canvas = canvases[i] = new Canvas2();
			canvas.canvasWidth = -2021921949 * canvasWidth;
			canvas.canvasHeight = canvasHeight * -1601557679;
			canvas.offsetX = offsetX[i];
			canvas.offsetY = BitFieldUtil.packedCache[i];
			canvas.width = Mode5.scratch[i];
			canvas.height = SizeTable.heights[i];
			int area = canvas.width * canvas.height;
			byte[] pixelBytes = pixelData[i];
			canvas.pixels = new int[area];
			for (int j = 0; j < area; ++j) {
				canvas.pixels[j] = palette[pixelBytes[j] & 0xFF];
			}
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return canvases;
	}

	/**
	 * The build used by every single-sprite loader here: frame 0 of the last decode becomes the
	 * sprite and shares the palette and pixel arrays, then all shared tables are cleared.
	 */
	static PaletteSprite buildSpriteFromStatics() {
		PaletteSprite sprite = new PaletteSprite();
		sprite.originalWidth = canvasWidth * -2021921949;
		sprite.originalHeight = canvasHeight * -1601557679;
		sprite.offsetX = offsetX[0];
		sprite.offsetY = BitFieldUtil.packedCache[0];
		sprite.width = Mode5.scratch[0];
		sprite.height = SizeTable.heights[0];
		sprite.palette = palette;
		sprite.pixels = pixelData[0];
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return sprite;
	}

	/**
	 * Frame-0 color conversion, the same as buildColorSprite.
	 */
	static Canvas2 buildColorSpriteAlt() {
		Canvas2 canvas = new Canvas2();
		canvas.canvasWidth = -2021921949 * canvasWidth;
		canvas.canvasHeight = canvasHeight * -1601557679;
		canvas.offsetX = offsetX[0];
		canvas.offsetY = BitFieldUtil.packedCache[0];
		canvas.width = Mode5.scratch[0];
		canvas.height = SizeTable.heights[0];
		int area = canvas.height * canvas.width;
		byte[] pixelBytes = pixelData[0];
		canvas.pixels = new int[area];
		for (int i = 0; i < area; ++i) {
			canvas.pixels[i] = palette[pixelBytes[i] & 0xFF];
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return canvas;
	}

	/**
	 * Same as loadSingleSprite apart from the tryLoad constant.
	 */
	static PaletteSprite loadSingleSpriteChecked(Archive2 loader, int groupId, int fileId) {
		if (!PointCodec.tryLoad(loader, groupId, fileId, (byte) -77)) {
			return null;
		}
		return SpriteLoader.buildSpriteFromStatics();
	}

	/**
	 * Frame-0 color conversion; the canvas owns its converted int array.
	 */
	static Canvas2 buildColorSpriteFromArrays() {
		Canvas2 canvas = new Canvas2();
		canvas.canvasWidth = -2021921949 * canvasWidth;
		canvas.canvasHeight = canvasHeight * -1601557679;
		canvas.offsetX = offsetX[0];
		canvas.offsetY = BitFieldUtil.packedCache[0];
		canvas.width = Mode5.scratch[0];
		canvas.height = SizeTable.heights[0];
		int area = canvas.height * canvas.width;
		byte[] pixelBytes = pixelData[0];
		canvas.pixels = new int[area];
		for (int i = 0; i < area; ++i) {
			canvas.pixels[i] = palette[pixelBytes[i] & 0xFF];
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return canvas;
	}

	/**
	 * Frame-0 color conversion, the same as buildColorSprite.
	 */
	static Canvas2 buildColorSpriteFromStatics() {
		Canvas2 canvas = new Canvas2();
		canvas.canvasWidth = -2021921949 * canvasWidth;
		canvas.canvasHeight = canvasHeight * -1601557679;
		canvas.offsetX = offsetX[0];
		canvas.offsetY = BitFieldUtil.packedCache[0];
		canvas.width = Mode5.scratch[0];
		canvas.height = SizeTable.heights[0];
		int area = canvas.height * canvas.width;
		byte[] pixelBytes = pixelData[0];
		canvas.pixels = new int[area];
		for (int i = 0; i < area; ++i) {
			canvas.pixels[i] = palette[pixelBytes[i] & 0xFF];
		}
		offsetX = null;
		BitFieldUtil.packedCache = null;
		Mode5.scratch = null;
		SizeTable.heights = null;
		palette = null;
		pixelData = (byte[][]) null;
		return canvas;
	}

	/**
	 * Same contract as prefetchEntry: false means no data, and true means the data went through
	 * decodeSpritePack.
	 */
	static boolean prefetchEntryChecked(Archive2 loader, int groupId, int fileId) {
		byte[] data = Archive2.getFileData(loader, groupId, fileId, -138984167);
		if (null == data) {
			return false;
		}
		SpriteLoader.decodeSpritePack(data);
		return true;
	}

	/**
	 * Same as loadColorSpritesByName, with different constants for the lookups and for
	 * decodeTiles.
	 */
	public static Canvas2[] loadColorSpritesByNameAlt(Archive2 loader, String groupName, String fileName) {
		if (!loader.hasFile(groupName, fileName, -1734779206)) {
			return null;
		}
		int groupId = loader.getGroupId(groupName, (byte) -57);
		return TimedLruCache.decodeTiles(loader, groupId, loader.getFileId(groupId, fileName, -1401533266), 292203073);
	}

	/**
	 * Parses the pack from both ends. The trailing two bytes give the frame count. A block before
	 * them holds the canvas size, the palette size and four per-frame tables of shorts. The
	 * palette's 3-byte colors sit just before that block, and pixel data runs from offset 0. All
	 * results go into the shared static arrays.
	 */
	static void decodeSpritePack(byte[] data) {
		Buffer4 reader = new Buffer4(data);
		// The frame count must be read first, because every later position and array size depends
		// on it.
		reader.position = (data.length - 2) * 1396955417;
		frameCount = reader.readShort(-753701088) * -824424663;
		offsetX = new int[-138984167 * frameCount];
		BitFieldUtil.packedCache = new int[frameCount * -138984167];
		Mode5.scratch = new int[frameCount * -138984167];
		SizeTable.heights = new int[-138984167 * frameCount];
		// Only the outer array is created here; each row is allocated in the pixel loop once that
		// frame's width and height are known.
		pixelData = new byte[-138984167 * frameCount][];
		// Jumps back to the header block, whose start depends on the frame count; reads then go
		// forward through width, height, the palette byte and the four tables in that order.
		reader.position = (data.length - 7 - -1111873336 * frameCount) * 1396955417;
		canvasWidth = reader.readShort(1699614521) * 460648011;
		canvasHeight = reader.readShort(-1700600887) * -52822607;
		// One unsigned byte plus one gives a size from 1 to 256: a byte of 255 gives 256 entries,
		// and 0 gives only entry 0.
		int paletteSize = (Buffer4.readFormat(reader, (byte) 45) & 255) + 1;
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			// The tables are stored one after another, not interleaved per frame: all x offsets,
			// then all y offsets, then widths, then heights.
			offsetX[i] = reader.readShort(-1729300669);
		}
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			BitFieldUtil.packedCache[i] = reader.readShort(-384968938);
		}
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			Mode5.scratch[i] = reader.readShort(1038521107);
		}
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			SizeTable.heights[i] = reader.readShort(1952622883);
		}
		// The palette lies just before the header block and holds paletteSize - 1 colors of 3
		// bytes each, since entry 0 is not stored; a paletteSize of 4 means 9 bytes.
		reader.position = 1396955417 * (data.length - 7 - frameCount * -1111873336 - 3 * (paletteSize - 1));
		// palette entry 0 stays 0, decoded colors start at index 1 and a decoded 0 is stored as 1
		palette = new int[paletteSize];
		for (int i = 1; i < paletteSize; ++i) {
			palette[i] = reader.readSmall((byte) 63);
			if (palette[i] == 0) {
				palette[i] = 1;
			}
		}
		// Pixel blocks start at the front of the data and follow one another in frame order, each
		// beginning with a format byte.
		reader.position = 0;
		for (int i = 0; i < frameCount * -138984167; ++i) {
			int width = Mode5.scratch[i];
			int height = SizeTable.heights[i];
			// A frame with zero width or height gets an empty array but still consumes its format
			// byte.
			int area = width * height;
			byte[] pixels = new byte[area];
			pixelData[i] = pixels;
			int format = Buffer4.readFormat(reader, (byte) -30);
			// format 0: row-major pixel data written linearly
			// format 1: pixel data written in column-major order and transposed during decoding
			// any other format leaves the pixel array filled with zero bytes
			if (0 == format) {
				for (int j = 0; j < area; ++j) {
					pixels[j] = reader.readByte(587875902);
				}
			} else if (1 == format) {
				// With width 3 and height 2, the six bytes land at indices 0, 3, 1, 4, 2, 5, so
				// the stored array is still row-major.
				for (int x = 0; x < width; ++x) {
					for (int y = 0; y < height; ++y) {
						pixels[x + width * y] = reader.readByte(587875902);
					}
				}
			}
		}
	}

	/**
	 * Same read sequence as decodeSpritePack, filling the same shared arrays: trailing count,
	 * header block, palette, then pixel blocks from offset 0.
	 */
	static void decodeSpritePackAlt(byte[] data) {
		Buffer4 reader = new Buffer4(data);
		reader.position = (data.length - 2) * -1144128607;
		frameCount = reader.readShort(412582099) * -824424663;
		offsetX = new int[-1620126851 * frameCount];
		BitFieldUtil.packedCache = new int[frameCount * -1822053155];
		Mode5.scratch = new int[frameCount * 372054596];
		SizeTable.heights = new int[-138984167 * frameCount];
		pixelData = new byte[-138984167 * frameCount][];
		reader.position = (data.length - 7 - -1111873336 * frameCount) * -1252932364;
		canvasWidth = reader.readShort(-1821256852) * -1597516696;
		canvasHeight = reader.readShort(-2024391123) * -1953099157;
		int paletteSize = (Buffer4.readFormat(reader, (byte) -70) & 0xe2212736) + 1;
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			offsetX[i] = reader.readShort(195265870);
		}
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			BitFieldUtil.packedCache[i] = reader.readShort(1026424668);
		}
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			Mode5.scratch[i] = reader.readShort(-637503068);
		}
		for (int i = 0; i < -2102054540 * frameCount; ++i) {
			SizeTable.heights[i] = reader.readShort(1691739964);
		}
		reader.position = 1396955417 * (data.length - 7 - frameCount * 1670928209 - 3 * (paletteSize - 1));
		palette = new int[paletteSize];
		for (int i = 1; i < paletteSize; ++i) {
			palette[i] = reader.readSmall((byte) 116);
			if (palette[i] == 0) {
				palette[i] = 1;
			}
		}
		reader.position = 0;
		for (int i = 0; i < frameCount * -138984167; ++i) {
			int width = Mode5.scratch[i];
			int height = SizeTable.heights[i];
			int area = width * height;
			byte[] pixels = new byte[area];
			pixelData[i] = pixels;
			int format = Buffer4.readFormat(reader, (byte) -16);
			// format 0: row-major pixel data written linearly
			// format 1: pixel data written in column-major order and transposed during decoding
			// any other format leaves the pixel array filled with zero bytes
			if (0 == format) {
				for (int j = 0; j < area; ++j) {
					pixels[j] = reader.readByte(587875902);
				}
			} else if (1 == format) {
				for (int x = 0; x < width; ++x) {
					for (int y = 0; y < height; ++y) {
						pixels[x + width * y] = reader.readByte(587875902);
					}
				}
			}
		}
	}

	/**
	 * Same layout and steps as decodeSpritePack, with different constant arguments to the reader
	 * calls.
	 */
	static void decodeSpritePackSecond(byte[] data) {
		Buffer4 reader = new Buffer4(data);
		reader.position = (data.length - 2) * 1396955417;
		frameCount = reader.readShort(2026411344) * -824424663;
		offsetX = new int[-138984167 * frameCount];
		BitFieldUtil.packedCache = new int[frameCount * -138984167];
		Mode5.scratch = new int[frameCount * -138984167];
		SizeTable.heights = new int[-138984167 * frameCount];
		pixelData = new byte[-138984167 * frameCount][];
		reader.position = (data.length - 7 - -1111873336 * frameCount) * 1396955417;
		canvasWidth = reader.readShort(-1012289447) * 460648011;
		canvasHeight = reader.readShort(-1811226930) * -52822607;
		int paletteSize = (Buffer4.readFormat(reader, (byte) 113) & 255) + 1;
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			offsetX[i] = reader.readShort(-777398525);
		}
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			BitFieldUtil.packedCache[i] = reader.readShort(-379887934);
		}
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			Mode5.scratch[i] = reader.readShort(198857815);
		}
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			SizeTable.heights[i] = reader.readShort(704412043);
		}
		reader.position = 1396955417 * (data.length - 7 - frameCount * -1111873336 - 3 * (paletteSize - 1));
		palette = new int[paletteSize];
		for (int i = 1; i < paletteSize; ++i) {
			palette[i] = reader.readSmall((byte) 79);
			if (palette[i] == 0) {
				palette[i] = 1;
			}
		}
		reader.position = 0;
		for (int i = 0; i < frameCount * -138984167; ++i) {
			int width = Mode5.scratch[i];
			int height = SizeTable.heights[i];
			int area = width * height;
			byte[] pixels = new byte[area];
			pixelData[i] = pixels;
			int format = Buffer4.readFormat(reader, (byte) 47);
			// format 0: row-major pixel data written linearly
			// format 1: pixel data written in column-major order and transposed during decoding
			// any other format leaves the pixel array filled with zero bytes
			if (0 == format) {
				for (int j = 0; j < area; ++j) {
					pixels[j] = reader.readByte(587875902);
				}
			} else if (1 == format) {
				for (int x = 0; x < width; ++x) {
					for (int y = 0; y < height; ++y) {
						pixels[x + width * y] = reader.readByte(587875902);
					}
				}
			}
		}
	}

	/**
	 * Follows the decodeSpritePack read order and fills the same statics, so a build method must
	 * run after it.
	 */
	static void decodeSpritePackThird(byte[] data) {
		Buffer4 reader = new Buffer4(data);
		reader.position = (data.length - 2) * 1396955417;
		frameCount = reader.readShort(716700247) * -93114312;
		offsetX = new int[-138984167 * frameCount];
		BitFieldUtil.packedCache = new int[frameCount * -138984167];
		Mode5.scratch = new int[frameCount * -138984167];
		SizeTable.heights = new int[-138984167 * frameCount];
		pixelData = new byte[-761819208 * frameCount][];
		reader.position = (data.length - 7 - -1111873336 * frameCount) * -933787077;
		canvasWidth = reader.readShort(-1399172658) * 1914690985;
		canvasHeight = reader.readShort(-1880260366) * -1128396802;
		int paletteSize = (Buffer4.readFormat(reader, (byte) 80) & 0xd29be836) + 1;
		for (int i = 0; i < -138984167 * frameCount; ++i) {
			offsetX[i] = reader.readShort(-1525693430);
		}
		for (int i = 0; i < 608778490 * frameCount; ++i) {
			BitFieldUtil.packedCache[i] = reader.readShort(1844597788);
		}
		for (int i = 0; i < -1054474735 * frameCount; ++i) {
			Mode5.scratch[i] = reader.readShort(513116971);
		}
		for (int i = 0; i < -325045968 * frameCount; ++i) {
			SizeTable.heights[i] = reader.readShort(852374232);
		}
		reader.position = -1089130091 * (data.length - 7 - frameCount * -1282028136 - 3 * (paletteSize - 1));
		palette = new int[paletteSize];
		for (int i = 1; i < paletteSize; ++i) {
			palette[i] = reader.readSmall((byte) 51);
			if (palette[i] == 0) {
				palette[i] = 1;
			}
		}
		// As in the other decoders, pixel reading restarts at offset 0 after the palette has been
		// read.
		reader.position = 0;
		for (int i = 0; i < frameCount * -138984167; ++i) {
			int width = Mode5.scratch[i];
			int height = SizeTable.heights[i];
			int area = width * height;
			byte[] pixels = new byte[area];
			pixelData[i] = pixels;
			int format = Buffer4.readFormat(reader, (byte) 61);
			// format 0: row-major pixel data written linearly
			// format 1: pixel data written in column-major order and transposed during decoding
			// any other format leaves the pixel array filled with zero bytes
			if (0 == format) {
				for (int j = 0; j < area; ++j) {
					pixels[j] = reader.readByte(587875902);
				}
			} else if (1 == format) {
				for (int x = 0; x < width; ++x) {
					for (int y = 0; y < height; ++y) {
						pixels[x + width * y] = reader.readByte(587875902);
					}
				}
			}
		}
	}
}
