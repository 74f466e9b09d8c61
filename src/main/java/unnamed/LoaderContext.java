package unnamed;

/**
 * The context handed to the loaders that build a world view (held by ArchiveLoader.context and
 * client's loaderContext, loadContext and regionSource); the files read nothing from it.
 */
public class LoaderContext {
}
