package unnamed;

public class SceneTile {
}
