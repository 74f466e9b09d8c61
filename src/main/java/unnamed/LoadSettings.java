/*
 * One static int and no methods; it is zero until assigned.
 */
package unnamed;

/**
 * Holds the scene value copied into each new scene loader (read * -1967414437).
 */
public class LoadSettings {

	static int sceneValue;
}
