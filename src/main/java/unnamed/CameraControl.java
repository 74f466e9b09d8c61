package unnamed;

public class CameraControl {
}
