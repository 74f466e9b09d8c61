/*
 * Declares a graphics surface built on Tween2: subclasses report position, depth, edges, stride
 * and per-index offsets and spans, while width and height go to the Tween2 constructor.
 */
package unnamed;

public abstract class AbstractGraphics extends Tween2
{

	public abstract int getHeight();
	public abstract int getX();
	public abstract int getY();
	public abstract int getDepth();
	public abstract int getMode(byte flag);
	public abstract int getOffset(int index);
	public abstract int getSpan(int index);
	public abstract int getLeft();
	public abstract int getRight();
	public abstract int getStride();
	public abstract int getBottom();

	AbstractGraphics(int width, int height)
	{
		super(width, height);
	}
}
