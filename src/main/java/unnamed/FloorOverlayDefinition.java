/*
 * One shared static model, null until something assigns it.
 */
package unnamed;

/**
 * Holds the model drawn for a type-60 marker (see Cp1252Codec).
 */
public class FloorOverlayDefinition {
	static Model markerModel;
}
