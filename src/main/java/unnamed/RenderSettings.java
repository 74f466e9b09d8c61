/*
 * Static holder of the encoded starting render value.
 */
package unnamed;

/**
 * The render value loaders start with (stored encoded, read as renderValue * 1725421633).
 */
public class RenderSettings {
	static int renderValue;
}
