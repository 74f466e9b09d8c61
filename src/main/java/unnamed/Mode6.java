/*
 * Provides four shared Mode6 instances and fixed int constants; the package-private constructor
 * keeps creation within the package.
 */
package unnamed;

public class Mode6 {
	final static int maxValue = 25;
	final static Mode6 first = new Mode6();
	final static Mode6 second = new Mode6();
	final static Mode6 third = new Mode6();
	final static Mode6 fourth = new Mode6();
	final static int step = 10;
	final static int hashKey = 1076101384;
	final static int length = 12;
	Mode6() {
	}
}
