/*
 * Base for the typed records that ActionList builds from its type table. Each subclass reads its
 * own fields from a Buffer4 and applies them to a ClanData. It extends LinkedNode so it can sit in
 * ActionList's NodeList.
 */
package unnamed;

public abstract class Effect extends LinkedNode
{
	public static final int VALUE_ONE = 1;
	static final int SIZE_LIMIT = 31;
	static final int SIZE_SMALL = 16;

	Effect()
	{
	}

	abstract void applyTo(ClanData engine);

	abstract void execute(ClanData engine, int magic);

	abstract void applyAlt(ClanData engine);

	abstract void readFields(Buffer4 buf);

	abstract void readFieldsChecked(Buffer4 buf, int magic);

	abstract void readFieldsAlt(Buffer4 buf);
}
