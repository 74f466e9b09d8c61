/*
 * Route finding in two steps: search runs the breadth-first flood and leaves the end tile in the
 * layer's cursor, and draw turns the recorded directions into the route. search uses the layer's
 * steps and costs grids, indexed by window position (tile minus start plus 64), and its
 * queueX/queueY ring buffer, while the collision flags are indexed by tile minus the grid's
 * offset. draw calls resetSteps before search, which treats only a step of 0 as unvisited.
 */
package unnamed;

/**
 * The route finder: a breadth-first search over the collision map from a start tile, on a 128 by
 * 128 tile window centred on it (PathGrid holds the direction each tile was reached from and its
 * cost), until the strategy (AbstractPlacement.matchAt) accepts a tile. The route is then walked
 * back from there into the buffers, one tile per change of direction, last tile first.
 */
public class Renderer {

	/** Tiles blocked for walking: not loaded, floor, floor decoration, solid object. */
	static final int BLOCKED = 0x40000000 | 0x200000 | 0x40000 | 0x100;

	/** One search grid: 128 by 128 tiles. */
	final PathGrid[] layers = {new PathGrid(128, 128)};

	static final Renderer instance = new Renderer();

	/**
	 * Finds a route for an actor of the given size from (x, y) (scene tiles) to where the strategy
	 * accepts. With approximate set, an unreachable target gives a route to the nearest reached
	 * tile within 10 of it. Returns the number of route tiles written into bufferX/bufferY (0 when
	 * already there), or -1 when there is no route.
	 */
	int draw(int x, int y, int size, AbstractPlacement strategy, Grid2 grid, boolean approximate, int[] bufferX, int[] bufferY, PathGrid layer, int guard) {
		layer.resetSteps();
		int[][] steps = layer.steps;
		int[][] costs = layer.costs;
		int baseX = x - 64;
		int baseY = y - 64;
		boolean found = this.search(x, y, size, strategy, grid, layer);
		int endX = layer.peekCursorX();
		int endY = layer.getCursorY(0);
		if (!found) {
			if (!approximate) {
				return -1;
			}
			int targetX = strategy.originY * -1407500511;
			int targetY = strategy.width * -475324681;
			int bestDistance = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;
			// Fallback: scans the 21 by 21 tiles around the target (read from the strategy's
			// originY and width fields) for the reached tile nearest by squared distance, breaking
			// ties by the lower cost.
			for (int tx = targetX - 10; tx <= targetX + 10; ++tx) {
				for (int ty = targetY - 10; ty <= targetY + 10; ++ty) {
					int gx = tx - baseX;
					int gy = ty - baseY;
					// Skips tiles outside the 128 by 128 window and those with a cost of 100 or
					// more; e.g. with the start at (3210, 3205) the window begins at (3146, 3141),
					// so target x 3200 is column 54.
					if (gx < 0 || gy < 0 || gx >= 128 || gy >= 128 || costs[gx][gy] >= 100) {
						continue;
					}
					int dx = tx - targetX;
					int dy = ty - targetY;
					int distance = dx * dx + dy * dy;
					if (distance < bestDistance || distance == bestDistance && costs[gx][gy] < bestCost) {
						bestDistance = distance;
						bestCost = costs[gx][gy];
						endX = tx;
						endY = ty;
					}
				}
			}
			if (bestDistance == Integer.MAX_VALUE) {
				return -1;
			}
		}
		if (endX == x && endY == y) {
			return 0;
		}
		int count = 0;
		bufferX[count] = endX;
		bufferY[count++] = endY;
		// Walks back from the end along the recorded directions, writing a tile only where the
		// direction changes; e.g. a straight walk east from (10, 10) to (13, 10) records 8 (back
		// west) at every tile and returns 1 with only (13, 10).
		int direction = steps[endX - baseX][endY - baseY];
		int last = direction;
		int cx = endX;
		int cy = endY;
		// The start's step of 99 is not acted on, since the loop ends on reaching the start tile.
		while (cx != x || cy != y) {
			if (last != direction) {
				last = direction;
				bufferX[count] = cx;
				bufferY[count++] = cy;
			}
			if ((direction & 2) != 0) {
				++cx;
			} else if ((direction & 8) != 0) {
				--cx;
			}
			if ((direction & 1) != 0) {
				++cy;
			} else if ((direction & 4) != 0) {
				--cy;
			}
			direction = steps[cx - baseX][cy - baseY];
		}
		return count;
	}

