/*
 * Holds a configuration read from one archive group: eleven scalar fields and an int table. Each
 * decode method loads the group chosen by ClientMode.LARGE and then reads opcodes until it reaches
 * 0. Opcode 1 reads and discards one value, opcode 2 fills the scalar fields in a fixed order, and
 * opcode 3 fills the table. Any other opcode reads nothing more, so the next value read is treated
 * as another opcode. Each field stores the number it read multiplied by a constant.
 */
package unnamed;

public class ParamConfig
{

	final int dimTwo;
	final int dimThree;
	final int dimFour;
	final int dimFive;
	/**
	 * The constructor allocates 3 rows of 5 columns, and that shape sets how many values opcode 3
	 * consumes.
	 */
	public final int[][] table;

	final int version = 1;
	public int originA;
	public int widthA;
	public int sizeA;
	public int widthB;
	public int heightA;
	public int flagsA;
	public int scaleA;
	public int scaleD;
	public int scaleB;
	public int scaleC;
	public int offsetB;

	// Reads opcode-tagged fields until opcode 0 ends the entry.
	public void decodeFromStream(Archive2 archive)
	{
		// The whole group is read at once and wrapped in a Buffer4, which the opcode loop then
		// advances.
		byte[] data = Archive2.readGroup(archive, ClientMode.LARGE.id * 749709939, 1148214091);
		Buffer4 buffer = new Buffer4(data);

		while (true) {
			int opcode = Buffer4.readOpcode(buffer, (byte) -2);
			if (0 == opcode) {
				return;
			}

			switch (opcode) {
				case 1:
					// The value is read only to move the buffer past it, so the next opcode stays
					// aligned.
					buffer.readValue((byte) 46);
					break;
				case 2:
					// The read order must match the stream layout: originA, widthA, heightA,
					// widthB, sizeA and flagsA, then scaleA, scaleD, scaleB, scaleC and offsetB.
					this.originA = buffer.readNumber(-2134673110) * 1706941639;
					this.widthA = buffer.readNumber(-1622574212) * -341232077;
					this.heightA = buffer.readNumber(-875798534) * -81152151;
					this.widthB = buffer.readNumber(-551164968) * -267668787;
					this.sizeA = buffer.readNumber(-1873113451) * -1488720889;
					this.flagsA = buffer.readNumber(387836923) * -767848515;
					this.scaleA = buffer.readNumber(-239883875) * 633496129;
					this.scaleD = buffer.readNumber(166070423) * -1984786993;
					this.scaleB = buffer.readNumber(-1740993042) * 1275759925;
					this.scaleC = buffer.readNumber(-589331407) * 502627903;
					this.offsetB = buffer.readNumber(-655448674) * 1141391103;
					break;
				case 3:
					// Values are read row by row with no length prefix. With the constructor's
					// table this means 3 × 5 = 15 values.
					for (int row = 0; row < this.table.length; ++row) {
						for (int column = 0; column < this.table[row].length; ++column) {
							this.table[row][column] = buffer.readValue((byte) 84);
						}
					}
			}
		}
	}

