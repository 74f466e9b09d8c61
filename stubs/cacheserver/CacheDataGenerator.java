package cacheserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import unnamed.Archive2;

/**
 * Builds the smallest cache data folder that lets every loading stage of the client finish, for
 * the CacheServer stand-in: every archive the stages open (ids 0-24) with its index, and the
 * groups the stages read, in the formats the client's decoders read, art being blank
 * placeholders: the title screen's sprite groups and title.jpg, the eleven sprites named by the
 * login-screen settings record (archive 23, group 3), the three loading-screen fonts (sprites and
 * metrics, their glyphs drawn with a sans-serif font of this machine), the title box (a plain grey
 * box, so the login box's text shows), the word-pack huffman table, the map squares of the stand-in
 * server's start region (flat ground of one plain underlay, its locs and overlays: maps, region,
 * scene); and for the sound (sounds), two music tracks (the title
 * track and one more), an instrument patch and its synthesized sample, and a sound effect; the
 * world map's one area; and the game frame interface with the client scripts it runs (interfaces);
 * one definition of each kind its read-back script reads, its web content and link button, and a
 * labelled map element on a loc of the world map (definitionsAndWebContent);
 * the title screen's background, the flames' runes and their palettes (titleScreen); the scene's
 * locs, their models and animation, an item, a texture and the minimap (scene).
 *
 * Layout: folder/A/G.dat is group G of archive A (a container, then a two-byte version),
 * folder/255/A.dat the index of archive A and folder/255/255.dat the master table.
 *
 * Usage: java cacheserver.CacheDataGenerator [folder] (default cache-data).
 */
public class CacheDataGenerator {

	static final int ARCHIVES = 25;

	/** Groups of one archive: id to name and files (file id to name and bytes). */
	static final class ArchiveData {
		final TreeMap<Integer, String> names = new TreeMap<>();
		final TreeMap<Integer, TreeMap<Integer, byte[]>> files = new TreeMap<>();
		final TreeMap<Integer, TreeMap<Integer, String>> fileNames = new TreeMap<>();

		void add(int group, String name, int file, String fileName, byte[] data) {
			this.names.put(group, name);
			this.files.computeIfAbsent(group, g -> new TreeMap<>()).put(file, data);
			this.fileNames.computeIfAbsent(group, g -> new TreeMap<>()).put(file, fileName);
		}

		int nextGroup() {
			return this.names.isEmpty() ? 0 : this.names.lastKey() + 1;
		}
	}

	final ArchiveData[] archives = new ArchiveData[ARCHIVES];
	/** The fonts' group ids (in the sprites and fonts archives) by name. */
	final Map<String, Integer> fontIds = new TreeMap<>();

	CacheDataGenerator() {
		for (int i = 0; i < ARCHIVES; i++) {
			this.archives[i] = new ArchiveData();
		}
	}

