// Stand-in for the outside API (net.runelite.api): projection of local coordinates onto the canvas and the minimap.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.util.Arrays;
import java.util.Comparator;
import net.runelite.api.coords.LocalPoint;

/**
 * The client's own camera math: a point relative to the camera is turned by the yaw, then by the
 * pitch, in 16.16 fixed point, and divided by its depth around the viewport centre.
 */
public final class Perspective
{
	/** Local units per tile. */
	private static final int LOCAL_TILE_SIZE = 128;
	/** Scene size in tiles. */
	private static final int SCENE_SIZE = 104;

	/** Sine and cosine of 2048ths of a turn, scaled by 65536. */
	private static final int[] SINE = new int[2048];
	private static final int[] COSINE = new int[2048];

	static
	{
		for (int i = 0; i < 2048; i++)
		{
			SINE[i] = (int) (65536.0 * Math.sin(i * Math.PI / 1024.0));
			COSINE[i] = (int) (65536.0 * Math.cos(i * Math.PI / 1024.0));
		}
	}

	private Perspective()
	{
	}

	/**
	 * The canvas position of a point zOffset above the ground of plane, or null when the point lies
	 * on the scene's outer ring of tiles or too close to (or behind) the camera.
	 */
	public static Point localToCanvas(Client client, LocalPoint point, int plane, int zOffset)
	{
		int x = point.getX();
		int y = point.getY();
		int edge = (SCENE_SIZE - 2) * LOCAL_TILE_SIZE;
		if (x < LOCAL_TILE_SIZE || y < LOCAL_TILE_SIZE || x > edge || y > edge)
		{
			return null;
		}
		return project(client, x, y, getTileHeight(client, x, y, plane) - zOffset);
	}

