// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

public interface TextureProvider
{
	double getBrightness();

	void setBrightness(double brightness);

	Texture[] getTextures();

	int[] load(int textureId);

	int getDefaultColor(int textureId);
}
