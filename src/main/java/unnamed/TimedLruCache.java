/*
 * Keeps key-to-value mappings with an optional size bound and an optional idle timeout. Each
 * mapping is a PriorityItem held in three places: the entries map, expiryQueue ordered by
 * CacheComparator and, when bounded, recency, whose head is evicted when the map is full. Every
 * read and write first sweeps out timed-out items when expiry is on, then touches the item,
 * re-stamping it and re-inserting it into the queues, so all three structures must hold the same
 * items. Public accessors and clearAll lock on the cache, while the sweep and touch helpers take
 * no lock of their own. A static helper also turns loaded sprite data into Canvas2 frames.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class TimedLruCache {

	/**
	 * Stored scaled, and every read multiplies it by -1559954835; a scaled value of -1 means the
	 * cache has no size bound.
	 */
	final int capacity;

	/**
	 * Stored scaled, and every read multiplies it by 2567931209999575089L; a scaled value of -1
	 * turns expiry off.
	 */
	final long timeoutMillis;

	/**
	 * Exists only for a bounded cache and is null otherwise, so every use sits behind hasCapacity.
	 */
	final IndexedPriorityQueue recency;

	final IndexedPriorityQueue expiryQueue;

	/**
	 * Maps each caller key to its PriorityItem, whose key field holds the stored value and whose
	 * value field holds the map key, as the update path (item.key = value) and eviction
	 * (entries.remove(item.value)) show.
	 */
	final Map entries;

	/**
	 * Its scaled level chooses how an item's priority is set on each touch; it is required only
	 * when the cache is bounded.
	 */
	final StateFlag config;

	/**
	 * This initialiser runs before the constructor body, so the comparator is ready when
	 * expiryQueue is built.
	 */
	final Comparator comparator = new CacheComparator(this);

	public TimedLruCache(int capacity, StateFlag config) {
		this(-1L, capacity, config);
	}

	TimedLruCache(long timeout, int capacity, StateFlag config) {
		super();
		this.timeoutMillis = 8776944332616003793L * timeout;
		this.capacity = capacity * 902700901;
		this.config = config;
		// Unbounded: the map and expiry queue start at 64 slots and no recency queue is made.
		if (-1 == -1559954835 * this.capacity) {
			this.entries = new HashMap(64);
			this.expiryQueue = new IndexedPriorityQueue(64, this.comparator);
			this.recency = null;
		} else {
			// a bounded cache needs the eviction policy
			if (null == this.config) {
				throw new IllegalArgumentException("");
			}

			// Bounded: all three structures are sized to the capacity, the most they will hold.
			this.entries = new HashMap(this.capacity * -1559954835);
			this.expiryQueue = new IndexedPriorityQueue(this.capacity * -1559954835, this.comparator);
			this.recency = new IndexedPriorityQueue(this.capacity * -1559954835);
		}

	}

	boolean isBounded() {
		return -1 != -1559954835 * this.capacity;
	}

	boolean hasCapacity(int guard) {
		try {
			// Every call in this class passes a guard other than 487450423, so this only reports
			// whether a size bound exists.
			if (-1 != -1559954835 * this.capacity) {
				if (guard == 487450423) {
					throw new IllegalStateException();
				}

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "so.ap(" + ')');
		}
	}

	boolean isLimited() {
		return -1 != -1559954835 * this.capacity;
	}

	public Object getChecked(Object key, int guard) {
		try {
			synchronized(this) {
				// A guard at or above -1983413406 throws whenever expiry is on or the key is
				// missing, so callers must pass a smaller one. Expired items are swept first, so a
				// stale entry is not returned.
				if (-1L != this.timeoutMillis * 2567931209999575089L) {
					if (guard >= -1983413406) {
						throw new IllegalStateException();
					}

					this.expireOld(-989122165);
				}

				PriorityItem entry = (PriorityItem)this.entries.get(key);
				if (null == entry) {
					if (guard >= -1983413406) {
						throw new IllegalStateException();
					}

					return null;
				} else {
					// A hit counts as use: the item gets a new stamp and is re-queued, which
					// pushes back its expiry and updates its place in recency when bounded.
					this.touchEntry(entry, false, 408374997);
					// item.key holds the stored value, not the map key.
					return entry.key;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "so.aj(" + ')');
		}
	}

	public Object fetch(Object key) {
		synchronized(this) {
			if (-1L != this.timeoutMillis * 2567931209999575089L) {
				this.expireOld(-989122165);
			}

			PriorityItem entry = (PriorityItem)this.entries.get(key);
			if (null == entry) {
				return null;
			} else {
				this.touchEntry(entry, false, -1880896896);
				return entry.key;
			}
		}
	}

	public Object lookup(Object key) {
		synchronized(this) {
			if (-1L != this.timeoutMillis * 2567931209999575089L) {
				this.expireOld(-989122165);
			}

			PriorityItem entry = (PriorityItem)this.entries.get(key);
			if (null == entry) {
				return null;
			} else {
				this.touchEntry(entry, false, -1102348997);
				return entry.key;
			}
		}
	}

	public Object putChecked(Object key, Object value, byte guard) {
		try {
			synchronized(this) {
				// The guard must exceed 8; a value of 8 or less throws as soon as expiry is on,
				// the key exists or the cache is full.
				if (2567931209999575089L * this.timeoutMillis != -1L) {
					if (guard <= 8) {
						throw new IllegalStateException();
					}

					this.expireOld(-989122165);
				}

				PriorityItem item = (PriorityItem)this.entries.get(key);
				if (item != null) {
					if (guard <= 8) {
						throw new IllegalStateException();
					}

					// An existing key keeps its item: only the value is swapped and the item
					// re-touched, and the old value is returned.
					Object old = item.key;
					item.key = value;
					this.touchEntry(item, false, 1284068298);
					return old;
				} else {
					// Eviction happens only when the bound is already reached before a new key is
					// added. Example: with capacity 2 holding A and B, putting C removes the
					// recency head from all three structures and then adds C, so the size stays 2.
					if (this.hasCapacity(684871453) && this.entries.size() == -1559954835 * this.capacity) {
						if (guard <= 8) {
							throw new IllegalStateException();
						}

						item = (PriorityItem)this.recency.remove();
						this.entries.remove(item.value);
						this.expiryQueue.remove(item);
					}

					item = new PriorityItem(value, key);
					this.entries.put(key, item);
					this.touchEntry(item, true, -88356329);
					// A new key returns null, so a caller can't tell this apart from a key whose
					// previous value was null.
					return null;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "so.an(" + ')');
		}
	}

	/**
	 * Takes the same steps as putChecked without a guard check; store, replace and put below
	 * repeat them.
	 */
	public Object set(Object key, Object value) {
		synchronized(this) {
			if (-1L != 2567931209999575089L * this.timeoutMillis) {
				this.expireOld(-989122165);
			}

			PriorityItem item = (PriorityItem)this.entries.get(key);
			if (item != null) {
				Object old = item.key;
				item.key = value;
				this.touchEntry(item, false, -95014947);
				return old;
			} else {
				// full: evict the entry at the head of the eviction order
				if (this.hasCapacity(1970360839) && this.entries.size() == this.capacity * -1559954835) {
					item = (PriorityItem)this.recency.remove();
					this.entries.remove(item.value);
					this.expiryQueue.remove(item);
				}

				item = new PriorityItem(value, key);
				this.entries.put(key, item);
				this.touchEntry(item, true, -806023445);
				return null;
			}
		}
	}

	public Object store(Object key, Object value) {
		synchronized(this) {
			if (2567931209999575089L * this.timeoutMillis != -1L) {
				this.expireOld(-989122165);
			}

			PriorityItem item = (PriorityItem)this.entries.get(key);
			if (item != null) {
				Object old = item.key;
				item.key = value;
				this.touchEntry(item, false, -1035642466);
				return old;
			} else {
				if (this.hasCapacity(-1509643116) && this.entries.size() == -1559954835 * this.capacity) {
					item = (PriorityItem)this.recency.remove();
					this.entries.remove(item.value);
					this.expiryQueue.remove(item);
				}

				item = new PriorityItem(value, key);
				this.entries.put(key, item);
				this.touchEntry(item, true, -1402482930);
				return null;
			}
		}
	}

	public Object replace(Object key, Object value) {
		synchronized(this) {
			if (2567931209999575089L * this.timeoutMillis != -1L) {
				this.expireOld(-989122165);
			}

			PriorityItem item = (PriorityItem)this.entries.get(key);
			if (item != null) {
				Object old = item.key;
				item.key = value;
				this.touchEntry(item, false, -133557608);
				return old;
			} else {
				if (this.hasCapacity(1228221486) && this.entries.size() == this.capacity * -1559954835) {
					item = (PriorityItem)this.recency.remove();
					this.entries.remove(item.value);
					this.expiryQueue.remove(item);
				}

				item = new PriorityItem(value, key);
				this.entries.put(key, item);
				this.touchEntry(item, true, -1104530973);
				return null;
			}
		}
	}

	public Object put(Object key, Object value) {
		synchronized(this) {
			if (-1L != 2567931209999575089L * this.timeoutMillis) {
				this.expireOld(-989122165);
			}

			PriorityItem item = (PriorityItem)this.entries.get(key);
			if (item != null) {
				Object old = item.key;
				item.key = value;
				this.touchEntry(item, false, 306341951);
				return old;
			} else {
				if (this.hasCapacity(1535609633) && this.entries.size() == capacity * -1559954835) {
					item = (PriorityItem)this.recency.remove();
					this.entries.remove(item.value);
					this.expiryQueue.remove(item);
				}

				item = new PriorityItem(value, key);
				this.entries.put(key, item);
				this.touchEntry(item, true, -1357588492);
				return null;
			}
		}
	}

	public static void clearAll(TimedLruCache cache) {
		if (cache == null) {
			cache.trimExpired();
		}

		// Locks on the given cache; recency exists only when bounded, so it is cleared only then.
		synchronized(cache) {
			cache.entries.clear();
			cache.expiryQueue.clear();
			if (cache.hasCapacity(1022137160)) {
				cache.recency.clear();
			}
		}
	}

	public void clear(byte guard) {
		try {
			synchronized(this) {
				this.entries.clear();
				this.expiryQueue.clear();
				if (this.hasCapacity(1704690766)) {
					// A guard of 0 in a bounded cache throws after the map and expiry queue are
					// already emptied, leaving recency still full.
					if (guard == 0) {
						throw new IllegalStateException();
					}

					this.recency.clear();
				}

			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "so.ac(" + ')');
		}
	}

	// drops entries whose last touch is older than the timeout
	void purgeExpired() {
		// Throws when expiry is off. It takes no lock, so callers should hold the cache's monitor,
		// as the synchronized accessors do when they call expireOld.
		if (-1L == timeoutMillis * 2567931209999575089L) {
			throw new IllegalStateException("");
		} else {
			// Example: at 10,000 ms with a 3,000 ms timeout the cutoff is 7,000. An item whose
			// scaled tag is 6,500 is dropped, and one at 7,000 ends the loop.
			long cutoff = System.currentTimeMillis() - timeoutMillis * 2567931209999575089L;

			while(!this.expiryQueue.isEmpty()) {
				PriorityItem item = (PriorityItem)this.expiryQueue.peek();
				// The loop stops at the first head that has not expired, so it depends on
				// expiryQueue yielding the oldest stamp first.
				if (item.tag * -6635221834971663709L >= cutoff) {
					break;
				}

				// item.value is the map key, so this removes the mapping itself.
				this.entries.remove(item.value);
				this.expiryQueue.remove(item);
				if (this.hasCapacity(-962332653)) {
					this.recency.remove(item);
				}
			}

		}
	}

	void sweepExpired() {
		if (-1L == this.timeoutMillis * 2567931209999575089L) {
			throw new IllegalStateException("");
		} else {
			long cutoff = System.currentTimeMillis() - this.timeoutMillis * 2567931209999575089L;

			while(!this.expiryQueue.isEmpty()) {
				PriorityItem item = (PriorityItem)this.expiryQueue.peek();
				if (item.tag * -6635221834971663709L >= cutoff) {
					break;
				}

				this.entries.remove(item.value);
				this.expiryQueue.remove(item);
				if (this.hasCapacity(-688686307)) {
					this.recency.remove(item);
				}
			}

		}
	}

	void removeExpired() {
		if (-1L == timeoutMillis * 2567931209999575089L) {
			throw new IllegalStateException("");
		} else {
			long cutoff = System.currentTimeMillis() - timeoutMillis * 2567931209999575089L;

			while(!expiryQueue.isEmpty()) {
				PriorityItem item = (PriorityItem)expiryQueue.peek();
				if (item.tag * -6635221834971663709L >= cutoff) {
					break;
				}

				entries.remove(item.value);
				expiryQueue.remove(item);
				if (hasCapacity(-1017859471)) {
					recency.remove(item);
				}
			}

		}
	}

	void trimExpired() {
		if (-1L == timeoutMillis * 2567931209999575089L) {
			throw new IllegalStateException("");
		} else {
			long boundary = System.currentTimeMillis() - timeoutMillis * 2567931209999575089L;

			while(!expiryQueue.isEmpty()) {
				PriorityItem item = (PriorityItem)expiryQueue.peek();
				if (item.tag * -6635221834971663709L >= boundary) {
					break;
				}

				entries.remove(item.value);
				expiryQueue.remove(item);
				if (hasCapacity(183556913)) {
					recency.remove(item);
				}
			}

		}
	}

	// re-queues an entry with a fresh timestamp; new entries are only added
	void touch(PriorityItem item, boolean isNew) {
		// A new item is in neither queue yet, so only an existing one is removed first. Removal
		// comes before the stamp and priority change, so each queue later places the item by its
		// new values.
		if (!isNew) {
			this.expiryQueue.remove(item);
			// A re-touched item missing from recency means the structures disagree, so this
			// throws.
			if (this.hasCapacity(1683329341) && !this.recency.remove(item)) {
				throw new IllegalStateException("");
			}
		}

		item.tag = System.currentTimeMillis() * -3713983224303972085L;
		if (this.hasCapacity(-333310219)) {
			// Level 0 makes the priority follow the new stamp; level 1 adds a fixed step to the
			// current priority on each touch; any other level leaves the priority as it is.
			switch(-283230723 * this.config.level) {
			case 0:
				item.priority = item.tag * 2918260449884562867L;
				break;
			case 1:
				item.priority += -4777078622399184463L;
			}

			this.recency.add(item);
		}

		// Every touch ends with the item back in expiryQueue, whether or not the cache is bounded.
		this.expiryQueue.add(item);
	}

	/**
	 * Takes the same steps as touch, except that the level is scaled by -1230800929 instead of
	 * -283230723.
	 */
	void refresh(PriorityItem item, boolean isNew) {
		if (!isNew) {
			this.expiryQueue.remove(item);
			if (this.hasCapacity(-1329928638) && !this.recency.remove(item)) {
				throw new IllegalStateException("");
			}
		}

		item.tag = System.currentTimeMillis() * -3713983224303972085L;
		if (this.hasCapacity(851957700)) {
			switch(-1230800929 * this.config.level) {
			case 0:
				item.priority = item.tag * 2918260449884562867L;
				break;
			case 1:
				item.priority += -4777078622399184463L;
			}

			this.recency.add(item);
		}

		this.expiryQueue.add(item);
	}

	/**
	 * Static form of touch acting on the given cache.
	 */
	public static void touchIn(TimedLruCache cache, PriorityItem item, boolean isNew) {
		if (cache == null) {
			cache.isBounded();
		}

		if (!isNew) {
			cache.expiryQueue.remove(item);
			if (cache.hasCapacity(1285602909) && !cache.recency.remove(item)) {
				throw new IllegalStateException("");
			}
		}

		item.tag = System.currentTimeMillis() * -3713983224303972085L;
		if (cache.hasCapacity(-1090021628)) {
			switch(-283230723 * cache.config.level) {
			case 0:
				item.priority = item.tag * 2918260449884562867L;
				break;
			case 1:
				item.priority += -4777078622399184463L;
			}

			cache.recency.add(item);
		}

		cache.expiryQueue.add(item);
	}

	void touchEntry(PriorityItem item, boolean isNew, int guard) {
		try {
			if (!isNew) {
				// A guard of 1369021381 or more returns early for an existing item without
				// re-queuing it, and throws for a new item in a bounded cache. Every caller in
				// this class passes a smaller guard.
				if (guard >= 1369021381) {
					return;
				}

				this.expiryQueue.remove(item);
				if (this.hasCapacity(-1230314249) && !this.recency.remove(item)) {
					throw new IllegalStateException("");
				}
			}

			item.tag = System.currentTimeMillis() * -3713983224303972085L;
			if (this.hasCapacity(1945471980)) {
				if (guard >= 1369021381) {
					throw new IllegalStateException();
				}

				switch(-283230723 * this.config.level) {
				case 0:
					item.priority = item.tag * 2918260449884562867L;
					break;
				case 1:
					item.priority += -4777078622399184463L;
				}

				this.recency.add(item);
			}

			this.expiryQueue.add(item);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "so.ai(" + ')');
		}
	}

	void expireOld(int guard) {
		try {
			// Every caller passes -989122165; any other guard throws once the expiry queue is
			// non-empty.
			if (-1L == this.timeoutMillis * 2567931209999575089L) {
				throw new IllegalStateException("");
			} else {
				long cutoff = System.currentTimeMillis() - this.timeoutMillis * 2567931209999575089L;

				// This runs only once: the inner loop ends when the queue empties or the head is
				// still fresh, and then the method returns.
				while(true) {
					while(!this.expiryQueue.isEmpty()) {
						if (guard != -989122165) {
							throw new IllegalStateException();
						}

						PriorityItem item = (PriorityItem)this.expiryQueue.peek();
						if (item.tag * -6635221834971663709L >= cutoff) {
							break;
						}

						if (guard != -989122165) {
							throw new IllegalStateException();
						}

						this.entries.remove(item.value);
						this.expiryQueue.remove(item);
						if (this.hasCapacity(766815693)) {
							if (guard != -989122165) {
								throw new IllegalStateException();
							}

							this.recency.remove(item);
						}
					}

					return;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "so.al(" + ')');
		}
	}

	/**
	 * Static form of getChecked with the same guard rule.
	 */
	public static Object getFrom(TimedLruCache cache, Object key, int guard) {
		if (cache == null) {
			return cache.getChecked(key, guard);
		}

		try {
			synchronized(cache) {
				if (-1L != cache.timeoutMillis * 2567931209999575089L) {
					if (guard >= -1983413406) {
						throw new IllegalStateException();
					}

					cache.expireOld(-989122165);
				}

				PriorityItem entry = (PriorityItem)cache.entries.get(key);
				if (null == entry) {
					if (guard >= -1983413406) {
						throw new IllegalStateException();
					}

					return null;
				} else {
					cache.touchEntry(entry, false, 408374997);
					return entry.key;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "so.aj(" + ')');
		}
	}

	public static Canvas2[] decodeTiles(Archive2 archive, int directoryId, int partId, int flag) {
		try {
			// tryLoad fills SpriteLoader's shared arrays. When it fails, null is returned, unless
			// flag is 532713194 or more, which throws instead.
			if (!PointCodec.tryLoad(archive, directoryId, partId, (byte)-13)) {
				if (flag >= 532713194) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				// Builds one Canvas2 per frame, each taking its size, offsets and pixel indices
				// from index i of the shared arrays.
				Canvas2[] result = new Canvas2[-138984167 * SpriteLoader.frameCount];

				for(int i = 0; i < -138984167 * SpriteLoader.frameCount; ++i) {
					if (flag >= 532713194) {
						throw new IllegalStateException();
					}

					Canvas2 frame = result[i] = new Canvas2();
					frame.canvasWidth = -2021921949 * SpriteLoader.canvasWidth;
					frame.canvasHeight = SpriteLoader.canvasHeight * -1601557679;
					frame.offsetX = SpriteLoader.offsetX[i];
					frame.offsetY = BitFieldUtil.packedCache[i];
					frame.width = Mode5.scratch[i];
					frame.height = SizeTable.heights[i];
					// Example: a 4 by 3 frame has 12 pixels, each read from one index byte.
					int size = frame.width * frame.height;
					byte[] indices = SpriteLoader.pixelData[i];
					frame.pixels = new int[size];

					// palette indices to colours
					for(int j = 0; j < size; ++j) {
						// The & 255 turns the signed byte into an index from 0 to 255, so byte -1
						// reads palette[255].
						frame.pixels[j] = SpriteLoader.palette[indices[j] & 255];
					}
				}

				// release the loader's shared buffers
				SpriteLoader.offsetX = null;
				// With these arrays set to null, another call works only after tryLoad fills them
				// again.
				BitFieldUtil.packedCache = null;
				Mode5.scratch = null;
				SizeTable.heights = null;
				SpriteLoader.palette = null;
				SpriteLoader.pixelData = null;
				return result;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "so.an(" + ')');
		}
	}

	public static boolean isFlagged(Preferences archive) {
		return archive.flagged;
	}
}
