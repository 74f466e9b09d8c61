/*
 * Holds an immutable pair of objects and gives it value semantics: the pair prints as "first,
 * second", equality compares both fields with null matching only null, and the hash adds the
 * fields' hashes. Several methods repeat the same text, equality or hash logic, and the overridden
 * ones wrap any RuntimeException with a tag before rethrowing. A static routine separately resets
 * the shared client menu to one default entry.
 */
package unnamed;

import java.awt.FontMetrics;

public class ComponentCache
{
	public final Object second;

	public final Object first;

	static ArrayWriter[] cacheEntries;

	static FontMetrics fontMetrics;

	/**
	 * StringBuilder.append(Object) writes "null" for a null field, so first "a" and second null
	 * give "a, null"; toString and format build the same text.
	 */
	public String describe()
	{
		return new StringBuilder().append(this.first).append(", ").append(this.second).toString();
	}

	@Override
	public String toString()
	{
		try
		{
			return new StringBuilder().append(this.first).append(", ").append(this.second).toString();
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vk.toString(").append(')').toString());
		}
	}

	@Override
	public boolean equals(Object o)
	{
		try
		{
			// A null argument or another type is unequal; otherwise each field must be null on
			// both sides or equal by its own equals. isEqualTo and matchesPair apply this same
			// rule without the exception wrapping.
			if (o != null && o instanceof ComponentCache)
			{
				ComponentCache other = (ComponentCache)o;
				if (this.first == null)
				{
					if (other.first != null)
					{
						return false;
					}
				}
				else if (!this.first.equals(other.first))
				{
					return false;
				}

				if (this.second == null)
				{
					if (other.second != null)
					{
						return false;
					}
				}
				else if (!this.second.equals(other.second))
				{
					return false;
				}

				return true;
			}
			else
			{
				return false;
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vk.equals(").append(')').toString());
		}
	}

	@Override
	public int hashCode()
	{
		try
		{
			// Null fields add 0; e.g. first hashing to 2 and second to 3 gives 2 + 31*3 = 95.
			// Equal pairs hash alike, and swapped fields usually differ because only second is
			// weighted.
			int result = 0;
			if (this.first != null)
			{
				result += this.first.hashCode();
			}

			if (null != this.second)
			{
				result += 31 * this.second.hashCode();
			}

			return result;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vk.hashCode(").append(')').toString());
		}
	}

	public ComponentCache(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}

	public boolean isEqualTo(Object o) {
		if (o == null || !(o instanceof ComponentCache)) {
			return false;
		}
		ComponentCache other = (ComponentCache) o;
		if (this.first == null) {
			if (other.first != null) {
				return false;
			}
		} else if (!this.first.equals(other.first)) {
			return false;
		}
		if (this.second == null) {
			if (other.second != null) {
				return false;
			}
		} else if (!this.second.equals(other.second)) {
			return false;
		}
		return true;
	}

	/**
	 * Weights second by a different factor than hashCode and computeHashCode, so its results
	 * generally differ from theirs for the same pair.
	 */
	public int computeHash()
	{
		int result = 0;
		if (this.first != null) {
			result += this.first.hashCode();
		}
		if (null != this.second) {
			result += -855052575 * this.second.hashCode();
		}
		return result;
	}

	public boolean matchesPair(Object other) {
		if (other == null || !(other instanceof ComponentCache)) {
			return false;
		}
		ComponentCache c = (ComponentCache) other;
		if (this.first == null) {
			if (c.first != null) {
				return false;
			}
		} else if (!this.first.equals(c.first)) {
			return false;
		}
		if (this.second == null) {
			if (c.second != null) {
				return false;
			}
		} else if (!this.second.equals(c.second)) {
			return false;
		}
		return true;
	}

	public String format()
	{
		return new StringBuilder().append(this.first).append(", ").append(this.second).toString();
	}

	/**
	 * Same formula as hashCode, without the exception wrapping.
	 */
	public int computeHashCode()
	{
		int result = 0;
		if (this.first != null)
		{
			result += this.first.hashCode();
		}

		if (null != this.second)
		{
			result += 31 * this.second.hashCode();
		}

		return result;
	}

	/**
	 * Empties the menu, then rebuilds slot 0 as a default entry with opcode 1006, an empty target
	 * and no data; slot 0 is filled before the count is set so the second refresh sees a complete
	 * entry.
	 */
	static void resetClientState(byte mode)
	{
		try
		{
			client.menu.entryCount = 0;
			client.menu.refresh(-1);
			client.menuOpen = false;
			client.menu.identifiers[0] = -1;
			client.menu.worldIds[0] = -1;
			client.menu.options[0] = TextStrings.defaultOption;
			client.menu.targets[0] = "";
			client.menu.opcodes[0] = 1006;
			client.menu.flags[0] = false;
			client.menu.data[0] = null;
			// the count is stored scaled by an encoding multiplier
			client.menu.entryCount = -1286620329;
			client.menu.refresh(-1);
			return;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("vk.li(").append(')').toString());
		}
	}

}