	/**
	 * The search itself. Each tile records the direction back toward the start (1 north, 2 east,
	 * 4 south, 8 west, combined for diagonals) and its cost; it stops at the first tile the
	 * strategy accepts, left in the layer's cursor.
	 */
	boolean search(int startX, int startY, int size, AbstractPlacement strategy, Grid2 grid, PathGrid layer) {
		int[][] steps = layer.steps;
		int[][] costs = layer.costs;
		int[] queueX = layer.queueX;
		int[] queueY = layer.queueY;
		int mask = layer.queueMask * 558695873;
		int[][] flags = grid.flags;
		int insetX = grid.xOffset * 377417723;
		int insetY = grid.yOffset * -1259822635;
		int width = grid.width * 342382951;
		int height = grid.height * 571563245;
		int baseX = startX - 64;
		int baseY = startY - 64;
		// The start sits at the window's centre (64, 64); its nonzero step marks it as visited.
		steps[64][64] = 99;
		costs[64][64] = 0;
		int read = 0;
		int write = 0;
		queueX[write] = startX;
		queueY[write++] = startY;
		int x = startX;
		int y = startY;
		while (read != write) {
			x = queueX[read];
			y = queueY[read];
			read = read + 1 & mask;
			int gx = x - baseX;
			int gy = y - baseY;
			int lx = x - insetX;
			int ly = y - insetY;
			// The strategy is asked when a tile leaves the queue, not when it enters, so tiles are
			// accepted in order of cost.
			if (strategy.matchAt(size, x, y, grid, 0)) {
				layer.setCursor(x, y, 0);
				return true;
			}
			int cost = costs[gx][gy] + 1;
			// An orthogonal move needs the neighbour inside both the window and the collision map,
			// unvisited, and free of BLOCKED plus one direction-specific bit.
			boolean west = gx > 0 && lx > 0 && steps[gx - 1][gy] == 0 && (flags[lx - 1][ly] & (BLOCKED | 0x8)) == 0;
			boolean east = gx < 127 && lx < width - 1 && steps[gx + 1][gy] == 0 && (flags[lx + 1][ly] & (BLOCKED | 0x80)) == 0;
			boolean south = gy > 0 && ly > 0 && steps[gx][gy - 1] == 0 && (flags[lx][ly - 1] & (BLOCKED | 0x2)) == 0;
			boolean north = gy < 127 && ly < height - 1 && steps[gx][gy + 1] == 0 && (flags[lx][ly + 1] & (BLOCKED | 0x20)) == 0;
			if (west) {
				// The recorded direction points back toward the current tile: a move west stores 2
				// (east).
				write = enqueue(layer, x - 1, y, gx - 1, gy, 2, cost, write, mask);
			}
			if (east) {
				write = enqueue(layer, x + 1, y, gx + 1, gy, 8, cost, write, mask);
			}
			if (south) {
				write = enqueue(layer, x, y - 1, gx, gy - 1, 1, cost, write, mask);
			}
			if (north) {
				write = enqueue(layer, x, y + 1, gx, gy + 1, 4, cost, write, mask);
			}
			// These repeat the orthogonal tests without the visited check, so a diagonal is
			// allowed only when both tiles beside it are passable, whether or not they were
			// already reached.
			boolean westOpen = gx > 0 && lx > 0 && (flags[lx - 1][ly] & (BLOCKED | 0x8)) == 0;
			boolean eastOpen = gx < 127 && lx < width - 1 && (flags[lx + 1][ly] & (BLOCKED | 0x80)) == 0;
			boolean southOpen = gy > 0 && ly > 0 && (flags[lx][ly - 1] & (BLOCKED | 0x2)) == 0;
			boolean northOpen = gy < 127 && ly < height - 1 && (flags[lx][ly + 1] & (BLOCKED | 0x20)) == 0;
			if (westOpen && southOpen && steps[gx - 1][gy - 1] == 0 && (flags[lx - 1][ly - 1] & (BLOCKED | 0xe)) == 0) {
				write = enqueue(layer, x - 1, y - 1, gx - 1, gy - 1, 3, cost, write, mask);
			}
			if (eastOpen && southOpen && steps[gx + 1][gy - 1] == 0 && (flags[lx + 1][ly - 1] & (BLOCKED | 0x83)) == 0) {
				write = enqueue(layer, x + 1, y - 1, gx + 1, gy - 1, 9, cost, write, mask);
			}
			if (westOpen && northOpen && steps[gx - 1][gy + 1] == 0 && (flags[lx - 1][ly + 1] & (BLOCKED | 0x38)) == 0) {
				write = enqueue(layer, x - 1, y + 1, gx - 1, gy + 1, 6, cost, write, mask);
			}
			if (eastOpen && northOpen && steps[gx + 1][gy + 1] == 0 && (flags[lx + 1][ly + 1] & (BLOCKED | 0xe0)) == 0) {
				write = enqueue(layer, x + 1, y + 1, gx + 1, gy + 1, 12, cost, write, mask);
			}
		}
		// The queue emptied: the cursor is left at the last tile taken.
		layer.setCursor(x, y, 0);
		return false;
	}

	static int enqueue(PathGrid layer, int x, int y, int gx, int gy, int direction, int cost, int write, int mask) {
		layer.queueX[write] = x;
		layer.queueY[write] = y;
		layer.steps[gx][gy] = direction;
		layer.costs[gx][gy] = cost;
		return write + 1 & mask;
	}
}
