package unnamed;

public class NpcLoader {
	/** The component under the mouse that shows a hidden layer while hovered. */
	static Widget2 hoveredWidget;
}
