/*
 * Holds only a static archive reference and has no behaviour of its own.
 */
package unnamed;

/**
 * Holds the archive whose group 16 Mode5.initialize counts.
 */
public class SynchronisationClient {

	static Archive2 buffer;
}
