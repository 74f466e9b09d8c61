package unnamed;

public class SceneLoader2 {
}
