/*
 * Polls a list of Task2 objects side by side and reports done once all have finished. Each poll
 * walks the list, drops null entries, and removes finished tasks after copying their result into
 * this group. A finished task's follow-up from getNextTask is appended, so it is polled too. The
 * first failure copies its error into the group, empties the list and ends the poll with true. The
 * four polling overrides share this logic; isDone also requires its check argument to equal
 * 1822823713.
 */
package unnamed;

import java.util.ArrayList;

public class PanelGroup
	extends Task2
{

	/**
	 * Pending subtasks; the list shrinks as they finish and grows when one supplies a follow-up.
	 */
	ArrayList tasks;
	static final byte TAG = 126;
	static int state;

	public PanelGroup(Task2 owner, ArrayList tasks)
	{
		super(owner);
		this.tasks = tasks;
		name = "ConcurrentMidiTask";
	}

	@Override
	public boolean checkDone()
	{
		// i is decremented after each removal so the element shifted into slot i is not skipped.
		// size() is reread on every pass, so a follow-up appended here is polled later in the same
		// walk.
		for (int i = 0; i < this.tasks.size(); i++)
		{
			Task2 t = (Task2)this.tasks.get(i);
			if (t == null)
			{
				this.tasks.remove(i);
				i--;
			}
			else if (t.isDone(1822823713))
			{
				if (t.hasFailed((byte) -37))
				{
					this.setError(t.getError(-1005394200), (byte) -61);
					tasks.clear();
					return true;
				}
				if (t.getNextTask(484176886) != null)
				{
					this.tasks.add(t.getNextTask(-1570648714));
				}
				// Each finished task overwrites result, so it ends holding the last one seen in
				// this poll.
				this.result = t.result;
				this.tasks.remove(i);
				i--;
			}
		}
		// An empty list, including one that was empty from the start, counts as done.
		return this.tasks.isEmpty();
	}

	@Override
	public boolean isFinished()
	{
		for (int i = 0; i < this.tasks.size(); i++)
		{
			Task2 t = (Task2)this.tasks.get(i);
			if (t == null)
			{
				this.tasks.remove(i);
				i--;
			}
			else if (t.isDone(1822823713))
			{
				if (t.hasFailed((byte) -114))
				{
					this.setError(t.getError(-793611013), (byte) -12);
					tasks.clear();
					return true;
				}
				if (t.getNextTask(-472859861) != null)
				{
					this.tasks.add(t.getNextTask(-8982425));
				}
				this.result = t.result;
				this.tasks.remove(i);
				i--;
			}
		}
		return this.tasks.isEmpty();
	}

	@Override
	public boolean isComplete()
	{
		for (int i = 0; i < this.tasks.size(); i++)
		{
			Task2 t = (Task2)this.tasks.get(i);
			if (t == null)
			{
				this.tasks.remove(i);
				i--;
			}
			else if (t.isDone(1822823713))
			{
				if (t.hasFailed((byte) -108))
				{
					this.setError(t.getError(398385746), (byte) -2);
					tasks.clear();
					return true;
				}
				if (t.getNextTask(1046391345) != null)
				{
					this.tasks.add(t.getNextTask(-281414860));
				}
				this.result = t.result;
				this.tasks.remove(i);
				i--;
			}
		}
		return this.tasks.isEmpty();
	}

	@Override
	public boolean isDone(int check)
	{
		try {
			for (int i = 0; i < this.tasks.size(); i++)
			{
				// Any other check throws as soon as the list is non-empty, and the throw is
				// wrapped; with an empty list the method still returns true.
				if (check == 1822823713)
				{
					Task2 t = (Task2) this.tasks.get(i);
					if (t == null)
					{
						if (1822823713 == check) {
							this.tasks.remove(i);
							i--;
						} else throw new IllegalStateException();
					}
					else if (t.isDone(1822823713))
					{
						if (t.hasFailed((byte) -25))
						{
							if (1822823713 == check) {
								this.setError(t.getError(-1589719457), (byte) -113);
								tasks.clear();
								return true;
							} else throw new IllegalStateException();
						}
						if (t.getNextTask(-688349081) != null)
						{
							if (1822823713 == check) this.tasks.add(t.getNextTask(244377448));
							else throw new IllegalStateException();
						}
						this.result = t.result;
						this.tasks.remove(i);
						i--;
					}
				}
				else throw new IllegalStateException();
			}
			return this.tasks.isEmpty();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sv.ap(" + ')');
		}
	}

	/**
	 * Drops both cached archive references and zeroes the load count.
	 */
	public static void resetStatics(byte dummy) {
		try {
			ClanData.configArchive = null;
			ClientStateUtil.cachedArchive = null;
			ObjectDefinition.loadCount = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "sv.an(" + ')');
		}
	}


	/** The id of the item selected for use on something (read as instanceCount * 2069856621). */
	static int instanceCount;
}
