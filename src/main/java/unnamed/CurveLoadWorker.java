/*
 * Runs CurveLoadJob.call for the half-open range from workStart to workEnd of a shared job array,
 * so a Loader can split one array across several workers. Also holds a static routine that begins
 * a widget drag on the client.
 */
package unnamed;

import java.util.concurrent.Callable;

class CurveLoadWorker implements Callable
{
	final int workStart;
	final int workEnd;
	final Loader owner;
	final CurveLoadJob[] curveLoadJobs;
	
	public static final int PRIORITY = 84;
	static final int WORK_TAG = 1076101438;
	
	public Object runRange()
	{
		// End is exclusive; when start is not below end, no job runs.
		for (int i = workStart; i < workEnd; i++)
		{
			curveLoadJobs[i].call();
		}
		
		return null;
	}
	
	@Override
	public Object call()
	{
	  try {
		  for (int i = workStart; i < workEnd; i++) {
			  // The first job that throws stops the rest of the range, and its exception is
			  // wrapped again with this worker's tag.
			  curveLoadJobs[i].call();
		  }
		  
		  return null;
	  } catch (RuntimeException ex) {
		  throw ExceptionWrapper.wrap(ex, "ft.call(" + ')');
	  }
	}
	
	/**
	 * Starts a drag on page_src. It does nothing if a drag is already active, the client widgets
	 * are busy, page_src is null, or resolveWidgetChain returns null for it.
	 */
	static final void beginSceneLoad(Widget2 page_src, int x, int y, int origin)
	{
		try {
		  if(null != client.draggedWidget) return;
		  if(origin == -19472728) throw new IllegalStateException();
		  if(client.widgetBusy) return;
		  if(null == page_src) return;
		  if(origin == -19472728) throw new IllegalStateException();
		  if(WidgetUtils.resolveWidgetChain(page_src, (byte) 15) == null) return;
		  // The dragged widget, its drag parent (clickedWidget), the press position and flags are
		  // set together, so callers see one consistent drag.
		  client.draggedWidget = page_src;
		  client.clickedWidget = WidgetUtils.resolveWidgetChain(page_src, (byte) 37);
		  // The press position is stored scaled by constants.
		  client.pendingX = x * -379128227;
		  client.pendingY = y * -1839329889;
		  // Resets the sequence counter and the confirmation flag so the new drag starts with no
		  // earlier progress.
		  EntryComparator.sequence = 0;
		  client.pendingConfirmed = false;
		  client.invalidateInterface(-1);
		  // The current slot is -1 when there is nothing to copy; any other value has its player
		  // state copied.
		  int slot = FlagTable.getCurrentSlot(-2081750168);
		  if (-1 != slot) {
			  if(origin == -19472728) throw new IllegalStateException();
			  ArrayCopy.copyPlayerState(slot, (byte) -91);
		  }
	  } catch (RuntimeException ex) {
		  throw ExceptionWrapper.wrap(ex, "ft.nk(" + ')');
	  }
	}
	
	CurveLoadWorker(Loader curveLoadODE, int start, int end, CurveLoadJob[] curveLoadJobs)
	{
		owner = curveLoadODE;
		workStart = start;
		workEnd = end;
		this.curveLoadJobs = curveLoadJobs;
	}
}
