// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

public interface Renderable
{
	/** The model drawn this frame, or null. */
	Object getModel();

	int getModelHeight();

	void setModelHeight(int modelHeight);
}
