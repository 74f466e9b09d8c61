package unnamed;

public class SceneCache {
}
