/*
 * Holds version constants, a version file name and a settable version field; the throwing
 * constructor prevents instances.
 */
package unnamed;

public class VersionInfo {

    static final int MAJOR_VERSION = 3;
    public static final String VERSION_FILE_NAME = "version.dat";
    public static int version;
    public static final int MINOR_VERSION = 5;

    VersionInfo() throws Throwable {
        throw new  Error();
    }
}
