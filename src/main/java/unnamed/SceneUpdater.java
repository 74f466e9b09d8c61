package unnamed;

public class SceneUpdater {
}
