/*
 * Holds an immutable tile position and adds ground items to per-tile queues in the scene held by
 * FlagSnapshot.cursorSprite, then sends a scene command for that tile.
 */
package unnamed;

public class ObjectLocation {
	static int[] tmpIds;
	final int tileY;
	final int tileX;
	public static int[] spawnIds;
	final int plane;

	public static float toRadians(int input, byte dummy) {
		try {
			// Masking keeps only the low 14 bits, so an input of 16384 maps to 0 and an input of
			// 4096 maps to about 1.5708.
			float angle = (float) (input & 16383);
			return (float) (0.0003834951969714103D * angle);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ld.ap(" + ')');
		}
	}

	ObjectLocation(int x, int y, int z) {
		this.tileX = x * 1662119325;
		this.tileY = -1953988651 * y;
		this.plane = z * 2066424713;
	}

	static void addSpawnToTile(int z, int x, int y, int id, int amount, int index, int sp, int dp, int owner, boolean priv, int dummy) {
		try {
			GroundItem item = new GroundItem();
			item.itemId = 1805420309 * id;
			int quantity = -1153899375 * amount;
			item.updateQuantity(quantity * -783328143);
			item.quantity = quantity;
			item.setFlagsChecked(index, -802334881);
			// Spawn and despawn times are stored as offsets added to the current client.gameCycle.
			item.spawnTime = -893180927 * (2116308645 * client.gameCycle + sp);
			item.despawnTime = 1048579057 * (dp + 2116308645 * client.gameCycle);
			item.ownership = owner * -1065717177;
			item.privateFlag = priv;
			// Each tile's queue is created on first use, so groundItems[z][x][y] stays null until
			// an item is added there.
			if (null == FlagSnapshot.cursorSprite.groundItems[z][x][y]) {
				if (dummy != 1866450658) {
					throw new IllegalStateException();
				}

				FlagSnapshot.cursorSprite.groundItems[z][x][y] = new LinkedDeque();
			}

			LinkedDeque.appendTo(FlagSnapshot.cursorSprite.groundItems[z][x][y], item);
			SceneUtils.sendSceneCommand(z, x, y, 366421547);
		}
		   catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ld.kr(" + ')');
		}
	}

}
