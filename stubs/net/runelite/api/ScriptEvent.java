// Stand-in for the outside API (net.runelite.api): only the members the client code implements or calls.
package net.runelite.api;

import net.runelite.api.widgets.Widget;

public interface ScriptEvent
{
	Object[] getArguments();

	int getOp();

	ScriptEvent setOp(int op);

	String getOpbase();

	Widget getSource();

	ScriptEvent setSource(Widget source);

	Widget getTarget();

	ScriptEvent setTarget(Widget target);

	int getMouseX();

	int getMouseY();

	int getTypedKeyCode();

	int getTypedKeyChar();

	void run();
}
