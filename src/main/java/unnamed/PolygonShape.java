/*
 * Precomputes, for sixteen angles in steps of 128, the four rotated corners of a rectangle built
 * from the inherited halfWidth and halfHeight around the rotated offset (centerX, centerY). It
 * also stores two projected radii and three axis-aligned bounding boxes per angle. All seven
 * arrays share the same index, 0 to 15, so one angle index selects a consistent set. boundsFull
 * covers all four corners. boundsTop covers corners 2 and 3 plus the rotated centre, and
 * boundsBottom covers corners 0 and 1 plus the centre.
 */
package unnamed;

public class PolygonShape extends Rect2 {

	final Rectangle[] boundsTop;
	final int[][] yPoints;
	final int[] maxRadius;
	final int[] xRadii;
	final int[][] xPoints = new int[16][4];
	final Rectangle[] boundsFull;
	final Rectangle[] boundsBottom;
	
	public static void setParams(ClientScriptEvent event, Object[] data) {
		if (event == null)
			event.getOpbase();

		event.arguments = data;
	}

	public PolygonShape(int originX, int originY, int centerX, int centerY) {
		super(originX, originY, centerX, centerY);
		yPoints = new int[16][4];
		maxRadius = new int[16];
		xRadii = new int[16];
		boundsFull = new Rectangle[16];
		boundsTop = new Rectangle[16];
		boundsBottom = new Rectangle[16];

		// Precompute the rotated corners and bounding boxes for 16 orientations.
		for (int angleIndex = 0; angleIndex < 16; ++angleIndex) {
			// Index 0 is angle 0, index 1 is 128 and index 15 is 1920. Each sin and cos product is
			// shifted right by 16, so the helpers' results are treated as fixed-point values
			// scaled by 65536.
			int angle = angleIndex * 128;
			int sin = TileCoord.sine(angle, 922673900);
			int cos = WidgetUtils.lookupTableValue(angle, (byte) 95);
			// Rotates the centre offset. For example, if sin were 0 and cos 65536, rotatedX would
			// equal centerY and rotatedY would equal centerX.
			int rotatedX = -(centerX * sin - cos * centerY >> 16);
			int rotatedY = cos * centerX + sin * centerY >> 16;
			// dx1/dy1 and dx2/dy2 are the two rotated half-diagonal offsets. Adding them to the
			// rotated centre and subtracting them from it gives corners 0 to 3 in a fixed order.
			int dx1 = sin * (halfWidth * -1259741417) - halfHeight * -416978369 * cos >> 16;
			int dy1 = cos * (halfWidth * -1259741417) + -416978369 * halfHeight * sin >> 16;
			int dx2 = sin * (halfWidth * -1259741417) + cos * (-416978369 * halfHeight) >> 16;
			int dy2 = sin * (-416978369 * halfHeight) - cos * (-1259741417 * halfWidth) >> 16;
			xPoints[angleIndex] = new int[4];
			yPoints[angleIndex] = new int[4];
			xPoints[angleIndex][0] = rotatedX - dx1;
			yPoints[angleIndex][0] = rotatedY + dy1;
			xPoints[angleIndex][1] = rotatedX + dx2;
			yPoints[angleIndex][1] = rotatedY + dy2;
			xPoints[angleIndex][2] = rotatedX + dx1;
			yPoints[angleIndex][2] = rotatedY - dy1;
			xPoints[angleIndex][3] = rotatedX - dx2;
			yPoints[angleIndex][3] = rotatedY - dy2;
			// Both radii project only the half-height, onto cos and sin respectively. Taking the
			// absolute value before the shift keeps them non-negative.
			maxRadius[angleIndex] = Math.abs(cos * (halfHeight * -416978369)) >> 16;
			xRadii[angleIndex] = Math.abs(-416978369 * halfHeight * sin) >> 16;
			int minX = Math.min(xPoints[angleIndex][0], Math.min(xPoints[angleIndex][1], Math.min(xPoints[angleIndex][2], xPoints[angleIndex][3])));
			int maxX = Math.max(xPoints[angleIndex][0], Math.max(xPoints[angleIndex][1], Math.max(xPoints[angleIndex][2], xPoints[angleIndex][3])));
			int minY = Math.min(yPoints[angleIndex][0], Math.min(yPoints[angleIndex][1], Math.min(yPoints[angleIndex][2], yPoints[angleIndex][3])));
			int maxY = Math.max(yPoints[angleIndex][0], Math.max(yPoints[angleIndex][1], Math.max(yPoints[angleIndex][2], yPoints[angleIndex][3])));
			// Width and height are max minus min, so they are never negative and are zero when all
			// corners share a coordinate.
			boundsFull[angleIndex] = new Rectangle(minX, minY, maxX - minX, maxY - minY);
			minX = Math.min(xPoints[angleIndex][2], Math.min(xPoints[angleIndex][3], rotatedX));
			maxX = Math.max(xPoints[angleIndex][2], Math.max(xPoints[angleIndex][3], rotatedX));
			minY = Math.min(yPoints[angleIndex][2], Math.min(yPoints[angleIndex][3], rotatedY));
			maxY = Math.max(yPoints[angleIndex][2], Math.max(yPoints[angleIndex][3], rotatedY));
			boundsTop[angleIndex] = new Rectangle(minX, minY, maxX - minX, maxY - minY);
			minX = Math.min(xPoints[angleIndex][0], Math.min(xPoints[angleIndex][1], rotatedX));
			maxX = Math.max(xPoints[angleIndex][0], Math.max(xPoints[angleIndex][1], rotatedX));
			minY = Math.min(yPoints[angleIndex][0], Math.min(yPoints[angleIndex][1], rotatedY));
			maxY = Math.max(yPoints[angleIndex][0], Math.max(yPoints[angleIndex][1], rotatedY));
			boundsBottom[angleIndex] = new Rectangle(minX, minY, maxX - minX, maxY - minY);
		}

	}

}
