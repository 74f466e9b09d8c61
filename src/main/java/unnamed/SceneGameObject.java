package unnamed;

public class SceneGameObject {
}
