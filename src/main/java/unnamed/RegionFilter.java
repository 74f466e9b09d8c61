/*
 * Holds a placement whose match tests accept only one fixed cell, plus static helpers for scene
 * and interface state. addRegion passes a player's stored fields and a region position to the menu
 * click handler when a player is given. getTileEntity reads one tile's entity from a scene grid.
 * handleTarget removes an interface node, drops pending flag entries tied to its id, then
 * refreshes the matching widget and the root interface.
 */
package unnamed;

public class RegionFilter extends AbstractPlacement {
    static final int MAX_DEPTH = 4;

    public static final int FLAG_MASK = 23;
    static String label;

    static PaletteSprite sceneHelper;

    static final void addRegion(PlayerSlot player, int regionX, int regionY, int height) {
        if (null != player) {
            MenuAction.handleMenuClick(player.slotIndex * -72210831, 1118476265 * player.levelCount, player.rowIndex * -550876181, player.weight * 1920339353, 1589067211 * player.posX, 1147961811 * player.posY, player.title, player.label, regionX, regionY, (byte) -86);
        }
    }

    @Override
    protected boolean matchAt(int level, int x1, int y1, Grid2 active, int x2) {
        // Level and the grid argument play no part; the test passes only when x1 and y1 equal the
        // cell held in originY and width. matchCorner and matchSide repeat the same test.
        if (originY * -1407500511 == x1 && y1 == -475324681 * width) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean matchCorner(int level, int x1, int y1, Grid2 corner) {
        if (originY * -1407500511 == x1 && y1 == -475324681 * width) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected boolean matchSide(int level, int x1, int y1, Grid2 side) {
        if (originY * -1407500511 == x1 && y1 == -475324681 * width) {
            return true;
        } else {
            return false;
        }
    }

    RegionFilter() {
    }

    public static TileEntity getTileEntity(Grid scene, int level, int x, int y) {
        // Indexes run level, then x, then y; an empty slot gives null rather than an exception.
        SceneTile tile = scene.tiles[level][x][y];
        if (tile == null) {
            return null;
        }
        return tile.entity;
    }


    public static void setWeight(TextureManager spotAnimType, double weight) {
        if (spotAnimType == null) {
            spotAnimType.getTextures();
        }
        spotAnimType.brightness = weight;
        spotAnimType.clearTextures(248564921);
    }

    static final void handleTarget(WidgetNodeData node, boolean unload, byte dummy) {
        client.notifyNodeRemoved(node, unload);

        // Both values are read from the node before it is unlinked and before its group may be
        // unloaded.
        int nodeId = -450283911 * node.nodeId;
        int key = (int) node.hash;

        LinkedNode.unlinkNode(node);
        if (unload) {
            Archive.tileGrid.unload(nodeId, -1462724772);
        }



        // Each flag entry carries a node id in bits 48 to 63 of its hash. For example, hash
        // 0x0005000000000010 shifts down to 5, so it is unlinked when nodeId is 5.
        for (IntValueNode pending = (IntValueNode) client.flagTable.first(); pending != null; pending = (IntValueNode) client.flagTable.nextEntry()) {
            if (nodeId == (pending.hash >> 48 & 0xFFFFL)) {
                LinkedNode.unlinkNode(pending);
            }
        }

        Widget2 widget = Archive.tileGrid.getWidget(key, (byte) -59);
        if (null != widget) {
            Refresher.refresh(widget, -1436512334);
        }

        // A root value of -1 skips the redraw.
        if (-1 != 905001027 * client.rootInterface) {
            SortByPosition.drawSprite(client.rootInterface * 905001027, 1, -1547492899);
        }
    }
}
