// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api.widgets;

import net.runelite.api.ScriptEvent;

/** A script hook supplied by the host in place of a script id. */
public interface JavaScriptCallback
{
	void run(ScriptEvent event);
}
