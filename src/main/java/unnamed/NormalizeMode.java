/*
 * Supplies the plain folding mode that key normalization can be asked for.
 */
package unnamed;

/**
 * How KeyNormalizer.normalize folds a name into its key. NONE is the plain form; the name lists
 * use Locale2.standard.
 */
public final class NormalizeMode {
	public static final NormalizeMode NONE = new NormalizeMode();
}
