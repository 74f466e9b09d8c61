/*
 * Prepares one Envelope2 and stores it in the owning Loader's curve table. Tier ONE selects
 * primaryCurves and any other tier selects secondaryCurves. The cell is chosen by slot as row and
 * the CurveMode group as column. CurveLoadWorker runs batches of these jobs through call().
 */
package unnamed;

import java.util.concurrent.Callable;

public class CurveLoadJob implements Callable
{
	final Loader owner;
	final Envelope2 job;
	final Tier kind;
	final CurveMode indexer;
	final int slot;
	
	static final int LIMIT = 45;
	
	public Object runJob()
	{
		job.prepareSamples(1703137794);
		Envelope2[][] curves;
		if (Tier.ONE == kind)
			curves = owner.primaryCurves;
		else
			curves = owner.secondaryCurves;
		
		// The row and column must already exist in the chosen table; otherwise an
		// ArrayIndexOutOfBoundsException is thrown.
		curves[slot * 621118179][indexer.groupOf(-1208286035)] = job;
		return null;
	}
	
	@Override
	public Object call()
	{
	  try {
		  // The envelope is stored only after prepareSamples returns, so a failure there leaves
		  // the table cell unchanged.
		  job.prepareSamples(-987642425);
		  Envelope2[][] curves;
		if (Tier.ONE == kind)
		{
			curves = owner.primaryCurves;
		}
		else
		{
			curves = owner.secondaryCurves;
		}
		
		curves[slot * 621118179][indexer.groupOf(-2132884134)] = job;
		return null;
	  } catch (RuntimeException ex) {
		throw ExceptionWrapper.wrap(ex, "fu.call(" + ')');
	  }
	}
	
	/**
	 * Replaces both shared CacheStores archives in one call.
	 */
	public static void setSharedPair(Archive2 cur, Archive2 next, int magic)
	{
	  try {
		  CacheStores.primaryArchive = cur;
		  CacheStores.secondaryArchive = next;
	  } catch (RuntimeException ex) {
		throw ExceptionWrapper.wrap(ex, "fu.ap(" + ')');
	  }
	}
	
	CurveLoadJob(Loader curveLoadODE, Envelope2 job, Tier kind, CurveMode indexer, int slot)
	{
		owner = curveLoadODE;
		this.job = job;
		this.kind = kind;
		this.indexer = indexer;
		// Stored times a constant and multiplied by another at each use; the two multipliers must
		// stay paired.
		this.slot = slot * -1071525173;
	}
}
