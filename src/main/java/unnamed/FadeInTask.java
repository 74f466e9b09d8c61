/*
 * Raises the volume of one track, picked from the shared MidiManager lists, by one increment per
 * call until it reaches a cap derived from the track's maxVolume or the player stops being active.
 * The constructor resolves the track once. Then tick, tickFade, tickFadeAlt and advance each run
 * the same single step on that PendingRequest. They return false while the fade should continue
 * and true once it has finished or cannot run. The request's fading flag is raised while stepping
 * and cleared when the loop condition fails.
 */
package unnamed;

public class FadeInTask extends Task2 {
	/**
	 * Stays null when the index is negative or past the end of the chosen list, which makes every
	 * step method return true on its first call.
	 */
	PendingRequest effect;
	int duration;
	static String[] textLines;
	static Resource resource;

	/**
	 * visible selects MidiManager.visibleTracks, otherwise activeTracks; the bounds test is made
	 * against the selected list, so a bad index leaves effect null rather than throwing.
	 */
	public FadeInTask(Task2 parent, int index, boolean visible, int fadeDuration) {
		super(parent);
		this.effect = null;
		this.duration = 0;
		this.name = "FadeInTask";
		if(index >= 0) {
			if(visible) {
				if(index < MidiManager.visibleTracks.size()) {
					this.effect = (PendingRequest)MidiManager.visibleTracks.get(index);
				}
			} else if(index < MidiManager.activeTracks.size()) {
				this.effect = (PendingRequest)MidiManager.activeTracks.get(index);
			}

			// Stored scaled and read back only through the matching multiplier in the step
			// methods, so the two must change together.
			this.duration = fadeDuration * 48943863;
		}

	}

	@Override
	public boolean tickFadeAlt() {
		if(this.effect != null && null != this.effect.player) {
			this.effect.fading = true;

			try {
				// Stepping continues only while volume is below the scaled maxVolume cap and the
				// player reports itself active; if either fails, control falls through to clear
				// fading and report completion.
				if(this.effect.volume < 1553516633 * this.effect.maxVolume && this.effect.player.isActive(-2142649350)) {
					// The increment is the scaled maxVolume divided by the scaled duration, so a
					// longer duration gives smaller steps; a zero scaled duration takes the other
					// branch and avoids the division.
					float step = 0 * -606630201 != this.duration * -606630201?(float)(this.effect.maxVolume * -1190093589) / (float)(-606630201 * this.duration):(float)(956657424 * this.duration);
					// A zero step would leave the volume unchanged on every call, so it is
					// replaced by a jump of the scaled maxVolume.
					this.effect.volume += 0.0F != step?step:this.effect.maxVolume * 1871480609;
					if(this.effect.volume > -1172332044 * this.effect.maxVolume) {
						this.effect.volume = (float)(-668660038 * this.effect.maxVolume);
					}

					// The player receives the volume truncated to an int, while the float field
					// keeps the fraction so small increments still add up across calls.
					this.effect.player.setVolume((int)this.effect.volume, -282786008);
					return false;
				}
			} catch (Exception e) {
				String message = e.getMessage();
				this.logError(message, (byte)-89);
				return true;
			}

			this.effect.fading = false;
			return true;
		} else {
			return true;
		}
	}

	public static long getLongTableEntry(int index, int unused) {
		try {
			// An index outside packedStack raises ArrayIndexOutOfBoundsException, which
			// ErrorHandler wraps; the second parameter is not read.
			return SceneHelper.packedStack[index];
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "rp.ap(" + ')');
		}
	}

	@Override
	public boolean tickFade() {
		if(this.effect != null && null != this.effect.player) {
			this.effect.fading = true;

			try {
				if(this.effect.volume < 1553516633 * this.effect.maxVolume && this.effect.player.isActive(-2142649350)) {
					float step = 0 * -606630201 != this.duration * -606630201?(float)(this.effect.maxVolume * 1553516633) / (float)(-606630201 * this.duration):(float)(-606630201 * this.duration);
					this.effect.volume += 0.0F != step?step:this.effect.maxVolume * 1553516633;
					// Overshoot is clamped: a volume that steps past the cap is set back to
					// exactly the cap, so the next call fails the loop test and finishes.
					if(this.effect.volume > 1553516633 * this.effect.maxVolume) {
						this.effect.volume = (float)(1553516633 * this.effect.maxVolume);
					}

					this.effect.player.setVolume((int)this.effect.volume, -333839228);
					return false;
				}
			} catch (Exception e) {
				String message = e.getMessage();
				this.logError(message, (byte)-116);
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
				if(this.effect.volume < 1553516633 * this.effect.maxVolume && this.effect.player.isActive(-2142649350)) {
					float step = 0 * -606630201 != this.duration * -606630201?(float)(this.effect.maxVolume * 1553516633) / (float)(-606630201 * this.duration):(float)(-606630201 * this.duration);
					this.effect.volume += 0.0F != step?step:this.effect.maxVolume * 1553516633;
					if(this.effect.volume > 1553516633 * this.effect.maxVolume) {
						this.effect.volume = (float)(1553516633 * this.effect.maxVolume);
					}

					this.effect.player.setVolume((int)this.effect.volume, -902182053);
					return false;
				}
			} catch (Exception e) {
				String message = e.getMessage();
				this.logError(message, (byte)-38);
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
				if(null != this.effect.player) {
					this.effect.fading = true;

					try {
						if(this.effect.volume < 1553516633 * this.effect.maxVolume) {
							if(check != 1822823713) {
								throw new IllegalStateException();
							} else if(this.effect.player.isActive(-2142649350)) {
								if(check != 1822823713) {
									throw new IllegalStateException();
								} else {
									float step = 0.0F;
									if(0 * -606630201 == this.duration * -606630201) {
										step = (float)(-606630201 * this.duration);
									} else {
										step = (float)(this.effect.maxVolume * 1553516633) / (float)(-606630201 * this.duration);
									}

									this.effect.volume += 0.0F == step?this.effect.maxVolume * 1553516633:step;
									if(this.effect.volume > 1553516633 * this.effect.maxVolume) {
										if(check != 1822823713) {
											throw new IllegalStateException();
										}

										this.effect.volume = (float)(1553516633 * this.effect.maxVolume);
									}

									this.effect.player.setVolume((int)this.effect.volume, 559192133);
									return false;
								}
							}
						}
					} catch (Exception e) {
						this.logError(e.getMessage(), (byte)-79);
						return true;
					}

					this.effect.fading = false;
					return true;
				}

				if(check != 1822823713) {
					throw new IllegalStateException();
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "rp.ap(" + ')');
		}
	}
}
