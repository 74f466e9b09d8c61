// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

public interface IndexedSprite
{
	byte[] getPixels();

	void setPixels(byte[] pixels);

	int[] getPalette();

	void setPalette(int[] palette);

	int getOffsetX();

	void setOffsetX(int offsetX);

	int getOffsetY();

	void setOffsetY(int offsetY);

	int getWidth();

	void setWidth(int width);

	int getHeight();

	void setHeight(int height);

	int getOriginalWidth();

	void setOriginalWidth(int originalWidth);

	int getOriginalHeight();

	void setOriginalHeight(int originalHeight);
}
