/*
 * Keeps a trade offer's progress and sell flag packed in one byte, with setters that change only
 * their own bits. The numeric fields are stored encoded, as described below.
 */
package unnamed;

/**
 * The state of one trade offer: its item, price, quantities and amount spent (all stored
 * encoded; reads multiply itemId by -1452495885, price by -1391958347, totalQuantity by
 * -1599847989, quantitySold by -533272101 and spent by -1416606845), and a state byte whose low
 * three bits are the progress and whose bit 3 marks a sell offer.
 */
public class PlayerState {
	byte state;
	int itemId;
	int price;
	int totalQuantity;
	int quantitySold;
	int spent;

	void setProgressBits(int progress, byte guard) {
		// Only bits 0 to 2 change. For example, state 13 (binary 1101) with progress 2 gives (13 &
		// ~7) | 2 = 10, which keeps the sell bit.
		this.state = (byte) (this.state & ~7 | progress & 7);
	}

	void setSellFlag(byte sell, int guard) {
		// Only the low bit of sell is used, so any odd value marks a sell offer.
		this.state = (byte) (this.state & ~8 | (sell & 1) << 3);
	}

	/** 1 for a sell offer, 0 for a buy offer. */
	int getSellFlag(int guard) {
		// The & 1 drops the sign bits that the shift brings down from a negative byte.
		return this.state >> 3 & 1;
	}

	/** The progress, 0 to 7. */
	int getProgress(int guard) {
		return this.state & 7;
	}
}
