/*
 * Runs the route finder LinkedDeque.render over a Grid2 collision map from map() and a target from
 * target(), as a click on the ground does. The first test checks that the route ends on the target
 * and avoids the wall. The second boxes the target in and compares a strict search, which returns
 * -1, with one that accepts the nearest reachable tile.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The route finder over a collision map, as a click on the ground uses it.
 */
class PathSearchTest {

	/** A loaded, open 104 by 104 map with a solid object row at y 20 from x 10 to 30. */
	static Grid2 map() {
		Grid2 grid = new Grid2(104, 104);
		// Tiles 1 to 98 on both axes are marked, and the outer ring is left as it was.
		for (int x = 1; x < 99; ++x) {
			for (int y = 1; y < 99; ++y) {
				grid.markTile(x, y, 0x40000000, 0);
			}
		}
		// A row 21 tiles wide starting at x 10 covers x 10 to 30 at y 20.
		Grid2.addEntry(grid, 10, 20, 21, 1, false, 0);
		return grid;
	}

	static RegionFilter target(int x, int y) {
		RegionFilter target = new RegionFilter();
		// The target's x goes in originY and its y in width, and render reads them as the target
		// tile.
		target.originY = x * -1041169183;
		target.width = y * 367723207;
		return target;
	}

	@Test
	void routeGoesAroundTheWall() {
		int[] xs = new int[4096];
		int[] ys = new int[4096];
		// The route starts at (20, 15) with size 1, and the wall at y 20 lies between it and (20,
		// 25).
		int count = LinkedDeque.render(Renderer.instance, 20, 15, 1, target(20, 25), map(), false, xs, ys);
		assertTrue(count > 0);
		// The route is written last tile first: it ends on the target.
		assertEquals(20, xs[0]);
		assertEquals(25, ys[0]);
		// Every turning point stays off the wall.
		for (int i = 0; i < count; ++i) {
			assertTrue(ys[i] != 20 || xs[i] < 10 || xs[i] > 30);
		}
	}

	@Test
	void unreachableTargetGivesNoRouteOrTheNearestTile() {
		Grid2 grid = map();
		// Box the target in.
		Grid2.addEntry(grid, 59, 59, 3, 1, false, 0);
		Grid2.addEntry(grid, 59, 61, 3, 1, false, 0);
		Grid2.addEntry(grid, 59, 60, 1, 1, false, 0);
		Grid2.addEntry(grid, 61, 60, 1, 1, false, 0);
		int[] xs = new int[4096];
		int[] ys = new int[4096];
		assertEquals(-1, LinkedDeque.render(Renderer.instance, 40, 40, 1, target(60, 60), grid, false, xs, ys));
		// Passing true lets render accept the nearest reachable tile instead of failing.
		int count = LinkedDeque.render(Renderer.instance, 40, 40, 1, target(60, 60), grid, true, xs, ys);
		assertTrue(count > 0);
		// The nearest reachable tiles lie next to the box, one step diagonally off it.
		int dx = Math.abs(xs[0] - 60);
		int dy = Math.abs(ys[0] - 60);
		// The ring lies at distance 1 from the target, so the closest tile outside it is at
		// distance 2.
		assertEquals(2, Math.max(dx, dy));
	}
}
