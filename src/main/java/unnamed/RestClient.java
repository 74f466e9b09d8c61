/*
 * Each client owns a cached thread pool whose threads come from a RestThreadFactory given the
 * client. submit wraps a request in a RestQueryTask, and shutdown refuses new work while tasks
 * already submitted still run.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs REST queries in the background: each submitted RestRequest is carried out by a
 * RestQueryTask on a daemon thread named after this client (RestThreadFactory). The two shared
 * clients are shut down with the caches (RestThreadFactory.shutdownAll).
 */
public class RestClient {

	static RestClient primary = new RestClient("primary");
	static RestClient secondary = new RestClient("secondary");
	/** A sprite the LOAD_SPRITES stage loads. */
	static Canvas2 pendingLoader;

	final String name;
	final ExecutorService executor;

	RestClient(String name) {
		this.name = name;
		// A cached pool reuses idle threads and makes new ones when none is free, so queries run
		// side by side with no fixed limit.
		this.executor = Executors.newCachedThreadPool(new RestThreadFactory(this));
	}

	/** The future yields the response (a Resource) or a Controls naming the failure. */
	Future submit(RestRequest request) {
		return this.executor.submit(new RestQueryTask(this, request));
	}

	void shutdown() {
		this.executor.shutdown();
	}
}
