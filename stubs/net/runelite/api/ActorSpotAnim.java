// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

public interface ActorSpotAnim
{
	int getId();

	void setId(int id);

	int getHeight();

	void setHeight(int height);

	int getFrame();

	void setFrame(int frame);

	int getCycle();

	void setCycle(int cycle);
}