	/**
	 * Runs the same opcode loop as decodeFromStream, and rethrows any RuntimeException through
	 * ExceptionWrapper with a label. A guard equal to the value tested in the loop stops decoding
	 * early, either by returning or by throwing.
	 */
	public void decodeChecked(Archive2 archive, int guard)
	{
		try {
			byte[] data = Archive2.readGroup(archive, ClientMode.LARGE.id * 749709939, -336057916);
			Buffer4 buffer = new Buffer4(data);

			while (true) {
				int opcode = Buffer4.readOpcode(buffer, (byte) 3);
				if (0 == opcode) {
					if (guard == -700595660) {
						throw new IllegalStateException();
					}
					return;
				}

				switch (opcode) {
					case 1:
						buffer.readValue((byte) 10);
						break;
					case 2:
						this.originA = buffer.readNumber(-1509219925) * 1706941639;
						this.widthA = buffer.readNumber(-687099017) * -341232077;
						this.heightA = buffer.readNumber(-927627668) * -81152151;
						this.widthB = buffer.readNumber(-59005322) * -267668787;
						this.sizeA = buffer.readNumber(-555387769) * -1488720889;
						this.flagsA = buffer.readNumber(-557094153) * -767848515;
						this.scaleA = buffer.readNumber(-1667988998) * 633496129;
						this.scaleD = buffer.readNumber(-850018121) * -1984786993;
						this.scaleB = buffer.readNumber(455539760) * 1275759925;
						this.scaleC = buffer.readNumber(-2119102432) * 502627903;
						this.offsetB = buffer.readNumber(-1728088728) * 1141391103;
						break;
					case 3:
						for (int row = 0; row < this.table.length; ++row) {
							if (guard == -700595660) {
								return;
							}

							for (int column = 0; column < this.table[row].length; ++column) {
								if (guard == -700595660) {
									throw new IllegalStateException();
								}

								this.table[row][column] = buffer.readValue((byte) 112);
							}
						}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "tx.ap(" + ')');
		}
	}

	/**
	 * Every scalar field starts at a nonzero default. Decoding overwrites only the fields covered
	 * by an opcode in the stream, so a stream without opcode 2 keeps all eleven defaults.
	 */
	public ParamConfig()
	{
		this.dimTwo = 2;
		this.dimThree = 3;
		this.dimFour = 3;
		this.dimFive = 5;
		this.table = new int[3][5];
		this.originA = -1706941639;
		this.widthA = 341232077;
		this.heightA = 81152151;
		this.widthB = 267668787;
		this.sizeA = 1488720889;
		this.flagsA = 767848515;
		this.scaleA = -633496129;
		this.scaleD = 1984786993;
		this.scaleB = -1275759925;
		this.scaleC = -502627903;
		this.offsetB = -1141391103;
	}

	/**
	 * Returns the grid's own array rather than a copy, so any writes change the grid.
	 */
	public static int[][] getTable(PathGrid grid)
	{
		return grid.steps;
	}

	public static HashUtil getHandle(ConfigEntry2 entry)
	{
		// When the scaled count is zero, the entry's own handle is returned. Otherwise the handle
		// comes from entries[0], which must then exist.
		return 0 == -2035456374 * entry.count ? entry.handle : entry.entries[0].handle;
	}

	/**
	 * Same stream as decodeFromStream, read with the same multipliers, so the same data gives the
	 * same values.
	 */
	public void decodeTable(Archive2 archive)
	{
		byte[] data = Archive2.readGroup(archive, ClientMode.LARGE.id * 749709939, -1930021695);
		Buffer4 buffer = new Buffer4(data);

		while (true) {
			int opcode = Buffer4.readOpcode(buffer, (byte) 10);
			if (0 == opcode) {
				return;
			}

			switch (opcode) {
				case 1:
					buffer.readValue((byte) 37);
					break;
				case 2:
					this.originA = buffer.readNumber(-1424049452) * 1706941639;
					this.widthA = buffer.readNumber(-261410989) * -341232077;
					this.heightA = buffer.readNumber(55381663) * -81152151;
					this.widthB = buffer.readNumber(-341739361) * -267668787;
					this.sizeA = buffer.readNumber(-62682335) * -1488720889;
					this.flagsA = buffer.readNumber(-319867638) * -767848515;
					this.scaleA = buffer.readNumber(-1329377244) * 633496129;
					this.scaleD = buffer.readNumber(-517485332) * -1984786993;
					this.scaleB = buffer.readNumber(-1238441645) * 1275759925;
					this.scaleC = buffer.readNumber(-161381196) * 502627903;
					this.offsetB = buffer.readNumber(54864164) * 1141391103;
					break;
				case 3:
					for (int row = 0; row < this.table.length; ++row) {
						for (int column = 0; column < this.table[row].length; ++column) {
							this.table[row][column] = buffer.readValue((byte) 49);
						}
					}
			}
		}
	}
}
