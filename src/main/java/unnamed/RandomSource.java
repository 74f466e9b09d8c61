/*
 * Builds a SecureRandom on a single-thread executor started by the constructor, so that work runs
 * off the caller's thread. Callers can poll the future without blocking, then fetch through
 * getRandom, fetchRandom, obtainRandom or getRandomChecked, which block until the task ends. If
 * the task fails, is interrupted or returns something else, they build a fresh SecureRandom
 * instead. Every shutdown method stops the executor and nulls the field, so each may be called
 * only once.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RandomSource
{

	static final int SEED_BYTES = 512;

	static final int RESEED_INTERVAL = 30;

	ExecutorService executor;

	Future seedFuture;


	public static void shutdownStatic(RandomSource source, int i) {
		if (source == null) {
			source.shutdownChecked(i);
			return;
		}
		try {
			// Shutdown lets the already submitted task finish, so the future can still be read
			// afterwards.
			source.executor.shutdown();
			source.executor = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ca.ap(" + ')');
		}
	}

	boolean isReady()
	{
		// Non-blocking check on the submitted task.
		return this.seedFuture.isDone();
	}

	public static SecureRandom fetchRandom(RandomSource randomSource)
	{
		{
			try
			{
				// Blocks until the task ends; a ClassCastException from an unexpected result type
				// is also caught below.
				return (SecureRandom)randomSource.seedFuture.get();
			}
			catch (Exception e)
			{
				SecureRandom random = new SecureRandom();
				// Draws one value so the fallback generator seeds itself here, not at the caller's
				// first use.
				random.nextInt();
				return random;
			}
		}
	}

	boolean isSeedDone(int i) {
		try {
			return this.seedFuture.isDone();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ca.aj(" + ')');
		}
	}

	SecureRandom getRandomChecked(int i) {
		try {
			SecureRandom result;
			try
			{
				// Checked and unchecked failures of get land in the inner catch, so the outer
				// catch sees none of them.
				result = (SecureRandom)this.seedFuture.get();
			}
			catch (Exception ex)
			{
				SecureRandom fallback = new SecureRandom();
				fallback.nextInt();
				result = fallback;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ca.an(" + ')');
		}
	}

	void closeQuietly() {
		this.executor.shutdown();
		this.executor = null;
	}

	public static SecureRandom obtainRandom(RandomSource randomSource)
	{
		try
		{
			return (SecureRandom)randomSource.seedFuture.get();
		}
		catch (Exception e)
		{
			SecureRandom random = new SecureRandom();
			random.nextInt();
			return random;
		}
	}

	void shutdownExecutor() {
		this.executor.shutdown();
		this.executor = null;
	}

	RandomSource()
	{
		this.executor = Executors.newSingleThreadExecutor();
		// Submitting in the constructor starts generation as soon as the object exists.
		this.seedFuture = this.executor.submit(new TileFlagsTask());
	}

	SecureRandom getRandom()
	{
		{
			try
			{
				return (SecureRandom)this.seedFuture.get();
			}
			catch (Exception e)
			{
				SecureRandom random = new SecureRandom();
				random.nextInt();
				return random;
			}
		}
	}

	boolean isSeeded() {
		return this.seedFuture.isDone();
	}

	void shutdownChecked(int i) {
		try {
			this.executor.shutdown();
			this.executor = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ca.ap(" + ')');
		}
	}

	void close() {
		this.executor.shutdown();
		this.executor = null;
	}
}
