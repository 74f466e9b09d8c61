package unnamed;

public class SceneEntity {
}
