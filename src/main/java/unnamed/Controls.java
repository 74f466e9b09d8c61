package unnamed;

/**
 * The error value a REST query yields instead of its response when it could not be carried out
 * (RestQueryTask); name holds the message.
 */
public class Controls {

	final String name;

	Controls(String name) {
		this.name = name;
	}
}
