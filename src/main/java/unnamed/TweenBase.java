/*
 * Declares the contract that Tween implements: setup through init, reset or restart, range updates
 * through setBounds, setBoundsChecked and setViewport, and three interpolate variants that fill a
 * HashUtil and report completion. easing turns elapsed time into an eased fraction for curve
 * numbers 0 to 27.
 */
package unnamed;

public abstract class TweenBase
	{
	public static final int DEFAULT_BUFFER = 4096;
	
	abstract boolean interpolate(HashUtil out, int cycle, int check);
	
	abstract void init(HashUtil start, SortHelper step, int cycle, byte check);
	
	
	abstract boolean interpolateTo(HashUtil out, int cycle, int check, int guard);
	
	abstract void setBoundsChecked(int offsetX, int offsetY, byte check);
	
	abstract void reset(HashUtil start, SortHelper step, int cycle);
	
	abstract void setBounds(int offsetX, int offsetY);
	
	abstract void setViewport(int offsetX, int offsetY);
	
	abstract boolean interpolateRelative(HashUtil out, int cycle, int check);
	
	abstract void restart(HashUtil start, SortHelper step, int cycle);
	
	
	TweenBase()
		{
		
		}
	
	// maps elapsed/duration, clamped to [0, 1], through the chosen easing curve
	static double easing(int elapsedMillis, int durationMillis, int easingType, byte x)
		{
		
		try
			{
			double time;
			// A positive duration gives the clamped ratio, so 250 of 1000 ms gives 0.25; a zero or
			// negative duration counts as complete at 1.0.
			if (durationMillis > 0)
				{
				// Any x of 1 or more ends in IllegalStateException, because both the duration path
				// and the no-duration path reach such a check; the catch hands it to
				// ExceptionWrapper.wrap, so callers must pass x below 1.
				if (x >= 1)
					{
					throw new IllegalStateException();
					}
				time = Math.max(0.0F, Math.min(1.0F, (float) elapsedMillis / (float) durationMillis));
				} else
				{
				time = 1.0;
				}
			if (!(time <= 0.0))
				{
				if (x >= 1)
					{
					throw new IllegalStateException();
					}
				// Only a time strictly between 0 and 1 reaches the curves, and the ends return
				// exactly 0.0 or 1.0 below. Every curve therefore meets its endpoints, even case
				// 16, whose formula gives 2^-10 at 0.
				if (!(time >= 1.0))
					{
					// Case 0 is linear. Cases 1 to 21 come in sine, quadratic, cubic, quartic,
					// quintic, exponential and circular groups of three: the first speeds up, the
					// second slows down, and the third does both, split at 0.5. Case 4 at 0.25
					// gives 0.0625, and case 6 gives 0.125.
					switch (easingType)
						{
						case 0:
							return time;
						
						case 1:
							return 1.0 - Math.cos(time * Math.PI / 2.0);
						
						case 2:
							return Math.sin(time * Math.PI / 2.0);
						
						case 3:
							return -(Math.cos(Math.PI * time) - 1.0) / 2.0;

						case 4:
							return time * time;

						case 5:
							return 1.0 - (1.0 - time) * (1.0 - time);

						case 6:
							if (time < 0.5)
								{
								if (x >= 1)
									{
									throw new IllegalStateException();
									}
								return time * 2.0 * time;
								}
							return 1.0 - Math.pow(-2.0 * time + 2.0, 2.0) / 2.0;

						case 7:
							return time * time * time;

						case 8:
							return 1.0 - Math.pow(1.0 - time, 3.0);

						case 9:
							if (time < 0.5)
								{
								if (x >= 1)
									{
									throw new IllegalStateException();
									}
								return 4.0 * time * time * time;
								}
							return 1.0 - Math.pow(-2.0 * time + 2.0, 3.0) / 2.0;

						case 10:
							return time * time * time * time;

						case 11:
							return 1.0 - Math.pow(1.0 - time, 4.0);

						case 12:
							return time < 0.5 ? 8.0 * time * time * time * time : 1.0 - Math.pow(-2.0 * time + 2.0, 4.0) / 2.0;

						case 13:
							return time * time * time * time * time;

						case 14:
							return 1.0 - Math.pow(1.0 - time, 5.0);

						case 15:
							if (time < 0.5)
								{
								if (x >= 1)
									{
									throw new IllegalStateException();
									}
								return 16.0 * time * time * time * time * time;
								}
							return 1.0 - Math.pow(-2.0 * time + 2.0, 5.0) / 2.0;

						case 16:
							return Math.pow(2.0, 10.0 * time - 10.0);

						case 17:
							return 1.0 - Math.pow(2.0, -10.0 * time);

						case 18:
							if (time < 0.5)
								{
								if (x >= 1)
									{
									throw new IllegalStateException();
									}
								return Math.pow(2.0, 20.0 * time - 10.0) / 2.0;
								}
							return (2.0 - Math.pow(2.0, -20.0 * time + 10.0)) / 2.0;

						case 19:
							return 1.0 - Math.sqrt(1.0 - Math.pow(time, 2.0));

						case 20:
							return Math.sqrt(1.0 - Math.pow(time - 1.0, 2.0));

						case 21:
							return time < 0.5 ? (1.0 - Math.sqrt(1.0 - Math.pow(2.0 * time, 2.0))) / 2.0
									: (Math.sqrt(1.0 - Math.pow(-2.0 * time + 2.0, 2.0)) + 1.0) / 2.0;

						case 22:
							// Cases 22 to 24 can leave 0..1: case 22 at 0.5 gives 2.70158 × 0.125
							// − 1.70158 × 0.25 ≈ −0.088.
							double c1 = 1.70158;
							double c3 = c1 + 1.0;
							return c3 * time * time * time - c1 * time * time;

						case 23:
							double b1 = 1.70158;
							double b3 = b1 + 1.0;
							return 1.0 + b3 * Math.pow(time - 1.0, 3.0) + b1 * Math.pow(time - 1.0, 2.0);


						case 24:
							double a1 = 1.70158;
							double a2 = a1 * 1.525;
							if (time < 0.5)
								{
								if (x >= 1)
									{
									throw new IllegalStateException();
									}
								return Math.pow(2.0 * time, 2.0) * ((a2 + 1.0) * 2.0 * time - a2) / 2.0;
								}
							return (Math.pow(2.0 * time - 2.0, 2.0) * ((a2 + 1.0) * (2.0 * time - 2.0) + a2) + 2.0) / 2.0;

						case 25:
							double b = 2.0943951023931953;
							// Cases 25 to 27 multiply a sine by a power of 2, so the result swings
							// around its target and can pass beyond 0 or 1.
							return -Math.pow(2.0, 10.0 * time - 10.0) * Math.sin((10.0 * time - 10.75) * b);

						case 26:
							double a = 2.0943951023931953;
							return Math.pow(2.0, -10.0 * time) * Math.sin((10.0 * time - 0.75) * a) + 1.0;

						case 27:
							double c = 1.3962634015954636;
							double d = Math.sin((20.0 * time - 11.125) * c);
							return time < 0.5 ? -(Math.pow(2.0, 20.0 * time - 10.0) * d) / 2.0
									: Math.pow(2.0, -20.0 * time + 10.0) * d / 2.0 + 1.0;
						}

					// An easingType outside 0 to 27 falls through to the plain linear time.
					return time;
					}
				}
			if (time <= 0.0)
				{
				if (x >= 1)
					{
					throw new IllegalStateException();
					}
				return 0.0;
				}
			return 1.0;
			} catch (RuntimeException ex)
			{
			throw ExceptionWrapper.wrap(ex, "tu.ar(" + ')');
			}
		}
	
}
