/*
 * Flushes a Disk, then closes its file without syncing; the throwing constructor blocks
 * instantiation.
 */
package unnamed;

import java.io.IOException;

public class MessageWriter extends GraphicsUtil {

    public static void writeMessage(Disk disk) throws IOException {
        if (disk == null) {
            disk.release();
        }
        disk.flush((byte) 88);
        disk.file.closeFile(1091164667);
    }

    MessageWriter() throws Throwable {
        throw new Error();
    }
}
