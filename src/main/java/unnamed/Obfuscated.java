package unnamed;

/**
 * Marks a class whose member names were not recovered.
 */
@interface Obfuscated {
}
