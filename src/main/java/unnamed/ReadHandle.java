/*
 * A linked request whose result and status are volatile, so a thread polling status sees the
 * worker's writes.
 */
package unnamed;

/**
 * One request on AsyncLoader's queue: its kind (type), payload and int argument, and, set by the
 * worker, the result and the status (1 done, 2 failed).
 */
public class ReadHandle {
	ReadHandle next;
	int type;
	int intArg;
	Object payload;
	volatile Object result;
	volatile int status;
}
