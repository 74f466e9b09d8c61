/*
 * Groups unrelated static helpers. One copies a player update from an ArrayWriter into client and
 * other global state, then signals a settings change. Two identical routines convert HSL to a
 * packed 0xRRGGBB integer, one mirrors a model across X, and one clears the overlay cache. The
 * class cannot be instantiated because its constructor throws.
 */
package unnamed;

public class GameUtil {
	static final int stepCount = 7;
	public static final int defaultSize = 32;

	static void applyPlayerUpdate(ArrayWriter writer, int dummy) {
		try {
			if (ArrayWriter.getPlayerId(writer, -196907475) != client.membersWorld) {
				if (dummy <= -676237807) {
					throw new IllegalStateException();
				}

				client.membersWorld = ArrayWriter.getPlayerId(writer, -1656794454);
				PacketSender.updatePlayerId(ArrayWriter.getPlayerId(writer, 1017969484), (byte) 64);
			}

			// This comparison reads currentRegionId before it is overwritten below, so selectLogo
			// runs only when the region group actually changes.
			if (1101765481 * writer.groupId != 1852607271 * client.currentRegionId) {
				if (dummy <= -676237807) {
					throw new IllegalStateException();
				}

				ClientBootstrap.selectLogo(Scheduler2.pendingCallback, writer.groupId * 1101765481, 1896807201);
			}

			AbstractPlacement.defaultLabel = writer.defaultLabel;
			client.currentWorld = 1119203901 * writer.id;
			client.currentRegionId = -189530385 * writer.groupId;
			NetworkUtil.label = writer.label;
			int lastIndexValue;
			// lastIndex becomes 43594 when the scaled modeFlag is zero, and otherwise 40000 plus
			// the scaled writer id. loadCount below follows the same pattern with 443 and 50000.
			if (0 == -221475203 * client.modeFlag) {
				if (dummy <= -676237807) {
					throw new IllegalStateException();
				}

				lastIndexValue = 43594;
			} else {
				lastIndexValue = -1876409233 * writer.id + 40000;
			}

			ScriptOps.lastIndex = lastIndexValue * -1564336585;
			int loadCount;
			if (0 == -221475203 * client.modeFlag) {
				if (dummy <= -676237807) {
					client.onSettingsChanged();
					return;
				}

				loadCount = 443;
			} else {
				loadCount = 50000 + writer.id * -1876409233;
			}

			WavLoadThreadFactory.activeLoadCount = loadCount * 1749867619;
			ArrayUtil2.lastIndexMirror = ScriptOps.lastIndex * -664570233;
			client.onSettingsChanged();
		}
		   catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "lg.ao(" + ')');
		}
	}

	/**
	 * Applies the standard HSL-to-RGB algorithm with h, s and l as fractions, scales each channel
	 * by 256 and packs it as red<<16 | green<<8 | blue. Example: h=0, s=1, l=0.25 gives q=0.5 and
	 * p=0, so red=q=0.5 while green and blue are 0, and the result is 128<<16.
	 */
	public static final int hslToRgb(double h, double s, double l) {
		double r = l;
		double g = l;
		double b = l;
		// With zero saturation all three channels equal l, which gives a grey.
		if (s != 0.0D) {
			double q;
			if (l < 0.5D) {
				q = l * (1.0D + s);
			} else {
				q = l + s - s * l;
			}

			double p = l * 2.0D - q;
			double t = h + 0.3333333333333333D;
			if (t > 1.0D) {
				--t;
			}

			double u = h;
			double v = h - 0.3333333333333333D;
			if (v < 0.0D) {
				++v;
			}

			if (6.0D * t < 1.0D) {
				r = p + (q - p) * 6.0D * t;
			} else if (t * 2.0D < 1.0D) {
				r = q;
			} else if (t * 3.0D < 2.0D) {
				r = p + 6.0D * ((0.6666666666666666D - t) * (q - p));
			} else {
				r = p;
			}

			if (u * 6.0D < 1.0D) {
				g = p + (q - p) * 6.0D * u;
			} else if (u * 2.0D < 1.0D) {
				g = q;
			} else if (u * 3.0D < 2.0D) {
				g = p + 6.0D * ((q - p) * (0.6666666666666666D - u));
			} else {
				g = p;
			}

			if (v * 6.0D < 1.0D) {
				b = p + (q - p) * 6.0D * v;
			} else if (v * 2.0D < 1.0D) {
				b = q;
			} else if (3.0D * v < 2.0D) {
				b = p + 6.0D * ((0.6666666666666666D - v) * (q - p));
			} else {
				b = p;
			}
		}

		return (int) (256.0D * b) + (((int) (256.0D * r) << 16) + ((int) (256.0D * g) << 8));
	}

	public static void flipModel(ModelData2 model) {
		// throws NullPointerException for a null model
		if (model == null) {
			model.validate();
		}

		// Negating X mirrors the model. Swapping two corner indices of each face reverses that
		// face's winding order, which the mirror alone would flip.
		for (int i = 0; i < model.vertexCount; ++i) {
			model.vertexX[i] = -(int) model.vertexX[i];
		}

		for (int i = 0; i < model.faceCount; ++i) {
			int swap = model.faceA[i];
			model.faceA[i] = model.faceB[i];
			model.faceB[i] = swap;
		}

		model.invalidate();
	}

	/**
	 * Performs the same computation as hslToRgb step for step and returns the same value for the
	 * same input.
	 */
	public static final int hslToRgbFast(double h, double s, double l) {
		double r = l;
		double g = l;
		double b = l;
		if (s != 0.0D) {
			double q;
			if (l < 0.5D) {
				q = l * (1.0D + s);
			} else {
				q = l + s - s * l;
			}

			double p = l * 2.0D - q;
			double t = h + 0.3333333333333333D;
			if (t > 1.0D) {
				--t;
			}

			double u = h;
			double v = h - 0.3333333333333333D;
			if (v < 0.0D) {
				++v;
			}

			if (6.0D * t < 1.0D) {
				r = p + (q - p) * 6.0D * t;
			} else if (t * 2.0D < 1.0D) {
				r = q;
			} else if (t * 3.0D < 2.0D) {
				r = p + 6.0D * ((0.6666666666666666D - t) * (q - p));
			} else {
				r = p;
			}

			if (u * 6.0D < 1.0D) {
				g = p + (q - p) * 6.0D * u;
			} else if (u * 2.0D < 1.0D) {
				g = q;
			} else if (u * 3.0D < 2.0D) {
				g = p + 6.0D * ((q - p) * (0.6666666666666666D - u));
			} else {
				g = p;
			}

			if (v * 6.0D < 1.0D) {
				b = p + (q - p) * 6.0D * v;
			} else if (v * 2.0D < 1.0D) {
				b = q;
			} else if (3.0D * v < 2.0D) {
				b = p + 6.0D * ((0.6666666666666666D - v) * (q - p));
			} else {
				b = p;
			}
		}

		return (int) (256.0D * b) + (((int) (256.0D * r) << 16) + ((int) (256.0D * g) << 8));
	}

	GameUtil() throws Throwable {
		throw new Error();
	}

	public static void stopService(int dummy) {
		try {
			// Clears every entry of Overlay.cache. The dummy argument is not read.
			Overlay.cache.clear();
		}
		   catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "lg.an(" + ')');
		}
	}

}
