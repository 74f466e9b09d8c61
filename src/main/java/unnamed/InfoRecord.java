/*
 * Groups eight text fields describing the host; check has an empty body.
 */
package unnamed;

/**
 * A description of the machine the client runs on, as sent in a system report.
 */
public final class InfoRecord {

	String vendor;
	String model;
	String name;
	String version;
	String architecture;
	String locale;
	String description;
	String extra;

	void check() {
	}
}
