package unnamed;

public class SpawnNode {
}
