/*
 * One static archive field and three plain int fields; the class itself has no behavior.
 */
package unnamed;

/**
 * Holds the fonts archive. Instances are what a widget's getSpriteLoader hands the 2617-2619
 * script ops: three values read back as offsetX, offsetY and plane (stored encoded).
 */
public class CacheSpriteLoader {
	static Cache2 cacheLoader;
	int offsetX;
	int offsetY;
	int plane;
}
