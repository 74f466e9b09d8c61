package unnamed;

/**
 * Holds the height above the ground of the point the camera looks at (read * -1033918905).
 */
public class CameraFocus {

	static int focusHeight;
}