	/** Where text centred over a point zOffset above the ground starts; null as localToCanvas. */
	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset)
	{
		Point p = localToCanvas(client, point, client.getPlane(), zOffset);
		if (p == null)
		{
			return null;
		}
		return new Point(p.getX() - graphics.getFontMetrics().stringWidth(text) / 2, p.getY());
	}

	/**
	 * The ground outline of a sizeX by sizeY tile area centred on point, raised by zOffset; null
	 * when a corner cannot be projected.
	 */
	public static Polygon getCanvasTileAreaPoly(Client client, LocalPoint point, int sizeX, int sizeY, int plane, int zOffset)
	{
		int halfX = sizeX * LOCAL_TILE_SIZE / 2;
		int halfY = sizeY * LOCAL_TILE_SIZE / 2;
		int[] cornersX = {point.getX() - halfX, point.getX() + halfX, point.getX() + halfX, point.getX() - halfX};
		int[] cornersY = {point.getY() - halfY, point.getY() - halfY, point.getY() + halfY, point.getY() + halfY};
		Polygon polygon = new Polygon();
		for (int i = 0; i < 4; i++)
		{
			Point p = project(client, cornersX[i], cornersY[i], getTileHeight(client, cornersX[i], cornersY[i], plane) - zOffset);
			if (p == null)
			{
				return null;
			}
			polygon.addPoint(p.getX(), p.getY());
		}
		return polygon;
	}

	/**
	 * The minimap position of a point: 4 pixels per tile from the local player at the minimap's
	 * centre, north up before the map angle turns it. Null without a player or a minimap.
	 */
	public static Point localToMinimap(Client client, LocalPoint point)
	{
		LocalPoint player = client.getLocalPlayerLocation();
		Point centre = client.getMinimapCenter();
		// Unlike RuneLite, which gives null for a point beyond a set distance from the player,
		// this stub never drops a point for its distance.
		if (player == null || centre == null)
		{
			return null;
		}
		int dx = (point.getX() - player.getX()) / 32;
		int dy = (point.getY() - player.getY()) / 32;
		int angle = client.getMapAngle() & 2047;
		int sin = SINE[angle];
		int cos = COSINE[angle];
		int x = dx * cos + dy * sin >> 16;
		int y = dx * sin - dy * cos >> 16;
		return new Point(centre.getX() + x, centre.getY() + y);
	}

	/**
	 * The outline (convex hull) on the canvas of a model turned by orientation and placed at local
	 * x, y and absolute height z; null when no vertex can be projected.
	 */
	public static Shape getClickbox(Client client, Model model, int orientation, int x, int y, int z)
	{
		int count = model.getVerticesCount();
		float[] verticesX = model.getVerticesX();
		float[] verticesY = model.getVerticesY();
		float[] verticesZ = model.getVerticesZ();
		int sin = SINE[orientation & 2047];
		int cos = COSINE[orientation & 2047];
		int[][] points = new int[count][];
		int n = 0;
		for (int i = 0; i < count; i++)
		{
			int vx = (int) verticesX[i];
			int vz = (int) verticesZ[i];
			int turnedX = vz * sin + vx * cos >> 16;
			int turnedZ = vz * cos - vx * sin >> 16;
			Point p = project(client, x + turnedX, y + turnedZ, z + (int) verticesY[i]);
			if (p != null)
			{
				points[n++] = new int[]{p.getX(), p.getY()};
			}
		}
		return n == 0 ? null : convexHull(Arrays.copyOf(points, n));
	}

	/** Camera-relative rotation and perspective divide; null at a depth below 50. */
	private static Point project(Client client, int x, int y, int z)
	{
		x -= client.getCameraX();
		y -= client.getCameraY();
		z -= client.getCameraZ();
		int pitch = client.getCameraPitch() & 2047;
		int yaw = client.getCameraYaw() & 2047;
		int turnedX = x * COSINE[yaw] + y * SINE[yaw] >> 16;
		int forward = y * COSINE[yaw] - x * SINE[yaw] >> 16;
		int turnedY = z * COSINE[pitch] - forward * SINE[pitch] >> 16;
		int depth = z * SINE[pitch] + forward * COSINE[pitch] >> 16;
		if (depth < 50)
		{
			return null;
		}
		int scale = client.getScale();
		return new Point(client.getViewportXOffset() + client.getViewportWidth() / 2 + turnedX * scale / depth,
			client.getViewportYOffset() + client.getViewportHeight() / 2 + turnedY * scale / depth);
	}

	/**
	 * Ground height at a local point, bilinear between the four corners of its tile; 0 off the
	 * scene. On a bridge tile the ground is that of the plane above.
	 */
	private static int getTileHeight(Client client, int x, int y, int plane)
	{
		int tileX = x >> 7;
		int tileY = y >> 7;
		byte[][][] settings = client.getTileSettings();
		if (tileX < 0 || tileY < 0 || tileX >= settings[0].length || tileY >= settings[0][0].length)
		{
			return 0;
		}
		int level = plane;
		if (plane < 3 && (settings[1][tileX][tileY] & 2) == 2)
		{
			level++;
		}
		int[][] heights = client.getTileHeights()[level];
		int fracX = x & 127;
		int fracY = y & 127;
		int south = heights[tileX][tileY] * (128 - fracX) + heights[tileX + 1][tileY] * fracX >> 7;
		int north = heights[tileX][tileY + 1] * (128 - fracX) + heights[tileX + 1][tileY + 1] * fracX >> 7;
		return south * (128 - fracY) + north * fracY >> 7;
	}

	/** Monotone chain hull of the points, counter-clockwise in canvas terms. */
	private static Polygon convexHull(int[][] points)
	{
		Arrays.sort(points, Comparator.<int[]>comparingInt(p -> p[0]).thenComparingInt(p -> p[1]));
		int[][] hull = new int[points.length * 2][];
		int k = 0;
		for (int pass = 0; pass < 2; pass++)
		{
			int start = k;
			for (int i = 0; i < points.length; i++)
			{
				int[] p = points[pass == 0 ? i : points.length - 1 - i];
				while (k >= start + 2 && cross(hull[k - 2], hull[k - 1], p) <= 0)
				{
					k--;
				}
				hull[k++] = p;
			}
			k--; // each pass ends where the other starts
		}
		Polygon polygon = new Polygon();
		for (int i = 0; i < Math.max(k, 1); i++)
		{
			polygon.addPoint(hull[i][0], hull[i][1]);
		}
		return polygon;
	}

	private static long cross(int[] o, int[] a, int[] b)
	{
		return (long) (a[0] - o[0]) * (b[1] - o[1]) - (long) (a[1] - o[1]) * (b[0] - o[0]);
	}
}
