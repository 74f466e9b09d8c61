/*
 * Three fixed language instances, each carrying the short code that getName returns. The static
 * audioSetting is shared state kept beside them and is independent of any instance.
 */
package unnamed;

/**
 * The client's language. Text ordering depends on it: French (fromEnd) compares accents from the
 * end of the words, and Spanish (ac) keeps n with tilde as a letter of its own after n.
 */
public final class Options {
	public static final Options EN = new Options("EN");
	public static final Options fromEnd = new Options("FR");
	public static final Options ac = new Options("ES");

	/** The audio setting (sound engine threads); 0 runs no sound engine. Read * -1685787363. */
	static int audioSetting;

	final String name;

	Options(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored code, such as "FR" for fromEnd; the guard argument is not read.
	 */
	public static String getName(Options options, int guard) {
		return options.name;
	}

	void validate() {
	}
}
