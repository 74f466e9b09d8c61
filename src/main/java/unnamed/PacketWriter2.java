/*
 * Groups static helpers for three jobs: opening a socket connection, attaching an interface under
 * a parent widget, and looking up a palette sprite by category and name in an archive. switchWorld
 * records the parent link in client.interfaceParents, loads the interface group, marks the
 * affected widgets dirty, drops any drag in progress, refreshes the children and scene objects,
 * and redraws the root interface. lookupEntry turns a category and name into group and file ids
 * before loading. Instances hold a count, a mode byte and a Bzip2Decoder owner on top of LinkNode.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public class PacketWriter2 extends LinkNode {
    public static final int BUFFER_SIZE = 8192;
    int count;
    byte mode;
    public static final int FLAG_65 = 65;
    Bzip2Decoder owner;

    /**
     * Wraps skt in a SocketConnection with the given mode and delay. The parameter b is ignored.
     */
    public static NetStream openConnection(Socket skt, int mode, int delay, byte b) throws IOException {
        try {
            return new SocketConnection(skt, mode, delay);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pg.ap(" + ')');
        }
    }

    /**
     * check must be -598932649 whenever a widget is being dragged or a root interface is set;
     * otherwise IllegalStateException is thrown. The returned node is the one stored under
     * widgetId.
     */
    static final WidgetNodeData switchWorld(int widgetId, int rev, int modalMode, int check) {
        try {
            WidgetNodeData w = new WidgetNodeData();
            // Both fields are stored multiplied by fixed constants, not as the raw arguments.
            w.nodeId = 1125340105 * rev;
            w.modalMode = modalMode * 632648691;
            client.interfaceParents.putNode(w, widgetId);
            TileGrid2.loadInterface(Archive.tileGrid, rev, (byte) 62);
            Widget2 md = Archive.tileGrid.getWidget(widgetId, (byte) -50);
            Refresher.markDirty(md, 409067812);
            if (null != client.draggedWidget) {
                if (check != -598932649) {
                    throw new IllegalStateException();
                }

                // The dragged widget is marked dirty and then dropped, so no drag carries over
                // into the new interface.
                Refresher.markDirty(client.draggedWidget, -1517230337);
                client.draggedWidget = null;
            }

            // the group of a widget id is its upper 16 bits
            Widget2.updateChildren(Archive.tileGrid.groups[widgetId >> 16], md, false, (byte) 3);
            ArrayCopy.refreshSceneObjects(rev, 1555809520);
            // The root interface is redrawn only when one is set, meaning its scaled value is not
            // -1.
            if (905001027 * client.rootInterface != -1) {
                if (check != -598932649) {
                    throw new IllegalStateException();
                }

                SortByPosition.drawSprite(905001027 * client.rootInterface, 1, -2075428641);
            }

            return w;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pg.ng(" + ')');
        }
    }

    PacketWriter2() {
    }

    /**
     * A missing file returns null only when isFlac is below -1101409511; with a larger value it
     * throws IllegalStateException.
     */
    public static PaletteSprite lookupEntry(Archive2 index, String category, String name, int isFlac) {
        try {
            if (!index.hasFile(category, name, 254899525)) {
                if (isFlac >= -1101409511) {
                    throw new IllegalStateException();
                } else {
                    return null;
                }
            } else {
                // The category selects the group and the name selects the file inside that group.
                // Both ids then go to SceneState.load.
                int group = index.getGroupId(category, (byte) -44);
                int file = index.getFileId(group, name, -1638905570);
                return SceneState.load(index, group, file, (byte) -98);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "pg.aa(" + ')');
        }
    }
}
