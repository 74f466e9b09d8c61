package unnamed;

public class SceneRegistry {
}
