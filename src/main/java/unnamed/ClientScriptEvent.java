/*
 * Holds the data for one script event: its argument array, source and target widgets, op, typed
 * key, mouse position, counter and flags. `run` hands the whole object to `client.runScriptEvent`,
 * so every field must be filled in before it runs. Integer fields are stored multiplied by one
 * constant and read back multiplied by another, so only the accessors give usable values. The
 * class also holds two static helpers: `readSmart`, which reads a variable-width number from a
 * `Buffer4`, and `compareText`, which orders text.
 */
package unnamed;

import net.runelite.api.ScriptEvent;
import net.runelite.api.widgets.Widget;

public class ClientScriptEvent extends LinkedNode implements ScriptEvent
{
	Object[] arguments;
	String opbase;
	Widget2 source;
	Widget2 target;
	/**
	 * Starts as a stored value, not a plain count; every counter setter stores the argument
	 * multiplied by -497652869.
	 */
	int counter = 833087620;
	int op;
	int slot;
	int typedKeyCode;
	int typedKeyChar;
	boolean ready;
	int mouseX;
	int mouseY;
	int flags;
	
	@Override
	public int getOp()
	{
		// The raw field is multiplied by 490787829 on read; `setOp` stores its argument times
		// -1396244387, so set and read `op` only through these two methods.
		return 490787829 * op;
	}

	public void setSourceChecked(Widget2 source, int i)
	{
		try
		{
			this.source = source;
		}
		catch (RuntimeException runtimeexception)
		{
			// Any `RuntimeException` is rethrown through `ExceptionWrapper.wrap` with a short
			// method tag, the same way as the other checked setters.
			throw ExceptionWrapper.wrap(runtimeexception, "cs.an(" + ')');
		}
	}
	
	@Override
	public ClientScriptEvent setOp(int op)
	{
		this.op = -1396244387 * op;
		return this;
	}

