/*
 * Sizes a loc's ground shadow from its model by first preparing the model, then reading its
 * horizontal radius.
 */
package unnamed;

/**
 * Model measures used while a region is built.
 */
public class ModelUtil {

	/** The model's horizontal radius, from which a loc's shadow on the ground is sized. */
	static int modelExtent(Model model) {
		// prepare runs before xzRadius is read, so the radius is taken from the prepared model.
		model.prepare();
		return model.xzRadius;
	}
}
