/*
 * Static holder for the archive that loc definitions build their models from.
 */
package unnamed;

/**
 * Holds the models archive the loc definitions build their models from.
 */
public class ModelSource {

	static Cache2 renderer;
}
