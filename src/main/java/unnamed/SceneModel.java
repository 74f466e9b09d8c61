package unnamed;

public class SceneModel {
}
