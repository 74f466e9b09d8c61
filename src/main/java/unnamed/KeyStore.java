/*
 * Two static fields and no methods; language starts as Options.EN and storeId as zero.
 */
package unnamed;

/**
 * Holds the id that names this client's cache folder (stored encoded) and the client's language,
 * handed to the typed config stores and the text comparisons.
 */
public class KeyStore {
	static int storeId;
	static Options language = Options.EN;
}
