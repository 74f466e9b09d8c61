/*
 * Provides a tile-flag reset and two ways to get a SecureRandom that has already drawn once;
 * call() does this as a Callable so it can run on another thread. resetTileFlags works only on the
 * array passed to it. copyRecycled shares the Point2 pool and counter with
 * PoolRegistry.takeFromPool.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

public class TileFlagsTask implements Callable {

    static int[][][] tileFlags;

    TileFlagsTask() {
    }

    /**
     * Zeroes the 8-by-8 block at [height][y..y+7][x..x+7], then copies the row above into the
     * block's top row and the column to its left into its left column, corner excluded. The corner
     * takes the first nonzero value of above, left, then above-left, else stays 0. Example: y 0
     * and x 8 copy column 7 into rows 1 to 7 and take [0][7] for the corner if nonzero. y+7 and
     * x+7 must be in range. A dummy of 1387238815 or more returns before anything is cleared.
     */
    static final void resetTileFlags(int[][][] tileFlags, int height, int y, int x, int dummy) {
        try {
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    if (dummy >= 1387238815) return;
                    tileFlags[height][y + i][j + x] = 0;
                }
            }
            if (y > 0) {
                if (dummy >= 1387238815) throw new IllegalStateException();
                for (int i = 1; i < 8; i++) {
                    if (dummy >= 1387238815) return;
                    tileFlags[height][y][x + i] = tileFlags[height][y - 1][x + i];
                }
            }
            if (x > 0) {
                for (int i = 1; i < 8; i++) {
                    if (dummy >= 1387238815) throw new IllegalStateException();
                    tileFlags[height][y + i][x] = tileFlags[height][y + i][x - 1];
                }
            }
            if (y > 0) {
                if (dummy >= 1387238815) throw new IllegalStateException();
                if (tileFlags[height][y - 1][x] != 0) {
                    if (dummy >= 1387238815) return;
                    tileFlags[height][y][x] = tileFlags[height][y - 1][x];
                    return;
                }
            }
            if (x > 0 && 0 != tileFlags[height][y][x - 1]) {
                if (dummy >= 1387238815) throw new IllegalStateException();
                tileFlags[height][y][x] = tileFlags[height][y][x - 1];
            } else if (y > 0) {
                if (dummy >= 1387238815) throw new IllegalStateException();
                if (x > 0) {
                    if (dummy >= 1387238815) throw new IllegalStateException();
                    if (tileFlags[height][y - 1][x - 1] != 0) {
                        if (dummy >= 1387238815) return;
                        tileFlags[height][y][x] = tileFlags[height][y - 1][x - 1];
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ci.ac(" + ')');
        }
    }

    /**
     * Draws one int at once, so the generator has already produced output before it is returned;
     * call() repeats these steps for an executor.
     */
    public Object newSecureRandom() {
        SecureRandom random = new SecureRandom();
        random.nextInt();
        return random;
    }

    /**
     * Works like PoolRegistry.takeFromPool, but the reused entry is set from source. When the pool
     * is empty a new copy is built, and dummy must then be 69677009 or IllegalStateException is
     * thrown.
     */
    public static Point2 copyRecycled(Point2 source, int dummy) {
        try {
            synchronized (Point2.pool) {
                if (0 == PfOrderComparator2.counter * -294581773) {
                    if (dummy != 69677009) throw new IllegalStateException();
                    return new Point2(source);
                }
                Point2.pool[(PfOrderComparator2.counter -= 978499387) * -294581773].set(source, -287243538);
                return Point2.pool[PfOrderComparator2.counter * -294581773];
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ci.ai(" + ')');
        }
    }

    @Override
    public Object call() {
        try {
            SecureRandom random = new SecureRandom();
            random.nextInt();
            return random;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ci.call(" + ')');
        }
    }
}
