/*
 * Lowers the volume of one track from the shared MidiManager lists by one increment per call until
 * it reaches zero or the player stops being active. The constructor resolves the track once. Then
 * tick, tickFade, tickFadeAlt and advance each perform the same step on that PendingRequest,
 * returning false while more calls are needed and true when the fade is done or impossible. The
 * class also holds two static helpers: a masked index calculation and a bit-by-bit walk of a
 * codebook's decode tree driven by a BitReader.
 */
package unnamed;

public class FadeOutTask extends Task2 {
	PendingRequest effect;
	int duration;

	/**
	 * visible picks visibleTracks, otherwise activeTracks; a negative or out-of-range index leaves
	 * effect null and duration zero, so each step returns true at once.
	 */
	public FadeOutTask(Task2 parent, int index, boolean visible, int fadeDuration) {
		super(parent);
		this.effect = null;
		this.duration = 0;
		this.name = "FadeOutTask";
		if(index >= 0) {
			if(visible) {
				if(index < MidiManager.visibleTracks.size()) {
					this.effect = (PendingRequest)MidiManager.visibleTracks.get(index);
				}
			} else if(index < MidiManager.activeTracks.size()) {
				this.effect = (PendingRequest)MidiManager.activeTracks.get(index);
			}

			this.duration = fadeDuration * -1273875207;
		}
	}

	@Override
	public boolean tickFade() {
		if(this.effect != null && null != this.effect.player) {
			this.effect.fading = true;

			try {
				// Stepping stops once volume is no longer positive or the player is inactive,
				// after which fading is cleared and true is returned.
				if(this.effect.volume > 0.0F && this.effect.player.isActive(-2142649350)) {
					// The decrement is the scaled maxVolume over the scaled duration; a zero
					// scaled duration skips the division and yields a zero step, which the next
					// line turns into a full jump.
					float step = 0 * 736120137 != this.duration * 736120137?(float)(1553516633 * this.effect.maxVolume) / (float)(736120137 * this.duration):(float)(this.duration * 736120137);
					this.effect.volume -= 0.0F != step?step:this.effect.maxVolume * 1553516633;
					// The subtraction can go below zero, e.g. volume 0.3 minus step 0.5 gives
					// -0.2, so it is clamped to 0 and the next call ends the fade.
					if(this.effect.volume < 0.0F) {
						this.effect.volume = 0.0F;
					}

					// The int cast drops the fraction only for the player; the float field keeps
					// it so that later steps stay exact.
					this.effect.player.setVolume((int)this.effect.volume, -851507675);
					return false;
				}
			} catch (Exception e) {
				String message = e.getMessage();
				this.logError(message, (byte)-50);
				return true;
			}

			this.effect.fading = false;
			return true;
		} else {
			return true;
		}
	}

	@Override
	public boolean tickFadeAlt() {
		if(this.effect != null && null != this.effect.player) {
			this.effect.fading = true;

			try {
				if(this.effect.volume > 0.0F && this.effect.player.isActive(-2142649350)) {
					float step = 0 * 736120137 != this.duration * 736120137?(float)(1553516633 * this.effect.maxVolume) / (float)(736120137 * this.duration):(float)(this.duration * 736120137);
					this.effect.volume -= 0.0F != step?step:this.effect.maxVolume * 1553516633;
					if(this.effect.volume < 0.0F) {
						this.effect.volume = 0.0F;
					}

					this.effect.player.setVolume((int)this.effect.volume, 681747514);
					return false;
				}
			} catch (Exception e) {
				String message = e.getMessage();
				this.logError(message, (byte)-44);
				return true;
			}

			this.effect.fading = false;
			return true;
		} else {
			return true;
		}
	}

	@Override
	public boolean tick() {
		if(this.effect != null && null != this.effect.player) {
			this.effect.fading = true;

			try {
				if(this.effect.volume > 0.0F && this.effect.player.isActive(-2142649350)) {
					float step = 0 * 736120137 != this.duration * 736120137?(float)(1553516633 * this.effect.maxVolume) / (float)(736120137 * this.duration):(float)(this.duration * 736120137);
					this.effect.volume -= 0.0F != step?step:this.effect.maxVolume * 1553516633;
					if(this.effect.volume < 0.0F) {
						this.effect.volume = 0.0F;
					}

					this.effect.player.setVolume((int)this.effect.volume, -1317916395);
					return false;
				}
			} catch (Exception e) {
				String message = e.getMessage();
				this.logError(message, (byte)-85);
				return true;
			}

			this.effect.fading = false;
			return true;
		} else {
			return true;
		}
	}

	@Override
	public boolean advance(int check) {
		try {
			if(this.effect != null) {
				if(check != 1822823713) {
					throw new IllegalStateException();
				} else if(null != this.effect.player) {
					this.effect.fading = true;

					try {
						if(this.effect.volume > 0.0F) {
							if(check != 1822823713) {
								throw new IllegalStateException();
							} else if(this.effect.player.isActive(-2142649350)) {
								if(check != 1822823713) {
									throw new IllegalStateException();
								} else {
									float step = 0.0F;
									if(736120137 * this.duration == 0) {
										if(check != 1822823713) {
											throw new IllegalStateException();
										}

										step = (float)(736120137 * this.duration);
									} else {
										step = (float)(1553516633 * this.effect.maxVolume) / (float)(this.duration * 736120137);
									}

									this.effect.volume -= 0.0F == step?this.effect.maxVolume * 1553516633:step;
									if(this.effect.volume < 0.0F) {
										if(check != 1822823713) {
											throw new IllegalStateException();
										}

										this.effect.volume = 0.0F;
									}

									this.effect.player.setVolume((int)this.effect.volume, -58312255);
									return false;
								}
							}
						}
					} catch (Exception e) {
						this.logError(e.getMessage(), (byte)-62);
						return true;
					}

					this.effect.fading = false;
					return true;
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "rm.ap(" + ')');
		}
	}

	/**
	 * Multiplication binds tighter than &, so value is ANDed with the scaled mask before one is
	 * subtracted; a masked result of 0 gives -1.
	 */
	public static int maskedIndex(int value, int unused) {
		try {
			return (value & Config2.MASK_LOW * 1109838611) - 1;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "rm.an(" + ')');
		}
	}

	/**
	 * Each non-negative tree entry is an internal node, and each negative entry stores a symbol as
	 * its bitwise complement. For example, with tree {2, ~3, ~7}, bit 1 jumps to slot 2 and
	 * returns 7, while bit 0 moves to slot 1 and returns 3.
	 */
	public static int findEndIndex(Codebook codebook, BitReader reader) {
		if(codebook == null) {
			codebook.buildDecodeTree();
		}

		int node = 0;

		// walk the tree one bit at a time until a leaf (negative entry) is reached
		while(codebook.decodeTree[node] >= 0) {
			int bit = reader.readBitAt(1796802777);
			if(bit != 0) {
				node = codebook.decodeTree[node];
			} else {
				++node;
			}
		}

		// Complementing undoes the leaf encoding; ~(-8) is 7.
		return ~codebook.decodeTree[node];
	}
}
