package unnamed;

/** Marker of the config providers (AbstractNode, IndexCache). */
public interface Updatable {
}
