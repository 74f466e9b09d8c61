// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

public interface Texture
{
	int[] getPixels();

	int getAnimationDirection();

	int getAnimationSpeed();

	float getU();

	void setU(float u);

	float getV();

	void setV(float v);

	boolean isLoaded();
}