	public void setArgumentsChecked(Object[] args, byte dummy)
	{
		try
		{
			this.arguments = args;
		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, "cs.ap(" + ')');
		}
	}

	@Override
	public Widget2 getSource()
	{
		return source;
	}
	
	@Override
	public int getTypedKeyCode()
	{
		return 974216707 * typedKeyCode;
	}

	@Override
	public int getTypedKeyChar()
	{
		return -457551845 * typedKeyChar;
	}
	
	public void setArguments(Object[] args)
	{
		this.arguments = args;
	}
	
	public void setCounterChecked(int counter, byte dummy)
	{
		try
		{
			this.counter = -497652869 * counter;
		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, "cs.aj(" + ')');
		}
	}

	@Override
	public ClientScriptEvent setSource(Widget source)
	{
		// The cast throws `ClassCastException` for a `Widget` that is not a `Widget2`.
		this.source = (Widget2) source;
		return this;
	}

	@Override
	public int getMouseX()
	{
		return -792067793 * mouseX;
	}

	/**
	 * Looks at the byte at the read position without moving past it: below 128 it reads the small
	 * form, otherwise the large form, and each form adds its own offset to the result.
	 */
	public static int readSmart(Buffer4 buffer)
	{
		if (buffer == null)
			buffer.nullCheck();
		if ((buffer.data[buffer.position * -1275301079] & 0xff) < 128)
			return Buffer4.readSmall(buffer, (byte) 43) - -396630098;
		else
			return buffer.readLarge(821410580) - -361350226;
	}

	@Override
	public void run()
	{
		// The `client` runs this event in place, so arguments, source and op must be set first.
		client.runScriptEvent(this);
	}

	@Override
	public Widget2 getTarget()
	{
		return target;
	}

	@Override
	public ClientScriptEvent setTarget(Widget target)
	{
		this.target = (Widget2) target;
		return this;
	}

	@Override
	public Object[] getArguments()
	{
		return arguments;
	}

	@Override
	public int getMouseY()
	{
		return mouseY * 1365531889;
	}

	@Override
	public String getOpbase()
	{
		return opbase;
	}
	
	/**
	 * Orders two strings in three passes. First by folded letters, ignoring accents and case. Then
	 * by raw characters, still ignoring case and read from the end when `option` is
	 * `Options.fromEnd`. Last by length, then by exact characters. A difference in a pass is
	 * returned as the gap between the two `foldCaseKey` values.
	 */
	public static int compareText(CharSequence cs1, CharSequence cs2, Options option, int dummy)
	{
		try
		{
			final int len1 = cs1.length();
			final int len2 = cs2.length();
		
			int i = 0;
			int j = 0;
		
			char ch1 = 0;
			char ch2 = 0;
		
			// Subtracting a pending character keeps the loop going while a queued second character
			// remains after the input is used up.
			while (i - ch1 < len1 && j - ch2 < len2)
			{
				char c1 = 0;
				char c2 = 0;
			
				if (0 != ch1)
				{
					// passing 1218371068 as dummy makes the call throw
					if (dummy == 1218371068)
						throw new IllegalStateException();
					c1 = ch1;
				}
				else
					c1 = cs1.charAt(i++);
			
				if (ch2 != 0)
					c2 = ch2;
				else
					c2 = cs2.charAt(j++);

				// A nonzero result is held and used as the next character of that side instead of
				// reading from the input.
				ch1 = TimedState.foldLigature(c1, 1008171208);
				ch2 = TimedState.foldLigature(c2, 1166020472);

				char c3 = ClientUtils.foldAccent(c1, option, -888727155);
				char c4 = ClientUtils.foldAccent(c2, option, -888727155);
			
				// Characters equal after accent folding, or equal in upper case, count as the same
				// in this pass.
				if (c3 == c4)
					continue;
				
				if (Character.toUpperCase(c3) == Character.toUpperCase(c4))
					continue;

				if (dummy == 1218371068)
					throw new IllegalStateException();

				c3 = Character.toLowerCase(c3);
				c4 = Character.toLowerCase(c4);

				if (c4 != c3)
				return WaveformRenderer.foldCaseKey(c3, option, 353667892) - WaveformRenderer.foldCaseKey(c4, option, 1509069072);
			}

			if (dummy == 1218371068)
				throw new IllegalStateException();
		
			// If only `cs2` has characters left, `cs1` ran out first and sorts before it.
			if (j - ch2 < len2)
				return -1;

			if (i - ch1 < len1)
				return 1;
		
			final int len = Math.min(len1, len2);
		
			for (int k = 0; k < len; k++)
			{
				int i1, j1;
			
				if (option == Options.fromEnd)
				{
					i1 = len1 - 1 - k;
					j1 = len2 - 1 - k;
				}
				else
				{
					i1 = k;
					j1 = k;
				}
			
				final char c1 = cs1.charAt(i1);
				final char c2 = cs2.charAt(j1);
			
				if (c2 == c1)
					continue;
			
				if (Character.toUpperCase(c1) != Character.toUpperCase(c2))
				{
					final char c3 = Character.toLowerCase(c1);
					final char c4 = Character.toLowerCase(c2);
				
					if (c3 != c4)
						return WaveformRenderer.foldCaseKey(c3, option, -378022068) - WaveformRenderer.foldCaseKey(c4, option, 1982231347);
				}
			}
		
			// Reached only when the first two passes find no difference. For example, "abc" and
			// "ABC" tie here on length and are ordered by 'a' against 'A' in the loop below.
			final int dif = len1 - len2;
		
			if (0 != dif)
				return dif;
		
			for (int k = 0; k < len; k++)
			{
				char c1 = cs1.charAt(k);
				char c2 = cs2.charAt(k);
			
				if (c1 != c2)
					return WaveformRenderer.foldCaseKey(c1, option, 838494617) - WaveformRenderer.foldCaseKey(c2, option, 1503452103);
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw ExceptionWrapper.wrap(runtimeexception, "cs.ap(" + ')');
		}
		// Also reached when both strings match exactly.
		return 0;
	}
	
	/**
	 * This and the similar setters below assign the field directly, with no exception wrapping.
	 */
	public void replaceSource(Widget2 source)
	{
		this.source = source;
	}

	public void updateSource(Widget2 source)
	{
		this.source = source;
	}

	public void assignSource(Widget2 source)
	{
		this.source = source;
	}

	public void applySource(Widget2 source)
	{
		this.source = source;
	}

	public void bindSource(Widget2 source)
	{
		this.source = source;
	}

	public void replaceArguments(Object[] arguments)
	{
		this.arguments = arguments;
	}

	public void updateArguments(Object[] arguments)
	{
		this.arguments = arguments;
	}

	public void resetCounter(int counter)
	{
		this.counter = -497652869 * counter;
	}

	public void setCounterValue(int counter)
	{
		this.counter = -497652869 * counter;
	}

	public void updateCounter(int counter)
	{
		this.counter = -497652869 * counter;
	}

	public void resetArguments(Object[] arguments)
	{
		this.arguments = arguments;
	}
}