	/** A container: type (0 stored, 2 gzip), compressed length, [length], data. */
	static byte[] container(byte[] raw, boolean gzip) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		if (gzip) {
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			try (GZIPOutputStream zip = new GZIPOutputStream(packed)) {
				zip.write(raw);
			}
			data.write(2);
			data.writeInt(packed.size());
			data.writeInt(raw.length);
			data.write(packed.toByteArray());
		} else {
			data.write(0);
			data.writeInt(raw.length);
			data.write(raw);
		}
		return out.toByteArray();
	}

	static int crc(byte[] data, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, length);
		return (int) crc.getValue();
	}

	/**
	 * The group's files packed as the client unpacks them: one file as is, several as the files
	 * in id order, then the size of each (as deltas in one chunk) and the chunk count 1.
	 */
	static byte[] pack(TreeMap<Integer, byte[]> files) throws IOException {
		if (files.size() == 1) {
			return files.firstEntry().getValue();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		for (byte[] file : files.values()) {
			data.write(file);
		}
		int last = 0;
		for (byte[] file : files.values()) {
			data.writeInt(file.length - last);
			last = file.length;
		}
		data.write(1);
		return out.toByteArray();
	}

	/** Writes one archive's groups and returns its index container. */
	static byte[] write(ArchiveData archive, File folder) throws IOException {
		folder.mkdirs();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DataOutputStream index = new DataOutputStream(raw);
		index.write(6);
		index.writeInt(1);
		index.write(1);
		index.writeShort(archive.names.size());
		int last = 0;
		for (int group : archive.names.keySet()) {
			index.writeShort(group - last);
			last = group;
		}
		for (String name : archive.names.values()) {
			index.writeInt(Archive2.hashName(name));
		}
		TreeMap<Integer, byte[]> stored = new TreeMap<>();
		for (Map.Entry<Integer, TreeMap<Integer, byte[]>> group : archive.files.entrySet()) {
			byte[] packed = container(pack(group.getValue()), true);
			byte[] withVersion = Arrays.copyOf(packed, packed.length + 2);
			withVersion[packed.length + 1] = 1;
			stored.put(group.getKey(), withVersion);
			index.writeInt(crc(packed, packed.length));
		}
		for (int i = 0; i < archive.names.size(); i++) {
			index.writeInt(1);
		}
		for (TreeMap<Integer, byte[]> files : archive.files.values()) {
			index.writeShort(files.size());
		}
		for (TreeMap<Integer, byte[]> files : archive.files.values()) {
			last = 0;
			for (int file : files.keySet()) {
				index.writeShort(file - last);
				last = file;
			}
		}
		for (TreeMap<Integer, String> names : archive.fileNames.values()) {
			for (String name : names.values()) {
				index.writeInt(Archive2.hashName(name));
			}
		}
		for (Map.Entry<Integer, byte[]> group : stored.entrySet()) {
			Files.write(new File(folder, group.getKey() + ".dat").toPath(), group.getValue());
		}
		return container(raw.toByteArray(), true);
	}

	void writeAll(File folder) throws IOException {
		File meta = new File(folder, "255");
		meta.mkdirs();
		ByteArrayOutputStream master = new ByteArrayOutputStream();
		DataOutputStream table = new DataOutputStream(master);
		for (int i = 0; i < ARCHIVES; i++) {
			byte[] index = write(this.archives[i], new File(folder, Integer.toString(i)));
			Files.write(new File(meta, i + ".dat").toPath(), index);
			table.writeInt(crc(index, index.length));
			table.writeInt(1);
		}
		Files.write(new File(meta, "255.dat").toPath(), container(master.toByteArray(), false));
	}

	/**
	 * A sprite group: the frames' pixels (a format byte 0 and width * height palette indexes),
	 * then the palette (3-byte colours after entry 0), then the canvas width and height, the
	 * palette size - 1, per frame the x and y offsets, widths and heights (shorts), and last the
	 * frame count. Blank: every pixel is entry 0.
	 */
	static byte[] sprite(int frames, int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		for (int i = 0; i < frames; i++) {
			data.write(0);
			data.write(new byte[width * height]);
		}
		data.writeShort(width);
		data.writeShort(height);
		data.write(0);
		for (int field = 0; field < 4; field++) {
			for (int i = 0; i < frames; i++) {
				data.writeShort(field == 2 ? width : field == 3 ? height : 0);
			}
		}
		data.writeShort(frames);
		return out.toByteArray();
	}

	/**
	 * A font's glyphs drawn with a font of this machine: 256 frames, a glyph's pixels palette entry
	 * 1 (white) where the character covers them; metrics gets the 256 advances and the ascent.
	 */
	static byte[] font(java.awt.Font font, byte[] metrics) throws IOException {
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		java.awt.FontMetrics fm = probe.getGraphics().getFontMetrics(font);
		int ascent = fm.getAscent();
		int height = ascent + fm.getDescent();
		byte[][] glyphs = new byte[256][];
		int[] widths = new int[256];
		for (int c = 0; c < 256; c++) {
			int advance = c < 32 || c == 127 ? 0 : Math.min(255, fm.charWidth((char) c));
			metrics[c] = (byte) advance;
			widths[c] = Math.max(1, advance);
			BufferedImage glyph = new BufferedImage(widths[c], height, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = glyph.getGraphics();
			g.setFont(font);
			g.setColor(java.awt.Color.WHITE);
			if (advance > 0) {
				g.drawString(String.valueOf((char) c), 0, ascent);
			}
			g.dispose();
			glyphs[c] = new byte[widths[c] * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < widths[c]; x++) {
					glyphs[c][x + y * widths[c]] = (byte) ((glyph.getRGB(x, y) & 0xff) >= 128 ? 1 : 0);
				}
			}
		}
		metrics[256] = (byte) ascent;
		int[] heights = new int[256];
		Arrays.fill(heights, height);
		return frames(glyphs, widths, heights, new int[] {0xffffff});
	}

	/** One frame of width x height in colour fill with a one-pixel border of colour edge. */
	static byte[] box(int width, int height, int fill, int edge) throws IOException {
		byte[] pixels = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[x + y * width] = (byte) (x == 0 || y == 0 || x == width - 1 || y == height - 1 ? 2 : 1);
			}
		}
		return frames(new byte[][] {pixels}, new int[] {width}, new int[] {height}, new int[] {fill, edge});
	}

	/** A sprite group of these frames (at offset 0, 0, the canvas the largest) and palette colours. */
	static byte[] frames(byte[][] pixels, int[] widths, int[] heights, int[] palette) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		int canvasWidth = 0;
		int canvasHeight = 0;
		for (int i = 0; i < pixels.length; i++) {
			data.write(0);
			data.write(pixels[i]);
			canvasWidth = Math.max(canvasWidth, widths[i]);
			canvasHeight = Math.max(canvasHeight, heights[i]);
		}
		for (int colour : palette) {
			data.write(colour >> 16);
			data.write(colour >> 8);
			data.write(colour);
		}
		data.writeShort(canvasWidth);
		data.writeShort(canvasHeight);
		data.write(palette.length);
		for (int i = 0; i < pixels.length; i++) {
			data.writeShort(0);
		}
		for (int i = 0; i < pixels.length; i++) {
			data.writeShort(0);
		}
		for (int width : widths) {
			data.writeShort(width);
		}
		for (int height : heights) {
			data.writeShort(height);
		}
		data.writeShort(pixels.length);
		return out.toByteArray();
	}

	/** A blank (black) JPEG image. */
	static byte[] jpeg(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/** The content the loading stages and the title screen read. */
	void fill() throws IOException {
		ArchiveData binary = this.archives[10];
		ArchiveData sprites = this.archives[8];
		// word pack: a code length of 8 for each of the 256 byte values
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 8);
		binary.add(binary.nextGroup(), "huffman", 0, "", lengths);
		binary.add(binary.nextGroup(), "title.jpg", 0, "", jpeg(383, 503));
		// the login-screen settings record (opcode 2: eleven sprite group ids, opcode 0: end)
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		DataOutputStream fields = new DataOutputStream(record);
		fields.write(2);
		for (int i = 0; i < 11; i++) {
			fields.writeShort(i);
			sprites.add(i, "", 0, "", sprite(1, 1, 1));
		}
		fields.write(0);
		this.archives[23].add(3, "", 0, "", record.toByteArray());
		// the loading screen's fonts (ResourceRequest): a 256-frame sprite group in the sprites
		// archive and, under the same group id, the metrics (256 advances, then the ascent)
		ArchiveData fonts = this.archives[13];
		for (String name : new String[] {"plain11", "plain12", "bold12"}) {
			int group = sprites.nextGroup();
			java.awt.Font font = new java.awt.Font(java.awt.Font.SANS_SERIF, name.startsWith("bold") ? java.awt.Font.BOLD : java.awt.Font.PLAIN,
					Integer.parseInt(name.replaceAll("\\D", "")));
			byte[] metrics = new byte[257];
			sprites.add(group, name, 0, "", font(font, metrics));
			this.fontIds.put(name, group);
			fonts.add(group, name, 0, "", metrics);
		}
		// the title box: a grey box with a lighter border, for the login box's text
		sprites.add(sprites.nextGroup(), "titlebox", 0, "", box(360, 200, 0x303030, 0x909090));
		for (String name : new String[] {"logo", "titlebutton", "titlebutton_large", "play_now_text", "runes",
				"title_mute", "options_radio_buttons,0", "options_radio_buttons,2", "options_radio_buttons,4",
				"options_radio_buttons,6", "titlebutton_wide42,1"}) {
			sprites.add(sprites.nextGroup(), name, 0, "", sprite(1, 1, 1));
		}
	}

	/**
	 * A synthesized sound (SoundTrackSet) of one tone (SoundTone): waveform 1-4 at frequency Hz,
	 * amplitude falling from start to end over duration ms, harmonics as (percent, semitones)
	 * pairs, and the loop window loopStart-loopEnd in ms.
	 */
	public static byte[] tone(int waveform, int frequency, int start, int end, int duration, int[] harmonics, int loopStart,
			int loopEnd) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		// pitch envelope: the waveform, the frequency range, one flat segment
		data.write(waveform);
		data.writeInt(frequency);
		data.writeInt(frequency);
		data.write(2);
		data.writeShort(0);
		data.writeShort(0);
		data.writeShort(65535);
		data.writeShort(65535);
		// volume envelope: start to end
		data.write(0);
		data.writeInt(start);
		data.writeInt(end);
		data.write(2);
		data.writeShort(0);
		data.writeShort(0);
		data.writeShort(65535);
		data.writeShort(65535);
		// no vibrato, tremolo or gate
		data.write(0);
		data.write(0);
		data.write(0);
		for (int i = 0; i < harmonics.length; i += 2) {
			data.write(harmonics[i]);
			data.write(harmonics[i + 1]);
			data.writeShort(0);
		}
		data.write(0);
		// no echo; duration, offset 0; no filter
		data.writeShort(0);
		data.writeShort(0);
		data.writeShort(duration);
		data.writeShort(0);
		data.write(0);
		// nine empty tone slots, then the loop window
		data.write(new byte[9]);
		data.writeShort(loopStart);
		data.writeShort(loopEnd);
		return out.toByteArray();
	}

	/**
	 * An instrument patch (AnimFrameLoader) playing one looped sample on every key, its own pitch
	 * being root (in 1/256 semitones): flag 3 for synthesized sample 0 of the sound effects
	 * archive, 4 for compressed sample 0 of the samples archive. One run for every table, an
	 * envelope rising to full in 40 ms and settling at 3/4, a 300 ms release.
	 */
	public static byte[] patch(int root, int flag) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		// shade runs (none), value 0 = no exclusive group; colour runs (none), value 0 = centre;
		// mode runs (none)
		data.write(0);
		data.write(0);
		data.write(0);
		data.write(0);
		data.write(0);
		// the mode's envelope (3 points) and release (2 more points)
		data.write(3);
		data.write(2);
		// no volume or pan curve; flag runs (none)
		data.write(0);
		data.write(0);
		data.write(0);
		// key pitches: low bytes then high bytes, as running sums
		data.write(root & 255);
		data.write(new byte[127]);
		data.write(root >> 8 & 127);
		data.write(new byte[127]);
		// the flag of every key: flag - 1 = sample id << 2, bit 1 the loop, bit 0 compressed
		data.writeShort(flag);
		// key volume 127 + 1, patch volume 127 + 1
		data.write(127);
		data.write(127);
		// envelope values 0, 64, 48; the release's middle value 32
		data.write(0);
		data.write(64);
		data.write(48);
		data.write(32);
		// release positions 10, 30; envelope positions 4, 20 (each a gap - 1)
		data.write(9);
		data.write(19);
		data.write(3);
		data.write(15);
		// no sustain decay; envelope and release rate 63 (one position per 10 ms); no vibrato
		data.write(0);
		data.write(63);
		data.write(63);
		data.write(0);
		return out.toByteArray();
	}

	/** A standard MIDI file of notes (key, length in eighths, ...) on channel 0 at 120 bpm. */
	public static byte[] midi(int program, int... notes) throws IOException {
		try {
			javax.sound.midi.Sequence sequence = new javax.sound.midi.Sequence(javax.sound.midi.Sequence.PPQ, 480);
			javax.sound.midi.Track track = sequence.createTrack();
			track.add(new javax.sound.midi.MidiEvent(new javax.sound.midi.ShortMessage(javax.sound.midi.ShortMessage.PROGRAM_CHANGE, 0, program, 0), 0));
			track.add(new javax.sound.midi.MidiEvent(new javax.sound.midi.ShortMessage(javax.sound.midi.ShortMessage.CONTROL_CHANGE, 0, 7, 110), 0));
			long tick = 0;
			for (int i = 0; i < notes.length; i += 2) {
				long length = notes[i + 1] * 240L;
				track.add(new javax.sound.midi.MidiEvent(new javax.sound.midi.ShortMessage(javax.sound.midi.ShortMessage.NOTE_ON, 0, notes[i], 100), tick));
				track.add(new javax.sound.midi.MidiEvent(new javax.sound.midi.ShortMessage(javax.sound.midi.ShortMessage.NOTE_OFF, 0, notes[i], 0), tick + length - 20));
				tick += length;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.sound.midi.MidiSystem.write(sequence, 0, out);
			return out.toByteArray();
		} catch (javax.sound.midi.InvalidMidiDataException e) {
			throw new IOException(e);
		}
	}

	/** Bits written lowest first, as the client's BitReader reads them. */
	static final class BitWriter {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int current;
		int count;

		void write(int value, int bits) {
			for (int i = 0; i < bits; i++) {
				this.current |= (value >>> i & 1) << this.count;
				if (++this.count == 8) {
					this.out.write(this.current);
					this.current = 0;
					this.count = 0;
				}
			}
		}

		/** A codeword of a codebook whose entries all have the same length: its bits, highest first. */
		void code(int entry, int length) {
			for (int bit = length - 1; bit >= 0; bit--) {
				this.write(entry >> bit & 1, 1);
			}
		}

		byte[] bytes() {
			if (this.count > 0) {
				this.out.write(this.current);
				this.count = 0;
				this.current = 0;
			}
			return this.out.toByteArray();
		}
	}

	/** The block size of the compressed samples (one size, short blocks only). */
	static final int BLOCK = 256;

	/** Floor amplitude of each floor value, as the client's decoder (MixTable) has it. */
	static double floorFactor(int value) {
		return Math.pow(1.0649863E-7, (255 - value) / 255.0);
	}

	static int packFloat(int value) {
		return 788 << 21 | Math.abs(value) | (value < 0 ? 0x80000000 : 0);
	}

	/**
	 * The setup of the compressed samples (VorbisSetup): block size byte, then codebooks (0: 256
	 * floor values of 8 bits, 1: two residue classes of 1 bit, 2: 256 residue values -128..127 of
	 * 8 bits), a type 1 floor of two points (a line over the block), a type 1 residue of 32-value
	 * partitions (class 0 coded, class 1 silent), one mapping and one mode.
	 */
	public static byte[] vorbisSetup() {
		BitWriter bits = new BitWriter();
		int blockBits = Integer.numberOfTrailingZeros(BLOCK);
		bits.write(blockBits | blockBits << 4, 8);
		bits.write(2, 8);
		int[][] books = {{1, 256, 8, 0}, {1, 2, 1, 0}, {1, 256, 8, 1}};
		for (int[] book : books) {
			bits.write(0x564342, 24);
			bits.write(book[0], 16);
			bits.write(book[1], 24);
			// ordered lengths: every entry book[2] bits long
			bits.write(1, 1);
			bits.write(book[2] - 1, 5);
			bits.write(book[1], 32 - Integer.numberOfLeadingZeros(book[1]));
			bits.write(book[3], 4);
			if (book[3] == 1) {
				bits.write(packFloat(-128), 32);
				bits.write(packFloat(1), 32);
				bits.write(7, 4);
				bits.write(0, 1);
				for (int value = 0; value < 256; value++) {
					bits.write(value, 8);
				}
			}
		}
		bits.write(0, 6);
		bits.write(0, 16);
		// one floor: type 1, no partitions, multiplier 1, x range half a block
		bits.write(0, 6);
		bits.write(1, 16);
		bits.write(0, 5);
		bits.write(0, 2);
		bits.write(blockBits - 1, 4);
		// one residue: type 1 over the half block, partitions of 32, two classes, class book 1
		bits.write(0, 6);
		bits.write(1, 16);
		bits.write(0, 24);
		bits.write(BLOCK / 2, 24);
		bits.write(31, 24);
		bits.write(1, 6);
		bits.write(1, 8);
		bits.write(1, 3);
		bits.write(0, 1);
		bits.write(0, 3);
		bits.write(0, 1);
		bits.write(2, 8);
		// one mapping: one submap of floor 0 and residue 0, no coupling
		bits.write(0, 6);
		bits.write(0, 16);
		bits.write(0, 1);
		bits.write(0, 1);
		bits.write(0, 2);
		bits.write(0, 8);
		bits.write(0, 8);
		bits.write(0, 8);
		// one mode: short blocks, mapping 0
		bits.write(0, 6);
		bits.write(0, 1);
		bits.write(0, 16);
		bits.write(0, 16);
		bits.write(0, 8);
		bits.write(1, 1);
		return bits.bytes();
	}

	/**
	 * A compressed sample (VorbisSetup) of pcm at rate: blocks of BLOCK samples overlapping by
	 * half, each windowed and transformed (MDCT), its spectrum coded as a flat floor at the
	 * block's peak and residues of -128..127 under it.
	 */
	public static byte[] vorbisSample(short[] pcm, int rate, int loopStart, int loopEnd, boolean loop) throws IOException {
		int half = BLOCK / 2;
		int blocks = (pcm.length + half - 1) / half + 1;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(rate);
		data.writeInt(pcm.length);
		data.writeInt(loopStart);
		data.writeInt(loopEnd);
		data.write(loop ? 1 : 0);
		data.writeShort(blocks);
		for (int block = 0; block < blocks; block++) {
			double[] spectrum = new double[half];
			int start = (block - 1) * half;
			for (int k = 0; k < half; k++) {
				double sum = 0.0;
				for (int n = 0; n < BLOCK; n++) {
					int at = start + n;
					if (at < 0 || at >= pcm.length) {
						continue;
					}
					double x = Math.sin((n % half + 0.5) / half * Math.PI / 2.0 + (n < half ? 0.0 : Math.PI / 2.0));
					double window = Math.sin(Math.PI / 2.0 * x * x);
					sum += pcm[at] / 32768.0 * window * Math.cos(2.0 * Math.PI / BLOCK * (n + 0.5 + BLOCK / 4.0) * (k + 0.5));
				}
				spectrum[k] = sum * 4.0 / BLOCK;
			}
			double peak = 0.0;
			for (double value : spectrum) {
				peak = Math.max(peak, Math.abs(value));
			}
			int level = 0;
			while (level < 255 && floorFactor(level) * 127.0 < peak) {
				level++;
			}
			double factor = floorFactor(level);
			BitWriter bits = new BitWriter();
			bits.write(0, 1);
			bits.write(1, 1);
			bits.write(level, 8);
			bits.write(level, 8);
			int[] values = new int[half];
			for (int k = 0; k < half; k++) {
				values[k] = (int) Math.max(-128, Math.min(127, Math.round(spectrum[k] / factor)));
			}
			for (int partition = 0; partition < half / 32; partition++) {
				boolean silent = true;
				for (int k = partition * 32; k < partition * 32 + 32; k++) {
					silent &= values[k] == 0;
				}
				bits.code(silent ? 1 : 0, 1);
				if (!silent) {
					for (int k = partition * 32; k < partition * 32 + 32; k++) {
						bits.code(values[k] + 128, 8);
					}
				}
			}
			byte[] packet = bits.bytes();
			data.writeShort(packet.length);
			data.write(packet);
		}
		return out.toByteArray();
	}

	/**
	 * The sound: the instrument's sample (group 0) and a sound effect (group 1) in the sound
	 * effects archive, a compressed sample and the decoder setup in the samples archive, the two
	 * instruments as patches 0 and 1, and two music tracks: the title track "scape main" (on
	 * patch 0) and "harmony" (on patch 1).
	 */
	void sounds() throws IOException {
		ArchiveData effects = this.archives[4];
		// 245 Hz, a whole number of periods (90 samples) per 200 ms loop; pitch 58.86 semitones
		effects.add(0, "", 0, "", tone(2, 245, 12000, 12000, 400, new int[] {100, 0, 25, 12}, 0, 200));
		effects.add(1, "", 0, "", tone(1, 880, 16000, 0, 300, new int[] {100, 0}, 0, 0));
		this.archives[15].add(0, "", 0, "", patch(15069, 3));
		// patch 1 plays a compressed sample: 330 Hz with a fifth above, a loop of 400 ms
		short[] pcm = new short[22050 * 6 / 10];
		for (int i = 0; i < pcm.length; i++) {
			double time = i / 22050.0;
			pcm[i] = (short) (9000 * Math.sin(2 * Math.PI * 330 * time) + 3000 * Math.sin(2 * Math.PI * 495 * time));
		}
		ArchiveData samples = this.archives[14];
		samples.add(0, "", 0, "", vorbisSample(pcm, 22050, 4410, 13230, true));
		samples.add(255, "setup", 0, "", vorbisSetup());
		// 330 Hz is 64.02 semitones
		this.archives[15].add(1, "", 0, "", patch(16389, 4));
		ArchiveData tracks = this.archives[6];
		tracks.add(0, "scape main", 0, "", midi(0, 60, 2, 64, 2, 67, 2, 72, 2, 71, 2, 67, 2, 64, 2, 62, 2, 60, 4, 55, 4));
		tracks.add(1, "harmony", 0, "", midi(1, 57, 4, 60, 4, 64, 4, 69, 4, 67, 2, 64, 2, 60, 4));
	}

	/**
	 * The world map: one area, "main", in the world map archive (19): its definition (group 0
	 * "area": name, label, origin, two ints, a skipped byte, visible, zoom 100, one section mapping
	 * game squares 49-51 x 49-51 on planes 0-3 onto the same map squares) and its details (group
	 * "main", file "details": the nine squares, no zones, one icon of map element 0 at the
	 * origin); the squares' tile data in the geography archive (18), blank; map element 0 (config
	 * group 35) with a blank 9 x 9 sprite.
	 */
	void worldMap() throws IOException {
		ByteArrayOutputStream area = new ByteArrayOutputStream();
		DataOutputStream definition = new DataOutputStream(area);
		int origin = 3222 << 14 | 3218;
		definition.write("main\0Main\0".getBytes("ISO-8859-1"));
		definition.writeInt(origin);
		definition.writeInt(0);
		definition.writeInt(0);
		definition.write(0);
		definition.write(1);
		definition.write(100);
		definition.write(1);
		definition.write(0);
		definition.write(0);
		definition.write(4);
		for (int bound : new int[] {49, 49, 51, 51, 49, 49, 51, 51}) {
			definition.writeShort(bound);
		}
		this.archives[19].add(0, "area", 0, "main", area.toByteArray());
		ByteArrayOutputStream details = new ByteArrayOutputStream();
		DataOutputStream records = new DataOutputStream(details);
		records.writeShort(9);
		int group = 0;
		for (int x = 49; x <= 51; x++) {
			for (int y = 49; y <= 51; y++) {
				records.write(0);
				records.write(0);
				records.write(1);
				records.writeShort(x);
				records.writeShort(y);
				records.writeShort(x);
				records.writeShort(y);
				records.writeShort(group);
				records.writeShort(0);
				byte[] tiles = new byte[3 + 64 * 64];
				tiles[0] = 1;
				tiles[1] = (byte) x;
				tiles[2] = (byte) y;
				this.archives[18].add(group++, "", 0, "", tiles);
			}
		}
		records.writeShort(0);
		records.writeShort(1);
		records.writeShort(0);
		records.writeInt(origin);
		records.write(0);
		this.archives[19].add(1, "main", 0, "details", details.toByteArray());
		ArchiveData sprites = this.archives[8];
		int sprite = sprites.nextGroup();
		sprites.add(sprite, "", 0, "", sprite(1, 9, 9));
		ByteArrayOutputStream element = new ByteArrayOutputStream();
		DataOutputStream opcodes = new DataOutputStream(element);
		opcodes.write(1);
		opcodes.writeInt(sprite);
		opcodes.write(0);
		this.archives[2].add(35, "", 0, "", element.toByteArray());
	}

	/** Overlay tiles of the stand-in region, each {world x, world y, overlay id}: region() writes them. */
	final java.util.List<int[]> overlays = new java.util.ArrayList<>();
	/**
	 * Locs of the stand-in region, each {loc type, world x, world y, plane, shape, rotation}: region()
	 * writes them into the squares' loc files (main calls it once all are added).
	 */
	final java.util.List<int[]> locs = new java.util.ArrayList<>();

	/** Underlay 1 (config group 1, file 0) of the stand-in region's ground (region()), a plain green. */
	void maps() throws IOException {
		this.archives[2].add(1, "", 0, "", new byte[] {1, 0x4a, 0x7a, 0x32, 0});
	}

	/**
	 * The map squares around the stand-in server's start tile (squares 49-50 x 49-50, the region
	 * its login rebuild lists): terrain ("mX_Y" in the maps archive, 5)
	 * whose ground tiles all lie flat at height 0 under underlay 1, with the overlays on their tiles
	 * (opcode 2, full shape, the overlay id + 1), and the locs ("lX_Y": per loc type, ascending, the
	 * id's increment and its tiles' position increments + 1, each with its shape and rotation).
	 */
	void region() throws IOException {
		ArchiveData maps = this.archives[5];
		for (int x = 49; x <= 50; x++) {
			for (int y = 49; y <= 50; y++) {
				ByteArrayOutputStream terrain = new ByteArrayOutputStream();
				for (int plane = 0; plane < 4; plane++) {
					for (int tile = 0; tile < 64 * 64; tile++) {
						if (plane == 0) {
							terrain.write(82);
							for (int[] overlay : this.overlays) {
								if (overlay[0] == x * 64 + tile / 64 && overlay[1] == y * 64 + tile % 64) {
									terrain.write(2);
									terrain.write(overlay[2] + 1 >> 8);
									terrain.write(overlay[2] + 1);
								}
							}
							terrain.write(1);
							terrain.write(0);
						} else {
							terrain.write(0);
						}
					}
				}
				maps.add(group(maps, "m" + x + "_" + y), "m" + x + "_" + y, 0, "", terrain.toByteArray());
				ByteArrayOutputStream file = new ByteArrayOutputStream();
				java.util.List<int[]> here = new java.util.ArrayList<>();
				for (int[] loc : this.locs) {
					if (loc[1] >> 6 == x && loc[2] >> 6 == y) {
						here.add(new int[] {loc[0], loc[3] << 12 | (loc[1] & 63) << 6 | loc[2] & 63, loc[4] << 2 | loc[5]});
					}
				}
				here.sort((a, b) -> a[0] != b[0] ? a[0] - b[0] : a[1] - b[1]);
				int id = -1;
				int position = 0;
				for (int[] loc : here) {
					if (loc[0] != id) {
						if (id != -1) {
							file.write(0);
						}
						smartU(file, loc[0] - id);
						id = loc[0];
						position = 0;
					}
					smartU(file, loc[1] - position + 1);
					position = loc[1];
					file.write(loc[2]);
				}
				if (id != -1) {
					file.write(0);
				}
				file.write(0);
				maps.add(group(maps, "l" + x + "_" + y), "l" + x + "_" + y, 0, "", file.toByteArray());
			}
		}
	}

	/** The group of the archive with that name, else the next free one. */
	static int group(ArchiveData archive, String name) {
		for (Map.Entry<Integer, String> entry : archive.names.entrySet()) {
			if (entry.getValue().equals(name)) {
				return entry.getKey();
			}
		}
		return archive.nextGroup();
	}

	/** An unsigned smart: one byte below 128, else two (value + 32768). */
	static void smartU(ByteArrayOutputStream out, int value) {
		if (value < 128) {
			out.write(value);
		} else {
			out.write(value + 32768 >> 8);
			out.write(value);
		}
	}

	/** A client script as NullSafeComparator.decodeTable reads it (see ScriptRunner for the opcodes). */
	static final class Script {
		final ByteArrayOutputStream code = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(this.code);
		final int intLocals;
		final int objectLocals;
		int count;
		/** The forward jumps: their operand's place in the code, and the operand once landed. */
		final Map<Integer, Integer> jumps = new TreeMap<>();

		Script(int intLocals, int objectLocals) throws IOException {
			this.intLocals = intLocals;
			this.objectLocals = objectLocals;
			this.out.write(0);
		}

		/** One instruction: strings for opcode 3, a byte for 21, 38, 39, 63 and 100 up, else an int. */
		Script op(int opcode, Object operand) throws IOException {
			this.out.writeShort(opcode);
			if (operand instanceof String) {
				this.out.write(((String) operand).getBytes("ISO-8859-1"));
				this.out.write(0);
			} else if (opcode >= 100 || opcode == 21 || opcode == 38 || opcode == 39 || opcode == 63) {
				this.out.write((Integer) operand);
			} else {
				this.out.writeInt((Integer) operand);
			}
			this.count++;
			return this;
		}

		Script op(int opcode) throws IOException {
			return this.op(opcode, 0);
		}

		/** The instruction index the next op gets, for jumps (a jump to t from i has operand t - i - 1). */
		int here() {
			return this.count;
		}

		/** A jump (opcodes 4 to 10) forward to where land is called with the label it returns. */
		int jump(int opcode) throws IOException {
			this.op(opcode, 0);
			this.jumps.put(this.code.size() - 4, this.count - 1);
			return this.code.size() - 4;
		}

		void land(int label) {
			this.jumps.put(label, this.count - this.jumps.get(label) - 1);
		}

		byte[] bytes() throws IOException {
			this.out.writeInt(this.count);
			this.out.writeShort(0);
			this.out.writeShort(0);
			this.out.writeShort(this.intLocals);
			this.out.writeShort(this.objectLocals);
			this.out.write(0);
			this.out.writeShort(1);
			byte[] bytes = this.code.toByteArray();
			for (Map.Entry<Integer, Integer> jump : this.jumps.entrySet()) {
				for (int i = 0; i < 4; i++) {
					bytes[jump.getKey() + i] = (byte) (jump.getValue() >> 24 - 8 * i);
				}
			}
			return bytes;
		}
	}

	/** One interface component in the layout TileGrid2's comment gives. */
	static final class Component {
		int type;
		int contentType;
		int x;
		int y;
		int width;
		int height;
		int xMode;
		int yMode;
		int widthMode;
		int heightMode;
		int parent = 65535;
		int bits;
		int flags;
		int colour;
		boolean filled;
		int alpha;
		int font = 65535;
		String text = "";
		int alignX;
		int alignY;
		String label = "";
		int sprite = -1;
		String[] options = {};
		int[][] scripts = new int[11][];
		int scrollHeight;
		int item = -1;
		int quantity;
		/** A model component's model type, model, x and y angles, zoom and sequence. */
		int modelType;
		int model = -1;
		int rotationX;
		int rotationY;
		int zoom;
		int sequence = -1;
		String address = "";
		/** The option text of a button type. */
		String name = "";
		/** Widget2.readButton's part, written when any is set. */
		int buttonType;
		int[] comparisonTypes;
		int[] comparisonValues;
		int[][] opTable;

		Component(int type, int parent, int x, int y, int width, int height) {
			this.type = type;
			this.parent = parent;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		/** Takes its parent's whole size. */
		Component fill() {
			this.widthMode = 1;
			this.heightMode = 1;
			return this;
		}

		byte[] bytes() throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.write(this.type);
			out.writeShort(this.contentType);
			out.writeShort(this.x);
			out.writeShort(this.y);
			out.writeShort(this.width);
			out.writeShort(this.height);
			out.write(this.xMode);
			out.write(this.yMode);
			out.write(this.widthMode);
			out.write(this.heightMode);
			out.writeShort(this.parent);
			out.write(this.bits);
			out.writeInt(this.flags);
			if (this.type == 0) {
				out.writeShort(0);
				out.writeShort(this.scrollHeight);
			} else if (this.type == 3 || this.type == 9) {
				out.writeInt(this.colour);
				out.write(this.filled ? 1 : 0);
				out.write(this.alpha);
			} else if (this.type == 5) {
				out.writeInt(this.sprite);
				out.writeInt(this.item);
				out.writeInt(this.quantity);
			} else if (this.type == 6) {
				out.write(this.modelType);
				out.writeInt(this.model);
				out.writeShort(this.rotationX);
				out.writeShort(this.rotationY);
				out.writeShort(this.zoom);
				out.writeInt(this.sequence);
			} else if (this.type == 11) {
				out.write(this.address.getBytes("ISO-8859-1"));
				out.write(0);
			} else {
				out.writeShort(this.font);
				out.write(this.text.getBytes("ISO-8859-1"));
				out.write(0);
				out.writeInt(this.colour);
				out.write(this.alignX);
				out.write(this.alignY);
				out.write(1);
			}
			out.write(this.name.getBytes("ISO-8859-1"));
			out.write(0);
			out.write(this.label.getBytes("ISO-8859-1"));
			out.write(0);
			out.write(this.options.length);
			for (String option : this.options) {
				out.write(option.getBytes("ISO-8859-1"));
				out.write(0);
			}
			for (int i = 0; i < (this.type == 12 ? 11 : this.type == 11 ? 9 : 8); i++) {
				int[] script = this.scripts[i];
				out.write(script == null ? 0 : script.length);
				for (int j = 0; script != null && j < script.length; j++) {
					out.write(0);
					out.writeInt(script[j]);
				}
			}
			if (this.buttonType != 0 || this.comparisonTypes != null || this.opTable != null) {
				out.write(this.buttonType);
				int count = this.comparisonTypes == null ? 0 : this.comparisonTypes.length;
				out.write(count);
				for (int i = 0; i < count; i++) {
					out.write(this.comparisonTypes[i]);
					out.writeInt(this.comparisonValues[i]);
				}
				out.write(this.opTable == null ? 0 : this.opTable.length);
				for (int i = 0; this.opTable != null && i < this.opTable.length; i++) {
					out.writeShort(this.opTable[i].length);
					for (int word : this.opTable[i]) {
						out.writeInt(word);
					}
				}
			}
			return bytes.toByteArray();
		}
	}

	/**
	 * Component bits: hidden, scripted (takes input, runs its scripts), has a menu, blocks clicks.
	 * Flag bit n lets option n into the menu; bit 0 also adds the pause button's op 30, so the
	 * buttons' options sit at index 1 (menu op 2, button packet ObjectHandle.BUTTONS[1]).
	 */
	static final int HIDDEN = 1, SCRIPTED = 2, MENU = 4, BLOCKS = 8;
	/** The event argument that stands for the id of the component the event came from. */
	static final int SOURCE_ID = Integer.MIN_VALUE + 3;
	/** Script slots: on load, click, ..., option; a text input's on submit. */
	static final int ON_LOAD = 0, ON_CLICK = 1, ON_OPTION = 7, ON_SUBMIT = 8;
	/** A web content component's on refresh (after the eight slots every component has). */
	static final int ON_REFRESH = 8;

	/**
	 * Interface 0, the game frame the stand-in server opens after login, and its client scripts
	 * (archive 12, group = script id): the scene's viewport (content type 1337); a chat box whose
	 * eight lines show the newest game messages (script 1, run on load and, through the listener
	 * its load script 2 sets, each time a chat line comes in) above a chat input whose text is
	 * sent as public chat on Enter (script 3); a panel with a button (option "Press", its click
	 * counts presses into varp 1 and shows them, script 4), a text field whose text goes to the chat
	 * box on Enter (script 6), and a button whose option shows or hides the world map
	 * (worldMapComponent).
	 */
	void interfaces() throws IOException {
		ArchiveData scripts = this.archives[12];
		java.util.List<Component> frame = new java.util.ArrayList<>();
		Component root = new Component(0, 65535, 0, 0, 0, 0).fill();
		root.bits = SCRIPTED;
		frame.add(root);
		Component viewport = new Component(0, 0, 0, 0, 0, 0).fill();
		viewport.contentType = 1337;
		viewport.bits = SCRIPTED;
		frame.add(viewport);

		int chatBox = frame.size();
		Component chat = new Component(0, 0, 8, 8, 480, 150);
		chat.yMode = 2;
		chat.bits = SCRIPTED | BLOCKS;
		chat.scripts[ON_LOAD] = new int[] {2};
		frame.add(chat);
		Component back = new Component(3, chatBox, 0, 0, 0, 0).fill();
		back.filled = true;
		back.alpha = 100;
		frame.add(back);
		int firstLine = frame.size();
		for (int i = 0; i < 8; i++) {
			Component line = new Component(4, chatBox, 6, 4 + 14 * i, 468, 14);
			line.font = this.fontIds.get("plain12");
			line.colour = 0xffff00;
			frame.add(line);
		}
		Component inputBox = new Component(3, chatBox, 4, 122, 472, 24);
		inputBox.colour = 0x909090;
		frame.add(inputBox);
		Component input = new Component(12, chatBox, 8, 125, 464, 18);
		input.font = this.fontIds.get("plain12");
		input.colour = 0x90ffff;
		input.bits = SCRIPTED;
		input.scripts[ON_SUBMIT] = new int[] {3, SOURCE_ID};
		frame.add(input);

		int panelId = frame.size();
		Component panel = new Component(0, 0, 8, 8, 200, 140);
		panel.xMode = 2;
		panel.bits = SCRIPTED | BLOCKS;
		frame.add(panel);
		Component panelBack = new Component(3, panelId, 0, 0, 0, 0).fill();
		panelBack.filled = true;
		panelBack.colour = 0x303030;
		frame.add(panelBack);
		frame.add(menuButton(panelId, 10, 10, 180, 30, 0x6a5a2a, "Button", "Press", ON_CLICK, 4));
		int buttonText = frame.size();
		frame.add(label(panelId, 10, 10, 180, 30, "Press me", this.fontIds.get("bold12")));
		Component fieldBox = new Component(3, panelId, 10, 52, 180, 24);
		fieldBox.colour = 0x909090;
		frame.add(fieldBox);
		Component field = new Component(12, panelId, 14, 55, 172, 18);
		field.font = this.fontIds.get("plain12");
		field.text = "Type here";
		field.colour = 0xffffff;
		field.bits = SCRIPTED;
		field.scripts[ON_SUBMIT] = new int[] {6, SOURCE_ID};
		frame.add(field);
		frame.add(menuButton(panelId, 10, 92, 180, 30, 0x2a4a6a, "World map", "Toggle", ON_OPTION, 5));
		frame.add(label(panelId, 10, 92, 180, 30, "World map", this.fontIds.get("bold12")));
		this.chatButtons(frame);
		for (int i = 0; i < frame.size(); i++) {
			this.archives[3].add(0, "", i, "", frame.get(i).bytes());
		}

		// 1: the chat lines, newest at the bottom, of every type but those from ignored names
		// (status 2): the newest message of types 0-127 (5017, 5003), then older ones (5019);
		// a line reads "[channel] name: text", "From " before a private message (type 3)
		int lastLine = firstLine + 7;
		Script lines = new Script(6, 4);
		lines.op(0, -1).op(12, 0).op(0, 0).op(12, 2);
		int types = lines.here();
		lines.op(11, 2).op(0, 128);
		int found = lines.jump(10);
		lines.op(11, 2).op(5017).op(0, 0);
		int none = lines.jump(9);
		lines.op(11, 2).op(0, 0).op(5003).op(38).op(38).op(12, 3).op(39).op(39).op(39);
		lines.op(11, 3).op(11, 0);
		int older = lines.jump(9);
		lines.op(11, 3).op(12, 0);
		lines.land(none);
		lines.land(older);
		lines.op(11, 2).op(0, 1).op(4000).op(12, 2).op(4, types - lines.here() - 1);
		lines.land(found);
		lines.op(0, 0).op(12, 1);
		int loop = lines.here();
		lines.op(11, 1).op(0, 8);
		int end = lines.jump(10);
		lines.op(3, "").op(14, 0).op(11, 0).op(0, -1);
		int blank = lines.jump(6);
		lines.op(11, 0).op(5004).op(12, 5).op(38).op(12, 4).op(14, 0).op(14, 2).op(14, 1);
		lines.op(11, 0).op(5019).op(12, 0);
		lines.op(11, 5).op(0, 2).op(6, loop - lines.here() - 1);
		lines.op(3, "").op(14, 3).op(11, 4).op(0, 3);
		int notPrivate = lines.jump(5);
		lines.op(3, "From ").op(14, 3);
		lines.land(notPrivate);
		lines.op(13, 2).op(4117).op(0, 0);
		int noChannel = lines.jump(6);
		lines.op(13, 3).op(3, "[").op(13, 2).op(3, "] ").op(17, 4).op(14, 3);
		lines.land(noChannel);
		lines.op(13, 1).op(4117).op(0, 0);
		int noName = lines.jump(6);
		lines.op(13, 3).op(13, 1).op(3, ": ").op(17, 3).op(14, 3);
		lines.land(noName);
		lines.op(13, 3).op(13, 0).op(17, 2).op(14, 0);
		lines.land(blank);
		lines.op(13, 0).op(0, lastLine).op(11, 1).op(4001).op(2108);
		lines.op(11, 1).op(0, 1).op(4000).op(12, 1).op(4, loop - lines.here() - 1);
		lines.land(end);
		lines.op(21);
		scripts.add(1, "", 0, "", lines.bytes());
		// 2: on load of the chat box: script 1 becomes its chat listener (op 2413), then runs
		scripts.add(2, "", 0, "", new Script(0, 0).op(0, 1).op(0, chatBox).op(3, "i").op(2413).op(15, 1).op(21).bytes());
		// 3: on submit of the chat input (its id the argument): its text goes out as public chat
		scripts.add(3, "", 0, "", new Script(1, 0).op(11, 0).op(2619).op(0, 0).op(5008).op(21).bytes());
		// 4: on click of the button: varp 1 counts the presses, the button shows the count
		scripts.add(4, "", 0, "", new Script(0, 0).op(1, 1).op(0, 1).op(4000).op(2, 1)
				.op(3, "Pressed ").op(1, 1).op(4100).op(0, buttonText).op(2108).op(21).bytes());
		// 6: on submit of the text field (its id the argument): its text shows in the chat box
		scripts.add(6, "", 0, "", new Script(1, 0).op(11, 0).op(2619).op(3100).op(21).bytes());
		// 7, named "-502" (event 10 - 512: a click on a world map icon of any element, see
		// CacheEntry.resolveScript): says so in the chat box
		scripts.add(7, "-502", 0, "", new Script(0, 0).op(3, "Map icon clicked").op(3100).op(21).bytes());
	}

	/** A text of one line in the given font and colour. */
	static Component text(int parent, int x, int y, int width, String text, int colour, int font) {
		Component line = new Component(4, parent, x, y, width, 14);
		line.font = font;
		line.text = text;
		line.colour = colour;
		return line;
	}

	/** A filled rectangle of the given button type with its text centred on it, both under parent. */
	static Component[] button(int parent, int x, int y, int width, int buttonType, String name, String text, int font) {
		Component button = new Component(3, parent, x, y, width, 20);
		button.filled = true;
		button.colour = 0x6a5a2a;
		button.bits = SCRIPTED;
		button.buttonType = buttonType;
		button.name = name;
		return new Component[] {button, label(parent, x, y, width, 20, text, font)};
	}

	/**
	 * A filled rectangle under parent with a menu: its target label and one option (index 1),
	 * which runs script from the given script slot.
	 */
	static Component menuButton(int parent, int x, int y, int width, int height, int colour, String target, String option, int slot, int script) {
		Component button = new Component(3, parent, x, y, width, height);
		button.filled = true;
		button.colour = colour;
		button.bits = SCRIPTED | MENU;
		button.flags = 2;
		button.label = target;
		button.options = new String[] {"", option};
		button.scripts[slot] = new int[] {script};
		return button;
	}

	/** A white text centred on the box (x, y, width, height) under parent, as on a button. */
	static Component label(int parent, int x, int y, int width, int height, String text, int font) {
		Component label = text(parent, x, y, width, text, 0xffffff, font);
		label.height = height;
		label.alignX = 1;
		label.alignY = 1;
		return label;
	}

	/**
	 * The settings panel in interface 0 (x 8-308, y 56-336), the character design (interface 60)
	 * and their client scripts (60-63), with the data they read: varp types (config group 16) 60
	 * brightness (type 1) and 61 sound effects volume (type 4); items (group 10) 60 and 61; kit 60
	 * (body part 0) wearing model 60, a belt. The panel holds two select buttons for the brightness
	 * (button type 5, op 29: varp 60 = 4, ratio 0.6, or 1, ratio 0.9), a toggle for the sound
	 * effects volume (type 4, op 28: varp 61 = 1 - varp 61), a status line whose var and inventory
	 * listeners (set by the panel's load script) show the two varps (script 61) and fill the slot
	 * lines of inventory 60 in a scroll layer (script 62: ops 3301, 3302, 3303), an offer line that
	 * the stock listener fills from trade offer 0 and the history (script 63: ops 3904-3907, 3919),
	 * and a layer the design opens in (IF_OPENSUB, modal 0). The design's buttons (type 1, op 24)
	 * have the content types of body part 0 (300, 301), colour 0 (314, 315), gender (324, 325) and
	 * accept (326); its close button has type 3 (op 26).
	 */
	void settingsAndDesign() throws IOException {
		ArchiveData config = this.archives[2];
		config.add(16, "", 60, "", new byte[] {5, 0, 1, 0});
		config.add(16, "", 61, "", new byte[] {5, 0, 4, 0});
		String[] names = {"Copper ore", "Tin ore"};
		for (int i = 0; i < names.length; i++) {
			// model 0, the name, tradeable in trade offers
			ByteArrayOutputStream item = new ByteArrayOutputStream();
			item.write(new byte[] {1, 0, 0, 2});
			item.write(names[i].getBytes("ISO-8859-1"));
			item.write(new byte[] {0, 65, 0});
			config.add(10, "", 60 + i, "", item.toByteArray());
		}
		config.add(3, "", 60, "", new byte[] {1, 0, 2, 1, 0, 60, 0});
		this.archives[7].add(60, "", 0, "", model(cuboid(-46, 46, -70, -110, -46, 46), CUBOID, 0 << 10 | 7 << 7 | 50));

		ArchiveData interfaces = this.archives[3];
		int font = this.fontIds.get("plain12");
		java.util.List<Component> list = new java.util.ArrayList<>();
		int base = interfaces.files.get(0).size();
		int panelId = base;
		Component panel = new Component(0, 0, 8, 56, 300, 280);
		panel.bits = SCRIPTED | BLOCKS;
		panel.scripts[ON_LOAD] = new int[] {60};
		list.add(panel);
		Component back = new Component(3, panelId, 0, 0, 0, 0).fill();
		back.filled = true;
		back.colour = 0x303030;
		back.alpha = 100;
		list.add(back);
		Component[] bright = button(panelId, 10, 10, 86, 5, "Bright", "Bright", font);
		bright[0].opTable = new int[][] {{5, 60, 0}};
		bright[0].comparisonTypes = new int[] {1};
		bright[0].comparisonValues = new int[] {4};
		Component[] dark = button(panelId, 104, 10, 86, 5, "Dark", "Dark", font);
		dark[0].opTable = new int[][] {{5, 60, 0}};
		dark[0].comparisonTypes = new int[] {1};
		dark[0].comparisonValues = new int[] {1};
		Component[] sound = button(panelId, 198, 10, 92, 4, "Sound effects", "Sound effects", font);
		sound[0].opTable = new int[][] {{5, 61, 0}};
		list.addAll(Arrays.asList(bright));
		list.addAll(Arrays.asList(dark));
		list.addAll(Arrays.asList(sound));
		int statusId = base + list.size();
		list.add(text(panelId, 10, 36, 280, "Brightness 0, sound effects 0", 0xffff00, font));
		int scrollId = base + list.size();
		Component scroll = new Component(0, panelId, 10, 56, 264, 60);
		scroll.scrollHeight = 9 * 14;
		// not scripted, so that the client works its scrollbar; a flag (bit 30, which nothing
		// reads) has the input walk visit it
		scroll.flags = 1 << 30;
		list.add(scroll);
		int firstSlot = base + list.size();
		for (int i = 0; i < 9; i++) {
			list.add(text(scrollId, 2, 14 * i, 260, i < 8 ? "Slot " + i + ": empty" : "Copper ore in all: 0", 0x90ffff, font));
		}
		int offerId = base + list.size();
		list.add(text(panelId, 10, 122, 280, "No trade offer", 0xffff00, font));
		int hostId = base + list.size();
		Component host = new Component(0, panelId, 10, 144, 280, 128);
		host.bits = SCRIPTED;
		list.add(host);
		for (int i = 0; i < list.size(); i++) {
			interfaces.add(0, "", base + i, "", list.get(i).bytes());
		}

		java.util.List<Component> design = new java.util.ArrayList<>();
		Component designBack = new Component(3, 65535, 0, 0, 280, 128);
		designBack.filled = true;
		designBack.colour = 0x202840;
		design.add(designBack);
		Component title = text(65535, 6, 6, 180, "Character design", 0xffffff, font);
		// the option Help (index 1), offered while the server's flags for it allow (packet 122)
		title.bits = MENU;
		title.options = new String[] {"", "Help"};
		design.add(title);
		String[][] rows = {{"Previous body", "Body <", "300"}, {"Next body", "Body >", "301"}, {"Previous colour", "Colour <", "314"},
				{"Next colour", "Colour >", "315"}, {"Male", "Male", "324"}, {"Female", "Female", "325"}, {"Accept", "Accept", "326"}};
		for (int i = 0; i < rows.length; i++) {
			Component[] pair = button(65535, 6 + i % 2 * 92, 26 + i / 2 * 24, 86, 1, rows[i][0], rows[i][1], font);
			pair[0].contentType = Integer.parseInt(rows[i][2]);
			design.addAll(Arrays.asList(pair));
		}
		design.addAll(Arrays.asList(button(65535, 190, 4, 84, 3, "", "Close", font)));
		for (int i = 0; i < design.size(); i++) {
			interfaces.add(60, "", i, "", design.get(i).bytes());
		}

		ArchiveData code = this.archives[12];
		// 60: on load of the panel: the status line's var listener (script 61, varps 60 and 61) and
		// inventory listener (script 62, inventory 60), the offer line's stock listener (script 63)
		code.add(60, "", 0, "", new Script(0, 0).op(0, 60).op(0, 61).op(0, 2).op(0, 61).op(0, statusId).op(3, "i").op(2408)
				.op(0, 60).op(0, 1).op(0, 62).op(0, statusId).op(3, "i").op(2409)
				.op(0, 63).op(0, offerId).op(3, "i").op(2416).op(21).bytes());
		// 61: the two varps on the status line
		code.add(61, "", 0, "", new Script(0, 0).op(3, "Brightness ").op(1, 60).op(4100).op(3, ", sound effects ").op(17, 2)
				.op(1, 61).op(4100).op(0, statusId).op(2108).op(21).bytes());
		// 62: slot i of inventory 60 on line i (item and quantity, or empty), the copper ore in all
		Script slots = new Script(2, 0).op(0, 0).op(12, 0);
		int loop = slots.here();
		slots.op(0, 60).op(11, 0).op(3301).op(12, 1).op(3, "Slot ").op(11, 0).op(4100);
		slots.op(11, 1).op(0, -1).op(5, 3).op(3, ": empty").op(17, 2).op(4, 10);
		slots.op(3, ": item ").op(17, 2).op(11, 1).op(4100).op(3, " x ").op(17, 2).op(0, 60).op(11, 0).op(3302).op(4100);
		slots.op(0, firstSlot).op(11, 0).op(4000).op(2108);
		slots.op(11, 0).op(0, 1).op(4000).op(12, 0).op(11, 0).op(0, 8).op(7, loop - slots.here() - 1);
		slots.op(3, "Copper ore in all: ").op(0, 60).op(0, 60).op(3303).op(4100).op(0, firstSlot + 8).op(2108).op(21);
		code.add(62, "", 0, "", slots.bytes());
		// 63: offer 0 (item name, done / quantity, price) and the history's length
		code.add(63, "", 0, "", new Script(0, 0).op(3, "Offer 0: ").op(0, 0).op(3904).op(4200).op(17, 2).op(3, " ").op(17, 2)
				.op(0, 0).op(3907).op(4100).op(3, "/").op(17, 2).op(0, 0).op(3906).op(4100).op(3, " at ").op(17, 2)
				.op(0, 0).op(3905).op(4100).op(3, ", history ").op(17, 2).op(3919).op(4100).op(0, offerId).op(2108).op(21).bytes());
	}

	/**
	 * Interface 0's stats box (bottom right) and its scripts 280-282: a line each for skills 0 and
	 * 1 whose stat listener (triggered by its skill, set on load by script 280) shows the skill's
	 * level, base level and experience (script 281: ops 3305-3307), and a line whose misc listener
	 * shows the run energy and weight (script 282: ops 3321, 3322).
	 */
	void statsEnergyWeight() throws IOException {
		ArchiveData groups = this.archives[3];
		int font = this.fontIds.get("plain12");
		int next = groups.files.get(0).lastKey() + 1;
		java.util.List<Component> box = new java.util.ArrayList<>();
		Component layer = new Component(0, 0, 8, 8, 250, 48);
		layer.xMode = 2;
		layer.yMode = 2;
		layer.bits = SCRIPTED;
		layer.scripts[ON_LOAD] = new int[] {280};
		box.add(layer);
		for (int i = 0; i < 2; i++) {
			box.add(text(next, 4, 2 + 14 * i, 242, "Skill " + i, 0xffff00, font));
		}
		box.add(text(next, 4, 30, 242, "Energy, weight", 0xffff00, font));
		for (int i = 0; i < box.size(); i++) {
			groups.add(0, "", next + i, "", box.get(i).bytes());
		}

		ArchiveData scripts = this.archives[12];
		// 280: on load: the stat listeners of the skill lines (script 281 with the skill and the
		// line, triggered by the skill), the misc listener of the last line (282)
		Script load = new Script(0, 0);
		for (int i = 0; i < 2; i++) {
			load.op(0, i).op(0, 1).op(0, 281).op(0, i).op(0, next + 1 + i).op(0, next + 1 + i).op(3, "iii").op(2410);
		}
		scripts.add(280, "", 0, "", load.op(0, 282).op(0, next + 3).op(3, "i").op(2417).op(21).bytes());
		// 281 (skill, line): "Skill 0: 5 of 7, xp 1200"
		scripts.add(281, "", 0, "", new Script(2, 0).op(3, "Skill ").op(11, 0).op(4100).op(3, ": ").op(17, 2)
				.op(11, 0).op(3305).op(4100).op(3, " of ").op(17, 2).op(11, 0).op(3306).op(4100).op(3, ", xp ").op(17, 2)
				.op(11, 0).op(3307).op(4100).op(11, 1).op(2108).op(21).bytes());
		// 282: "Energy 50%, weight 12 kg"
		scripts.add(282, "", 0, "", new Script(0, 0).op(3, "Energy ").op(3321).op(4100).op(3, "%, weight ").op(17, 2)
				.op(3322).op(4100).op(3, " kg").op(17, 2).op(0, next + 3).op(2108).op(21).bytes());
	}

	/**
	 * Interface 0's search field (x 316-549, y 230): Enter runs script 300, which writes to the chat
	 * box the world logged into (op 3318), whether it is a members world (3312), the friends in the
	 * list's own order (3607: the player's world first), and the items whose names hold the typed
	 * text (4210, 4211, 4200);
	 * and logo_1, the title logo of a world with properties 1.
	 */
	void joinedValues() throws IOException {
		ArchiveData interfaces = this.archives[3];
		int id = interfaces.files.get(0).lastKey() + 1;
		Component back = new Component(3, 0, 316, 230, 233, 18);
		back.colour = 0x909090;
		interfaces.add(0, "", id, "", back.bytes());
		Component field = new Component(12, 0, 319, 231, 228, 16);
		field.font = this.fontIds.get("plain12");
		field.colour = 0xffffff;
		field.bits = SCRIPTED;
		field.scripts[ON_SUBMIT] = new int[] {300};
		interfaces.add(0, "", id + 1, "", field.bytes());
		Script s = new Script(1, 1);
		s.op(3, "World ").op(3318).op(4100).op(3, ", members ").op(3312).op(4100).op(17, 2).op(3, ", friends:").op(17, 2).op(14, 0).op(0, 0).op(12, 0);
		friendNames(s);
		s.op(13, 0).op(3100);
		s.op(3, "Found ").op(0, 0).op(0, id + 1).op(2619).op(4210).op(4100).op(3, ":").op(17, 2).op(14, 0);
		int next = s.here();
		s.op(4211).op(12, 0).op(11, 0).op(0, -1);
		int done = s.jump(6);
		s.op(13, 0).op(3, " ").op(11, 0).op(4200).op(17, 3).op(14, 0).op(4, next - s.here() - 1);
		s.land(done);
		this.archives[12].add(300, "", 0, "", s.op(13, 0).op(3100).op(21).bytes());
		this.archives[8].add(this.archives[8].nextGroup(), "logo_1", 0, "", box(120, 24, 0x806020, 0xffd040));
	}

	/**
	 * Interface 0's use and target row (x 610-760, y 320-384): its layer's on-load script 320
	 * creates copper ore x1 and tin ore x7 (items 60, 61, given as a script does with op 1200:
	 * quantity mode 2, the count when above one) as its children 0 and 1 (op 100), each with
	 * the option Use (op 1300, index 0, op 1007: selects the item for use) shown by its option
	 * script 321 (op 1425); under them pebbles x5 (item 80, child 2) with the options Use and
	 * Drop (indexes 1 and 2) and no option script, which offers those that the server's flags
	 * for its slot allow (packet 122, flag bits 1 and 2); and the text "Cast" with target op
	 * "Wind" (button type 2, op 25; its target mask, flag bits 11-16: ground items 1, npcs 2,
	 * locs 4, players 8).
	 */
	void itemUseAndTarget() throws IOException {
		ArchiveData interfaces = this.archives[3];
		int layerId = interfaces.files.get(0).lastKey() + 1;
		Component layer = new Component(0, 0, 610, 320, 150, 64);
		layer.bits = SCRIPTED;
		layer.scripts[ON_LOAD] = new int[] {320};
		Script create = new Script(0, 0);
		String[] names = {"Copper ore", "Tin ore"};
		for (int i = 0; i < 2; i++) {
			create.op(0, layerId).op(0, 5).op(0, i).op(100, 0).op(0, 40 * i).op(0, 0).op(0, 0).op(0, 0).op(1000, 0)
					.op(0, 36).op(0, 32).op(0, 0).op(0, 0).op(1001, 0).op(0, 60 + i).op(0, 1 + 6 * i).op(1200, 0)
					.op(3, "Use").op(0, 1).op(1300, 0).op(3, names[i]).op(1301, 0).op(0, 321).op(3, "i").op(1425, 0);
		}
		create.op(0, layerId).op(0, 5).op(0, 2).op(100, 0).op(0, 0).op(0, 32).op(0, 0).op(0, 0).op(1000, 0).op(0, 36).op(0, 32)
				.op(0, 0).op(0, 0).op(1001, 0).op(0, 80).op(0, 5).op(1200, 0).op(3, "Use").op(0, 2).op(1300, 0).op(3, "Drop").op(0, 3)
				.op(1300, 0).op(3, "Pebbles").op(1301, 0);
		this.archives[12].add(320, "", 0, "", create.op(21).bytes());
		this.archives[12].add(321, "", 0, "", new Script(0, 0).op(21).bytes());
		Component cast = text(layerId, 90, 8, 60, "Cast", 0xffff00, this.fontIds.get("plain12"));
		cast.buttonType = 2;
		cast.name = "Wind";
		cast.flags = 15 << 11;
		interfaces.add(0, "", layerId, "", layer.bytes());
		interfaces.add(0, "", layerId + 1, "", cast.bytes());
	}

	/**
	 * Interface 0's chat and social controls (x 316-549, y 8-48) and their scripts 120-125: a name
	 * field and a message field, whose text goes on Enter as a private message to the name (script
	 * 120, op 5009); buttons Filter (121: toggles the public chat filter and sends the filters,
	 * 5000/5005/5016/5001, keeps the name as the filter text, 5021, and shows both, 5022), Report
	 * (122: reports the name, 5002), Chan (123: sends the message as a channel message of type 3
	 * to clan channel 0, 5010), Sort (124: sorts the friends list by name, 3610/3611, and shows
	 * it, 3606/3607) and Clan (125: looks the name up in clan channel 0, 3809, sends the member
	 * action for it, 3808, and shows its index, clan setting 1, 3810, and the first member of the
	 * clan settings, 3811).
	 */
	/**
	 * Appends to string local 0 a space and each friend's name in the list's order (3606 the
	 * count, 3607 a name), counting in int local 0, which starts at 0.
	 */
	static void friendNames(Script s) throws IOException {
		int loop = s.here();
		s.op(11, 0).op(3606);
		int end = s.jump(10);
		s.op(13, 0).op(3, " ").op(11, 0).op(3607).op(17, 3).op(14, 0);
		s.op(11, 0).op(0, 1).op(4000).op(12, 0).op(4, loop - s.here() - 1);
		s.land(end);
	}

	void chatButtons(java.util.List<Component> frame) throws IOException {
		ArchiveData scripts = this.archives[12];
		int font = this.fontIds.get("plain12");
		int[] fields = new int[2];
		for (int i = 0; i < 2; i++) {
			Component box = new Component(3, 0, 316 + 94 * i, 8, 90 + 49 * i, 18);
			box.colour = 0x909090;
			frame.add(box);
			fields[i] = frame.size();
			Component field = new Component(12, 0, 319 + 94 * i, 9, 85 + 49 * i, 16);
			field.font = font;
			field.colour = 0xffffff;
			field.bits = SCRIPTED;
			frame.add(field);
		}
		frame.get(fields[1]).scripts[ON_SUBMIT] = new int[] {120, SOURCE_ID};
		String[] labels = {"Filter", "Report", "Chan", "Sort", "Clan"};
		for (int i = 0; i < labels.length; i++) {
			frame.add(menuButton(0, 316 + 47 * i, 30, 44, 18, 0x6a5a2a, labels[i], labels[i], ON_CLICK, 121 + i));
			frame.add(label(0, 316 + 47 * i, 30, 44, 18, labels[i], font));
		}
		int name = fields[0];
		scripts.add(120, "", 0, "", new Script(1, 0).op(0, name).op(2619).op(11, 0).op(2619).op(5009).op(21).bytes());
		scripts.add(121, "", 0, "", new Script(0, 0).op(0, 1).op(5000).op(4001).op(5005).op(5016).op(5001)
				.op(0, name).op(2619).op(5021).op(3, "Filter ").op(5000).op(4100).op(3, " ").op(5022).op(17, 3).op(3100).op(21).bytes());
		scripts.add(122, "", 0, "", new Script(0, 0).op(0, name).op(2619).op(0, 1).op(0, 0).op(5002).op(21).bytes());
		scripts.add(123, "", 0, "", new Script(0, 0).op(0, fields[1]).op(2619).op(0, 3).op(0, 0).op(5010).op(21).bytes());
		Script sort = new Script(1, 1);
		sort.op(3610).op(0, 1).op(3611).op(3, "Friends:").op(14, 0).op(0, 0).op(12, 0);
		friendNames(sort);
		scripts.add(124, "", 0, "", sort.op(13, 0).op(3100).op(21).bytes());
		Script clan = new Script(1, 0);
		clan.op(0, -1).op(12, 0).op(0, 0).op(3800).op(0, 0);
		int out = clan.jump(6);
		clan.op(0, 0).op(0, name).op(2619).op(3809).op(12, 0).op(0, 0).op(11, 0).op(3808);
		clan.land(out);
		clan.op(3, "Member ").op(11, 0).op(4100).op(3, ", setting 1: ").op(0, 0).op(0, 1).op(3810).op(4100);
		clan.op(3, ", first member: ").op(0, 0).op(0, 0).op(3811).op(17, 4).op(3100).op(21);
		scripts.add(125, "", 0, "", clan.bytes());
	}

	/** Script slots: on key typed, on scroll. */
	static final int ON_KEY = 5, ON_SCROLL = 6;
	/** Event arguments: the wheel's turn (the event's mouse y), the typed key's code and char. */
	static final int WHEEL = Integer.MIN_VALUE + 2, KEY_CODE = Integer.MIN_VALUE + 8, KEY_CHAR = Integer.MIN_VALUE + 9;

	/**
	 * What shows the saved settings and the input to scripts: client var 50 (config group 19),
	 * kept across sessions (opcode 2); the login box's "Remember username" box (the sprites
	 * options_radio_buttons 0 and 4 unticked, 2 and 6 ticked, 4 and 6 under the mouse); and on
	 * interface 0 a band top left (x 8-308, y 8-48) of: a button that switches the window mode
	 * fixed/resizable (script 50: ops 5306, 5307); a counter whose clicks count into client var 50
	 * (scripts 51, 52 on load); a box that can be dragged inside the band (flags bits 17-19: drag
	 * depth 1, the band its drag parent); a scroll layer of eight lines that the wheel scrolls
	 * (script 53 on scroll; the bar's arrows are sprite group 9); and a text that shows each
	 * typed key's code and char (script 54 on key typed).
	 */
	void preferencesAndInput() throws IOException {
		this.archives[2].add(19, "", 50, "", new byte[] {2, 0});
		ArchiveData sprites = this.archives[8];
		int[][] radio = {{0, 0x303030, 0x909090}, {2, 0xe0c020, 0x909090}, {4, 0x303030, 0xffffff}, {6, 0xe0c020, 0xffffff}};
		for (int[] art : radio) {
			String name = "options_radio_buttons," + art[0];
			sprites.add(group(sprites, name), name, 0, "", box(13, 13, art[1], art[2]));
		}

		// the scroll bar's arrows: the two frames of the settings record's tenth sprite group (9)
		byte[] arrow = new byte[16 * 16];
		for (int i = 0; i < arrow.length; i++) {
			arrow[i] = (byte) (i % 16 == 0 || i % 16 == 15 || i < 16 || i >= 240 ? 2 : 1);
		}
		sprites.add(9, "", 0, "", frames(new byte[][] {arrow, arrow}, new int[] {16, 16}, new int[] {16, 16}, new int[] {0x4a4a4a, 0x909090}));

		ArchiveData groups = this.archives[3];
		int next = groups.files.get(0).lastKey() + 1;
		java.util.List<Component> band = new java.util.ArrayList<>();
		int bandId = next;
		Component layer = new Component(0, 0, 8, 8, 300, 40);
		layer.bits = SCRIPTED | BLOCKS;
		band.add(layer);
		Component back = new Component(3, bandId, 0, 0, 0, 0).fill();
		back.filled = true;
		back.colour = 0x202020;
		band.add(back);
		Component mode = new Component(3, bandId, 0, 0, 60, 40);
		mode.filled = true;
		mode.colour = 0x2a6a4a;
		mode.bits = SCRIPTED;
		mode.scripts[ON_CLICK] = new int[] {50};
		band.add(mode);
		band.add(label(bandId, 0, 0, 60, 40, "Mode", this.fontIds.get("bold12")));
		Component counter = new Component(3, bandId, 64, 0, 76, 40);
		counter.filled = true;
		counter.colour = 0x6a2a4a;
		band.add(counter);
		int countId = next + band.size();
		Component count = label(bandId, 64, 0, 76, 40, "", this.fontIds.get("bold12"));
		count.bits = SCRIPTED;
		count.scripts[ON_LOAD] = new int[] {52};
		count.scripts[ON_CLICK] = new int[] {51};
		band.add(count);
		Component drag = new Component(3, bandId, 144, 12, 16, 16);
		drag.filled = true;
		drag.colour = 0xe0c020;
		drag.bits = SCRIPTED;
		drag.flags = 1 << 17;
		band.add(drag);
		int scrollId = next + band.size();
		Component scroll = new Component(0, bandId, 164, 0, 60, 40);
		scroll.scrollHeight = 120;
		scroll.bits = SCRIPTED;
		scroll.scripts[ON_SCROLL] = new int[] {53, SOURCE_ID, WHEEL};
		band.add(scroll);
		for (int i = 0; i < 8; i++) {
			Component line = new Component(4, scrollId, 2, 15 * i, 56, 15);
			line.font = this.fontIds.get("plain12");
			line.text = "Line " + (i + 1);
			line.colour = 0x90ffff;
			band.add(line);
		}
		Component key = new Component(4, bandId, 244, 0, 56, 40);
		key.font = this.fontIds.get("plain12");
		key.text = "Key";
		key.colour = 0xffffff;
		key.alignY = 1;
		key.bits = SCRIPTED;
		key.scripts[ON_KEY] = new int[] {54, SOURCE_ID, KEY_CODE, KEY_CHAR};
		band.add(key);
		for (int i = 0; i < band.size(); i++) {
			groups.add(0, "", next + i, "", band.get(i).bytes());
		}

		ArchiveData scripts = this.archives[12];
		// 50: the mode button: resizable (2) when fixed (1), else fixed
		scripts.add(50, "", 0, "", new Script(0, 0).op(5306).op(0, 1).op(6, 3)
				.op(0, 1).op(5307).op(21).op(0, 2).op(5307).op(21).bytes());
		// 51: a click on the counter adds one to client var 50 (unset: 0) and shows it (52)
		scripts.add(51, "", 0, "", new Script(0, 0).op(20, 50).op(0, 0).op(10, 2).op(0, 0).op(22, 50)
				.op(20, 50).op(0, 1).op(4000).op(22, 50).op(15, 52).op(21).bytes());
		scripts.add(52, "", 0, "", new Script(0, 0).op(3, "Count ").op(20, 50).op(0, 0).op(10, 2).op(0, 0).op(4, 1)
				.op(20, 50).op(4100).op(0, countId).op(2108).op(21).bytes());
		// 53: the wheel on the scroll layer (its id, the turn): 15 pixels a step, kept in 0-80
		Script wheel = new Script(3, 0);
		wheel.op(11, 0).op(2601).op(11, 1).op(0, 15).op(4002).op(4000).op(12, 2);
		wheel.op(11, 2).op(0, 0).op(10, 2).op(0, 0).op(12, 2);
		wheel.op(11, 2).op(0, 80).op(9, 2).op(0, 80).op(12, 2);
		wheel.op(0, 0).op(11, 2).op(11, 0).op(2100).op(21);
		scripts.add(53, "", 0, "", wheel.bytes());
		// 54: a typed key (the text's id, the key's code and char): "Key code char"
		scripts.add(54, "", 0, "", new Script(3, 0).op(3, "Key ").op(11, 1).op(4100).op(3, " ").op(4101)
				.op(11, 2).op(4112).op(11, 0).op(2108).op(21).bytes());
	}

	/** A signed smart as ModelData2 reads it: one byte (value + 64) or two (value + 49152). */
	static void smart(ByteArrayOutputStream out, int value) {
		if (value >= -64 && value < 64) {
			out.write(value + 64);
		} else {
			out.write(value + 49152 >> 8);
			out.write(value + 49152);
		}
	}

	/**
	 * A model in ModelData2's format: vertices (x, y, z; y up is negative) and triangles (three
	 * vertex indices each) of one HSL colour, no textures, priorities, alphas or face groups; the
	 * vertices' groups (which animation frames move) when given.
	 */
	static byte[] model(int[][] vertices, int[][] faces, int colour, int... groups) throws IOException {
		ByteArrayOutputStream flags = new ByteArrayOutputStream();
		ByteArrayOutputStream xs = new ByteArrayOutputStream();
		ByteArrayOutputStream ys = new ByteArrayOutputStream();
		ByteArrayOutputStream zs = new ByteArrayOutputStream();
		int[] last = new int[3];
		for (int[] vertex : vertices) {
			flags.write(7);
			smart(xs, vertex[0] - last[0]);
			smart(ys, vertex[1] - last[1]);
			smart(zs, vertex[2] - last[2]);
			last = vertex;
		}
		ByteArrayOutputStream types = new ByteArrayOutputStream();
		ByteArrayOutputStream indices = new ByteArrayOutputStream();
		ByteArrayOutputStream colours = new ByteArrayOutputStream();
		int previous = 0;
		for (int[] face : faces) {
			types.write(1);
			for (int index : face) {
				smart(indices, index - previous);
				previous = index;
			}
			colours.write(colour >> 8);
			colours.write(colour);
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (ByteArrayOutputStream part : new ByteArrayOutputStream[] {flags, types}) {
			part.writeTo(data);
		}
		for (int group : groups) {
			data.write(group);
		}
		for (ByteArrayOutputStream part : new ByteArrayOutputStream[] {indices, colours, xs, ys, zs}) {
			part.writeTo(data);
		}
		DataOutputStream footer = new DataOutputStream(data);
		footer.writeShort(vertices.length);
		footer.writeShort(faces.length);
		footer.write(new byte[] {0, 0, 0, 0, 0, (byte) (groups.length > 0 ? 1 : 0)});
		footer.writeShort(xs.size());
		footer.writeShort(ys.size());
		footer.writeShort(zs.size());
		footer.writeShort(indices.size());
		return data.toByteArray();
	}

	/**
	 * What a player looks like: model 0 (models archive, 7), a plain upright box about a tile
	 * wide and a player high, worn as kit 0 (config group 3, file 0: opcode 1 body part 0,
	 * opcode 2 the model).
	 */
	void players() throws IOException {
		this.archives[7].add(0, "", 0, "", model(cuboid(-40, 40, 0, -200, -40, 40), CUBOID, 43 << 10 | 5 << 7 | 60));
		this.archives[2].add(3, "", 0, "", new byte[] {1, 0, 2, 1, 0, 0, 0});
	}

	/** Bytes written by a writer, for the definitions below. */
	interface Record {
		void write(DataOutputStream out) throws IOException;
	}

	static byte[] record(Record record) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		record.write(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	/** A string as the definitions read it: CP1252 bytes ended by 0. */
	static void string(DataOutputStream out, String text) throws IOException {
		out.write(text.getBytes("ISO-8859-1"));
		out.write(0);
	}

	/**
	 * One definition of each kind that interface 0's read-back script and the world map read
	 * (config archive 2, id 10 each, ids 10 and up): param 10 (an int, default 0) and 11 (a string,
	 * default "none"); item 10, "Stand-in item" on model 0, with param 10 = 25; struct 10 with param
	 * 11 = "Gold"; enum 10 of int keys to strings (1 "One", 2 "Two"); varbit 10, bits 0-3 of varp 1
	 * (the button's presses); db table 10 (column 0 a string, column 1 an int with default 7) and
	 * its row 10, which holds column 0 only ("Stand-in row"); map element 10, a yellow mark with
	 * the label "Signpost", and loc 10 naming it, which stands on the world map's square 50, 50.
	 * In interface 0 (x 316-549, y 56-200), appended to its components: a layer whose on load
	 * script (10) writes the enum's value of 2, the struct's and the item's params, the varbit and
	 * both columns of the db row to the chat box; a web content component (type 11) showing the
	 * content item at /content.json: its image, and its "title" label (its on refresh script 12
	 * puts it in the text beside it); the item's icon; and a link button whose script (11) opens
	 * the content's "url" (op 3101).
	 */
	void definitionsAndWebContent() throws IOException {
		ArchiveData configs = this.archives[2];
		configs.add(11, "", 10, "", record(out -> {
			out.write(1);
			out.write('i');
			out.write(2);
			out.writeInt(0);
			out.write(0);
		}));
		configs.add(11, "", 11, "", record(out -> {
			out.write(1);
			out.write('s');
			out.write(5);
			string(out, "none");
			out.write(0);
		}));
		configs.add(10, "", 10, "", record(out -> {
			out.write(1);
			out.writeShort(0);
			out.write(2);
			string(out, "Stand-in item");
			out.write(4);
			out.writeShort(3000);
			out.write(5);
			out.writeShort(150);
			out.write(249);
			out.write(1);
			out.write(0);
			out.write(new byte[] {0, 0, 10});
			out.writeInt(25);
			out.write(0);
		}));
		configs.add(34, "", 10, "", record(out -> {
			out.write(249);
			out.write(1);
			out.write(1);
			out.write(new byte[] {0, 0, 11});
			string(out, "Gold");
			out.write(0);
		}));
		configs.add(8, "", 10, "", record(out -> {
			out.write(1);
			out.write('i');
			out.write(2);
			out.write('s');
			out.write(3);
			string(out, "None");
			out.write(5);
			out.writeShort(2);
			out.writeInt(1);
			string(out, "One");
			out.writeInt(2);
			string(out, "Two");
			out.write(0);
		}));
		configs.add(14, "", 10, "", new byte[] {1, 0, 1, 0, 3, 0});
		// the table: column 0 of type 2 (a string), column 1 (flag 128: with defaults) of type 0
		// (an int), one row of defaults: 7
		configs.add(39, "", 10, "", record(out -> {
			out.write(1);
			out.write(2);
			out.write(0);
			out.write(1);
			out.writeInt(2);
			out.write(128 | 1);
			out.write(1);
			out.writeInt(0);
			out.writeInt(1);
			out.writeInt(7);
			out.write(255);
			out.write(0);
		}));
		// the row: two columns, column 0 (one type, 2, one row) holds "Stand-in row"; table 10
		configs.add(38, "", 10, "", record(out -> {
			out.write(3);
			out.write(2);
			out.write(0);
			out.write(1);
			out.write(2);
			out.write(1);
			string(out, "Stand-in row");
			out.write(255);
			out.write(4);
			out.writeShort(10);
			out.write(0);
		}));
		ArchiveData sprites = this.archives[8];
		int mark = sprites.nextGroup();
		sprites.add(mark, "", 0, "", box(9, 9, 0xffff00, 0x000000));
		// the element: its sprite, above the spot (vertical 1), its label in size 2
		configs.add(35, "", 10, "", record(out -> {
			out.write(1);
			out.writeInt(mark);
			out.write(4);
			out.write(1);
			out.write(7);
			string(out, "Signpost");
			out.write(8);
			out.write(2);
			out.write(0);
		}));
		configs.add(6, "", 10, "", record(out -> {
			out.write(2);
			string(out, "Signpost");
			out.write(82);
			out.writeShort(10);
			out.write(0);
		}));
		// the world map's square 50, 50 (geography group 4): loc 10 (type 10, shape byte 40) on
		// its tile 26, 20 (flags 4: one layer of locs, after the underlay)
		ByteArrayOutputStream square = new ByteArrayOutputStream();
		square.write(new byte[] {1, 50, 50});
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				square.write(x == 26 && y == 20 ? new byte[] {4, 0, 0, 1, 0, 10, 40} : new byte[] {0});
			}
		}
		this.archives[18].add(4, "", 0, "", square.toByteArray());

		ArchiveData scripts = this.archives[12];
		int first = this.archives[3].files.get(0).lastKey() + 1;
		java.util.List<Component> area = new java.util.ArrayList<>();
		Component layer = new Component(0, 0, 316, 56, 233, 144);
		layer.bits = SCRIPTED | BLOCKS;
		layer.scripts[ON_LOAD] = new int[] {10};
		area.add(layer);
		Component back = new Component(3, first, 0, 0, 0, 0).fill();
		back.filled = true;
		back.colour = 0x303030;
		area.add(back);
		int web = first + area.size();
		Component content = new Component(11, first, 8, 8, 32, 32);
		content.bits = SCRIPTED;
		content.address = "/content.json";
		content.scripts[ON_REFRESH] = new int[] {12};
		area.add(content);
		int title = first + area.size();
		Component titleText = new Component(4, first, 48, 8, 177, 32);
		titleText.font = this.fontIds.get("plain12");
		titleText.text = "Loading content";
		titleText.colour = 0xffffff;
		titleText.alignY = 1;
		area.add(titleText);
		Component icon = new Component(5, first, 8, 52, 36, 32);
		icon.item = 10;
		icon.quantity = 1;
		area.add(icon);
		Component itemText = new Component(4, first, 48, 52, 177, 32);
		itemText.font = this.fontIds.get("plain12");
		itemText.text = "Stand-in item";
		itemText.colour = 0xffffff;
		itemText.alignY = 1;
		area.add(itemText);
		area.add(menuButton(first, 8, 100, 217, 30, 0x2a6a4a, "Link", "Open", ON_CLICK, 11));
		area.add(label(first, 8, 100, 217, 30, "Open link", this.fontIds.get("bold12")));
		for (int i = 0; i < area.size(); i++) {
			this.archives[3].add(0, "", first + i, "", area.get(i).bytes());
		}

		// 10: on load of the layer: the enum's value of key 2 (op 3408), struct 10's param 11 (6516),
		// item 10's param 10 (6515), varbit 10 (18); the db row's columns 0 and 1 (7500), the second
		// from its table
		scripts.add(10, "", 0, "", new Script(0, 0)
				.op(3, "Enum: ").op(0, (int) 'i').op(0, (int) 's').op(0, 10).op(0, 2).op(3408).op(4101)
				.op(3, ", struct: ").op(4101).op(0, 10).op(0, 11).op(6516).op(4101)
				.op(3, ", item param: ").op(4101).op(0, 10).op(0, 10).op(6515).op(4100)
				.op(3, ", varbit: ").op(4101).op(18, 10).op(4100).op(3100)
				.op(3, "Db row: ").op(0, 10).op(0, 0).op(0, 0).op(7500).op(4101)
				.op(3, ", level ").op(4101).op(0, 10).op(0, 1).op(0, 0).op(7500).op(4100).op(3100).op(21).bytes());
		// 11: on click of the link button: opens the content's "url" (op 2709) in the browser
		scripts.add(11, "", 0, "", new Script(0, 0).op(3, "url").op(0, web).op(2709).op(0, 1).op(3101).op(21).bytes());
		// 12: on refresh of the web content: its "title" label goes into the text beside it
		scripts.add(12, "", 0, "", new Script(0, 0).op(3, "title").op(0, web).op(2709).op(0, title).op(2108).op(21).bytes());
	}

	/**
	 * What npcs, spot animations and hitsplats look like: npc 100 (config group 9: opcode 1 model
	 * 100, 2 name "Guide", 30 option "Talk-to"), model 100 a box of a npc's height whose top is
	 * vertex group 1; spot animation 100 (group 13: opcode 1 model 101, 2 sequence 100), model 101
	 * a small box, all of it group 1; sequence 100 (group 12), four frames of 25 cycles (frame
	 * group 100 in the frames archive, 0) that raise group 1 by 0, 30, 60 and 30 through skeleton
	 * 100 (skeletons archive, 1: one translation of group 1); hitsplat 100 (group 32: opcode 1 its
	 * sprite, 4 shown 100 cycles), a red square.
	 */
	void actors() throws IOException {
		this.archives[7].add(100, "", 0, "", model(cuboid(-50, 50, 0, -160, -50, 50), CUBOID, 0 << 10 | 6 << 7 | 50, 0, 0, 1, 1, 0, 0, 1, 1));
		this.archives[7].add(101, "", 0, "", model(cuboid(-20, 20, 0, -40, -20, 20), CUBOID, 11 << 10 | 7 << 7 | 80, 1, 1, 1, 1, 1, 1, 1, 1));
		this.archives[1].add(100, "", 0, "", new byte[] {1, 1, 1, 1});
		ByteArrayOutputStream sequence = new ByteArrayOutputStream();
		DataOutputStream fields = new DataOutputStream(sequence);
		fields.write(1);
		fields.writeShort(4);
		int[] raise = {0, 30, 60, 30};
		for (int frame = 0; frame < 4; frame++) {
			fields.writeShort(25);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(new byte[] {0, 100, 1, 2});
			smart(data, -raise[frame]);
			this.archives[0].add(100, "", frame, "", data.toByteArray());
		}
		for (int frame = 0; frame < 8; frame++) {
			fields.writeShort(frame < 4 ? frame : 100);
		}
		fields.write(0);
		this.archives[2].add(12, "", 100, "", sequence.toByteArray());
		this.archives[2].add(13, "", 100, "", new byte[] {1, 0, 101, 2, 0, 100, 0});
		ByteArrayOutputStream definition = new ByteArrayOutputStream();
		definition.write(new byte[] {1, 1, 0, 100, 2});
		definition.write("Guide\0".getBytes());
		definition.write(30);
		definition.write("Talk-to\0".getBytes());
		definition.write(0);
		this.archives[2].add(9, "", 100, "", definition.toByteArray());
		ArchiveData sprites = this.archives[8];
		int sprite = sprites.nextGroup();
		sprites.add(sprite, "", 0, "", box(24, 24, 0xc00000, 0xffd0d0));
		this.archives[2].add(32, "", 100, "", new byte[] {1, (byte) (sprite >> 8), (byte) sprite, 4, 0, 100, 0});
	}

	/**
	 * The title screen's art: title.jpg, the left half of the background (the client mirrors it
	 * for the right half), a blue shading with no black in it; the twelve "runes" whose shapes
	 * the flames' heat map takes (FireEffect), crosses of different sizes; and the flames'
	 * palettes, opcode 3 of the login-screen settings record (ParamConfig): three rows of five
	 * 24-bit colours, each row blended from the first colour (heat 0) to the last (heat 255), for
	 * the flames, a burst and a gust.
	 */
	void titleScreen() throws IOException {
		BufferedImage background = new BufferedImage(383, 503, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 503; y++) {
			for (int x = 0; x < 383; x++) {
				background.setRGB(x, y, 0x183060 + (x / 6 << 16) + (x / 4 << 8) + x / 3);
			}
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(background, "jpg", jpeg);
		ArchiveData binary = this.archives[10];
		binary.add(group(binary, "title.jpg"), "title.jpg", 0, "", jpeg.toByteArray());
		byte[][] runes = new byte[12][];
		int[] sizes = new int[12];
		for (int i = 0; i < 12; i++) {
			int size = sizes[i] = 9 + 2 * i;
			runes[i] = new byte[size * size];
			for (int j = 0; j < size; j++) {
				runes[i][j + size / 2 * size] = 1;
				runes[i][size / 2 + j * size] = 1;
			}
		}
		ArchiveData sprites = this.archives[8];
		sprites.add(group(sprites, "runes"), "runes", 0, "", frames(runes, sizes, sizes, new int[] {0xffffff}));
		int[] palettes = {0x400000, 0xc00000, 0xff3000, 0xff9000, 0xffe080, 0x400000, 0xc02000, 0xff8000, 0xffd040, 0xffffff,
				0x200000, 0x800000, 0xd02000, 0xff6000, 0xffa040};
		byte[] record = this.archives[23].files.get(3).get(0);
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		fields.write(record, 0, record.length - 1);
		fields.write(3);
		for (int colour : palettes) {
			fields.write(colour >> 16);
			fields.write(colour >> 8);
			fields.write(colour);
		}
		fields.write(0);
		this.archives[23].add(3, "", 0, "", fields.toByteArray());
	}

	/** The 8 corners of a box from (x0, y0, z0) to (x1, y1, z1) (y up is negative), for CUBOID's faces. */
	static int[][] cuboid(int x0, int x1, int y0, int y1, int z0, int z1) {
		int[][] corners = new int[8][];
		for (int i = 0; i < 8; i++) {
			corners[i] = new int[] {(i & 1) == 0 ? x0 : x1, (i & 2) == 0 ? y0 : y1, (i & 4) == 0 ? z0 : z1};
		}
		return corners;
	}

	/** The 12 triangles of a cuboid's corners. */
	static final int[][] CUBOID = {{0, 1, 3}, {0, 3, 2}, {4, 6, 7}, {4, 7, 5}, {0, 4, 5}, {0, 5, 1}, {2, 3, 7}, {2, 7, 6},
			{0, 2, 6}, {0, 6, 4}, {1, 5, 7}, {1, 7, 3}};

	/** A model of two cuboids (corners from cuboid()), the second in vertex group 1. */
	static byte[] twoBoxes(int[][] first, int[][] second, int colour) throws IOException {
		int[][] faces = new int[24][];
		for (int i = 0; i < 12; i++) {
			faces[i] = CUBOID[i];
			faces[i + 12] = new int[] {CUBOID[i][0] + 8, CUBOID[i][1] + 8, CUBOID[i][2] + 8};
		}
		int[][] corners = Arrays.copyOf(first, 16);
		System.arraycopy(second, 0, corners, 8, 8);
		int[] groups = new int[16];
		Arrays.fill(groups, 8, 16, 1);
		return model(corners, faces, colour, groups);
	}

	/**
	 * The scene: models 80 (a crate, its lid in vertex group 1), 81 (a post, the box on it in
	 * vertex group 1), 82 (a fence panel on a tile's west edge) and 83 (pebbles); loc types
	 * (config group 6) 80 "Crate" (shape 10), 81 "Signal" (shape 10, animation 80) and 82 "Fence"
	 * (shape 0); sequence 80 (config group 12): four frames of 15 cycles, looping, that lift group
	 * 1 (the box, the lid) by its skin 80 (skeletons archive 1: one translation of group 1) in
	 * frame group 80 (animations archive 0); item 80 "Pebbles" (config group 10, stackable, model
	 * 83, its colour recolourable); texture 80 (textures archive 9, group 0: its average colour,
	 * one layer: a 64x64 brick sprite) and overlay 80 (config group 4) that shows it. In the
	 * region: a fenced corner with two crates and the signal north-west of the start tile (3222,
	 * 3218), a brick path north of it. In interface 0: the minimap (content type 1338, a sprite
	 * component whose sprite, a disc, is the minimap's mask) in the right column under the panel.
	 */
	void scene() throws IOException {
		ArchiveData configs = this.archives[2];
		ArchiveData models = this.archives[7];
		models.add(80, "", 0, "", twoBoxes(cuboid(-50, 50, 0, -80, -50, 50), cuboid(-54, 54, -80, -100, -54, 54), 7 << 10 | 4 << 7 | 40));
		models.add(81, "", 0, "", twoBoxes(cuboid(-10, 10, 0, -120, -10, 10), cuboid(-35, 35, -120, -170, -35, 35), 0 << 10 | 6 << 7 | 50));
		models.add(82, "", 0, "", model(cuboid(-64, -52, 0, -140, -64, 64), CUBOID, 10 << 10 | 1 << 7 | 70));
		models.add(83, "", 0, "", model(cuboid(-20, 20, 0, -20, -20, 20), CUBOID, 10 << 10 | 1 << 7 | 30));
		configs.add(6, "", 80, "", new byte[] {5, 1, 0, 80, 2, 'C', 'r', 'a', 't', 'e', 0, 0});
		configs.add(6, "", 81, "", new byte[] {5, 1, 0, 81, 2, 'S', 'i', 'g', 'n', 'a', 'l', 0, 24, 0, 80, 0});
		configs.add(6, "", 82, "", new byte[] {1, 1, 0, 82, 0, 2, 'F', 'e', 'n', 'c', 'e', 0, 0});
		configs.add(12, "", 80, "", new byte[] {1, 0, 4, 0, 15, 0, 15, 0, 15, 0, 15, 0, 0, 0, 1, 0, 2, 0, 3, 0, 80, 0, 80, 0, 80, 0, 80,
				2, 0, 4, 0});
		int[] lift = {0, -20, -40, -20};
		for (int frame = 0; frame < 4; frame++) {
			this.archives[0].add(80, "", frame, "", lift[frame] == 0 ? new byte[] {0, 80, 1, 0} : new byte[] {0, 80, 1, 2, (byte) (lift[frame] + 64)});
		}
		this.archives[1].add(80, "", 0, "", new byte[] {1, 1, 1, 1});
		int pebble = 10 << 10 | 1 << 7 | 30;
		configs.add(10, "", 80, "", new byte[] {1, 0, 83, 2, 'P', 'e', 'b', 'b', 'l', 'e', 's', 0, 11, 40, 1, (byte) (pebble >> 8), (byte) pebble, (byte) (pebble >> 8),
				(byte) pebble, 0});
		ArchiveData sprites = this.archives[8];
		int bricks = sprites.nextGroup();
		byte[] pixels = new byte[64 * 64];
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				pixels[x + y * 64] = (byte) (y % 16 == 0 || (x + (y / 16 % 2) * 16) % 32 == 0 ? 2 : 1);
			}
		}
		sprites.add(bricks, "", 0, "", frames(new byte[][] {pixels}, new int[] {64}, new int[] {64}, new int[] {0xa04030, 0xd0d0c0}));
		int brickHsl = 1 << 10 | 4 << 7 | 50;
		this.archives[9].add(0, "", 80, "", new byte[] {(byte) (brickHsl >> 8), (byte) brickHsl, 0, 1, (byte) (bricks >> 8), (byte) bricks, 0, 0, 0, 0, 0, 0});
		configs.add(4, "", 80, "", new byte[] {2, 80, 0});
		for (int y = 3219; y <= 3223; y++) {
			this.overlays.add(new int[] {3222, y, 80});
			this.overlays.add(new int[] {3223, y, 80});
		}
		this.locs.add(new int[] {80, 3217, 3221, 0, 10, 0});
		this.locs.add(new int[] {80, 3218, 3221, 0, 10, 0});
		this.locs.add(new int[] {81, 3220, 3222, 0, 10, 0});
		for (int i = 0; i < 4; i++) {
			this.locs.add(new int[] {82, 3216 + i, 3223, 0, 0, 1});
			this.locs.add(new int[] {82, 3216, 3220 + i, 0, 0, 0});
		}
		int mask = sprites.nextGroup();
		byte[] disc = new byte[150 * 150];
		for (int y = 0; y < 150; y++) {
			for (int x = 0; x < 150; x++) {
				disc[x + y * 150] = (byte) ((x - 75) * (x - 75) + (y - 75) * (y - 75) < 75 * 75 ? 1 : 0);
			}
		}
		sprites.add(mask, "", 0, "", frames(new byte[][] {disc}, new int[] {150}, new int[] {150}, new int[] {0xffffff}));
		Component minimap = new Component(5, 0, 8, 156, 150, 150);
		minimap.xMode = 2;
		minimap.contentType = 1338;
		minimap.bits = SCRIPTED | BLOCKS;
		minimap.sprite = mask;
		this.archives[3].add(0, "", this.archives[3].files.get(0).size(), "", minimap.bytes());
	}

	/**
	 * What makes sound in the scene: sequence 130 (config group 12), two frames of frame group 130
	 * (the animations archive, 0; frames that move nothing, of skeleton 130 in archive 1), with
	 * sound effect 130 on its second frame (weight 0, one loop, range 8, fade start 4); and loc 130
	 * (config group 6: model 0 in red, ambient sound 131 heard within 6 tiles) on world tile
	 * 3195,3218 of the region, 27 tiles west of the start tile. Sound 130 is a short
	 * 1200 Hz beep, 131 a steady 1500 Hz tone looped in 200 ms.
	 */
	void soundSources() throws IOException {
		ArchiveData effects = this.archives[4];
		// pitches that the music doesn't play, so that the recording tells them apart
		effects.add(130, "", 0, "", tone(1, 1200, 16000, 0, 250, new int[] {100, 0}, 0, 0));
		// 300 whole periods in the 200 ms loop
		effects.add(131, "", 0, "", tone(2, 1500, 12000, 12000, 400, new int[] {100, 0}, 0, 200));
		this.archives[1].add(130, "", 0, "", new byte[] {0});
		this.archives[0].add(130, "", 0, "", new byte[] {0, (byte) 130, 0});
		this.archives[0].add(130, "", 1, "", new byte[] {0, (byte) 130, 0});
		// frame count 2, lengths 20 cycles, files 0 and 1 of group 130; one sound on frame 1
		this.archives[2].add(12, "", 130, "", new byte[] {1, 0, 2, 0, 20, 0, 20, 0, 0, 0, 1, 0, (byte) 130, 0, (byte) 130,
				13, 1, 0, 1, 0, (byte) 130, 0, 1, 8, 4, 0});
		// models (one, shape 10), the player's blue made red, ambient sound 131 within 6 tiles
		int blue = 43 << 10 | 5 << 7 | 60;
		this.archives[2].add(6, "", 130, "", new byte[] {1, 1, 0, 0, 10, 40, 1, (byte) (blue >> 8), (byte) blue, 0x03, (byte) 0xbc,
				78, 0, (byte) 131, 6, 0});
		this.locs.add(new int[] {130, 3195, 3218, 0, 10, 0});
	}

	/**
	 * Model components and the design's gender: kits 61 and 62 (config group 3), body part 7
	 * (body part 0 of the female kits), the player's box recoloured pink, the second with the belt
	 * (model 60) on it; in the character design (interface 60) the player's model, turning
	 * (content type 327: model type 5); in interface 0 the signal's model (81) lifting its box by
	 * its looping sequence 80 (model type 1), right of the chat box.
	 */
	void modelComponents() throws IOException {
		int blue = 43 << 10 | 5 << 7 | 60;
		int pink = 58 << 10 | 6 << 7 | 70;
		byte[] recolour = {40, 1, (byte) (blue >> 8), (byte) blue, (byte) (pink >> 8), (byte) pink, 0};
		ByteArrayOutputStream kit = new ByteArrayOutputStream();
		kit.write(new byte[] {1, 7, 2, 1, 0, 0});
		kit.write(recolour);
		this.archives[2].add(3, "", 61, "", kit.toByteArray());
		kit.reset();
		kit.write(new byte[] {1, 7, 2, 2, 0, 0, 0, 60});
		kit.write(recolour);
		this.archives[2].add(3, "", 62, "", kit.toByteArray());
		ArchiveData interfaces = this.archives[3];
		Component design = new Component(6, 65535, 190, 28, 84, 96);
		design.contentType = 327;
		design.zoom = 1400;
		interfaces.add(60, "", interfaces.files.get(60).lastKey() + 1, "", design.bytes());
		Component signal = new Component(6, 0, 500, 320, 100, 170);
		signal.modelType = 1;
		signal.model = 81;
		signal.rotationX = 100;
		signal.zoom = 900;
		signal.sequence = 80;
		interfaces.add(0, "", interfaces.files.get(0).lastKey() + 1, "", signal.bytes());
	}

	/**
	 * The title music's sprite (title_mute, LoginScreen): a green box while it plays, the same
	 * crossed out in red when it is muted.
	 */
	void titleMute() throws IOException {
		byte[][] pixels = new byte[2][32 * 32];
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				byte colour = (byte) (x == 0 || y == 0 || x == 31 || y == 31 ? 2 : 1);
				pixels[0][x + y * 32] = colour;
				pixels[1][x + y * 32] = x == y || x == 31 - y ? 3 : colour;
			}
		}
		ArchiveData sprites = this.archives[8];
		sprites.add(group(sprites, "title_mute"), "title_mute", 0, "",
				frames(pixels, new int[] {32, 32}, new int[] {32, 32}, new int[] {0x208020, 0xffffff, 0xff0000}));
	}

	/**
	 * In interface 0 (x 316-396, y 206-226) a button "Varbit 3" whose click (script 261, op 19)
	 * sets varbit 260 (config group 14: bits 0-3 of varp 60, the settings panel's brightness) to 3;
	 * its load script 260 makes script 1 (the chat lines) the chat box's friends listener (op
	 * 2414), so that a friends or ignore list packet redraws the lines.
	 */
	void listenerButtons() throws IOException {
		this.archives[2].add(14, "", 260, "", new byte[] {1, 0, 60, 0, 3, 0});
		int chatBox = 2; // interface 0's chat box (interfaces(): after the root and the viewport)
		ArchiveData interfaces = this.archives[3];
		int id = interfaces.files.get(0).lastKey() + 1;
		Component button = menuButton(0, 316, 206, 80, 20, 0x6a5a2a, "Varbit", "Set", ON_CLICK, 261);
		button.scripts[ON_LOAD] = new int[] {260};
		interfaces.add(0, "", id, "", button.bytes());
		interfaces.add(0, "", id + 1, "", label(0, 316, 206, 80, 20, "Varbit 3", this.fontIds.get("plain12")).bytes());
		ArchiveData scripts = this.archives[12];
		scripts.add(260, "", 0, "", new Script(0, 0).op(0, 1).op(0, chatBox).op(3, "i").op(2414).op(21).bytes());
		scripts.add(261, "", 0, "", new Script(0, 0).op(0, 3).op(19, 260).op(21).bytes());
	}

	/**
	 * The world map (content type 1400, 440x280 at 8,8, hidden), added last so that it is interface
	 * 0's top component, and script 5, the world map button's option: shows the map when hidden,
	 * else hides it.
	 */
	void worldMapComponent() throws IOException {
		ArchiveData interfaces = this.archives[3];
		int mapId = interfaces.files.get(0).lastKey() + 1;
		Component map = new Component(0, 0, 8, 8, 440, 280);
		map.contentType = 1400;
		map.bits = SCRIPTED | BLOCKS | HIDDEN;
		interfaces.add(0, "", mapId, "", map.bytes());
		this.archives[12].add(5, "", 0, "", new Script(0, 0).op(0, mapId).op(2504).op(0, 1).op(6, 4)
				.op(0, 1).op(0, mapId).op(2003).op(21).op(0, 0).op(0, mapId).op(2003).op(21).bytes());
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "cache-data");
		CacheDataGenerator generator = new CacheDataGenerator();
		generator.fill();
		generator.sounds();
		generator.maps();
		generator.worldMap();
		generator.players();
		generator.interfaces();
		generator.definitionsAndWebContent();
		generator.actors();
		generator.titleScreen();
		generator.preferencesAndInput();
		generator.scene();
		generator.soundSources();
		generator.settingsAndDesign();
		generator.statsEnergyWeight();
		generator.modelComponents();
		generator.titleMute();
		generator.listenerButtons();
		generator.joinedValues();
		generator.itemUseAndTarget();
		generator.worldMapComponent();
		// the map squares, with the overlays and locs the methods above added
		generator.region();
		generator.writeAll(folder);
		System.out.println("cache data written to " + folder);
	}
}
