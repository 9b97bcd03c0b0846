package com.yahoo.mobile.client.share.util;

/**
 * <p>
 * <p>
 * Description: A LRU (=least recently used), array based, no overhead, fixed
 * size cache.
 * </p>
 */
public final class LRUCache {

	//
	// Members.
	//

	public final Object[] entries;

	/**
	 * The number of pairs held. Keys sit at even slots and values at odd slots, most recently used
	 * first.
	 */
	public int count;

	/**
	 * Set after a failed lookup so that put can skip the duplicate scan for that same key.
	 * Reference equality is used, so only the identical object counts.
	 */
	public Object lastMissedKey;


	//======================
	//CONSTRUCTOR
	//======================

	/**
	 * Create a new cache with given maximal size.
	 *
	 * @param size The maximum size the cache is holding. If max. size is
	 *            reached, the oldest element is put out of the cache. Must be
	 *            greater than or equal to 1.
	 */
	public LRUCache(int size) {

		// Two slots per entry: key, then value.
		this.entries = new Object[size * 2];

	}


	//======================
	//ACCESSOR METHODS
	//======================

	/**
	 * Tell if an element exists for a given key.
	 *
	 * @param key Object The key to query.
	 * @return boolean True if this key exists in cache. Note that the element
	 *         is not marked as recently used.
	 */
	public synchronized boolean containsKey(Object key) {

		int i = 0;

		final Object[] entries = this.entries;
		final int entriesLen = this.count * 2;

		while (i < entriesLen) {

			// Keys are compared with equals on the stored key, so a stored null key would throw
			// here.
			if (entries[i].equals(key)) {

				return true;

			}

			i += 2;

		}

		// We know we missed for that key, recording it for
		// optimized add. Must be remembered.
		this.lastMissedKey = key;

		return false;

	}

	//======================
	//INTERFACE METHODS
	//======================

	/**
	 * @return the value stored for the key, or null.
	 *
	 * @param key Object The key to look up.
	 */
	public synchronized Object get(Object key) {

		int i = 0;

		final Object[] entries = this.entries;
		final int entriesLen = this.count * 2;

		while (i < entriesLen) {

			if (entries[i].equals(key)) {

				return entries[i + 1];

			}

			i += 2;

		}

		// We know we missed for that key, recording it for
		// optimized add. Must be remembered.
		this.lastMissedKey = key;
		return null;

	}

	public synchronized Object getAndRefresh(Object key) {

		Object value = null;

		int i = 0;

		final Object[] entries = this.entries;
		final int entriesLen = this.count * 2;

		while (i < entriesLen) {

			if (entries[i].equals(key)) {

				value = entries[i + 1];

				if (i > 0) {

					// Refresh LRU: shift the newer entries back and put the
					// key in the first place.
					System.arraycopy(entries, 0, entries, 2, i);
					entries[0] = key;
					entries[1] = value;

				}

				return value;

			}

			i += 2;

		}

		// We know we missed for that key, recording it for
		// optimized add. Must be remembered.
		this.lastMissedKey = key;

		return null;

	}

	/**
	 * Returns the keys, most recently used first.
	 *
	 * @return
	 */
	public synchronized Object[] getKeys() {
		Object[] keys = new Object[this.count];
		int size = keys.length;
		Object[] entries = this.entries;

		while (size > 0) {
			--size;
			keys[size] = entries[size * 2];
		}

		return keys;

	}

	/**
	 * Tests if the size of this cache is zero.
	 *
	 * @return boolean
	 */

	public boolean isEmpty() {

		return this.count == 0;

	}

	/**
	 * @return object old object with the key or null.
	 *
	 * @param key Object The key to use in the addition.
	 * @param value Object The value to be put with given key into the cache.
	 */
	public synchronized Object put(Object key, Object value) {

		int i = 0;

		final Object[] entries = this.entries;
		final int entriesLen = this.count * 2;

		Object oldElement;

		if (entriesLen == 0) {

			this.count = 1;

		} else {

			// Only if this object is not the last one we searched deeply:
			if (key != this.lastMissedKey) {

				while (true) {

					if (entries[i].equals(key)) {

						// Reusing the entry.
						oldElement = entries[i + 1];

						if (i > 0) {

							// Refresh LRU: shift the newer entries back.
							System.arraycopy(entries, 0, entries, 2, i);

						}

						// Setting the new object
						entries[0] = key;
						entries[1] = value;

						return oldElement;

					}

					i += 2;
					if (i >= entriesLen) {

						break;

					}

				}

			}

			// If there is room, everything shifts back one pair. When full, the last pair is
			// overwritten, which evicts the oldest entry.
			if (entriesLen < entries.length) {

				System.arraycopy(entries, 0, entries, 2, entriesLen);
				this.count++;

			} else {

				System.arraycopy(entries, 0, entries, 2, entriesLen - 2);

			}

		}

		entries[0] = key;
		entries[1] = value;

		this.lastMissedKey = null;
		return null;

	}

	/**
	 * Removes the oldest elements from the cache until at most limit elements
	 * remain.
	 *
	 * @param limit int Final size of the cache after reduction.
	 */
	public synchronized void reduce(int limit) {

		// Remove in a fifo fashion.
		while (this.count > limit) {

			int i = this.count * 2;
			// Clears the last occupied pair, the least recently used entry, so it can be garbage
			// collected.
			this.entries[i - 1] = null;
			this.entries[i - 2] = null;
			this.count--;

		}

	}

	/**
	 * Refresh an element.
	 *
	 * @param key The key of the element to refresh.
	 */

	public synchronized void refresh(Object key) {

		this.getAndRefresh(key);

	}

	/**
	 * Removes the key (and its corresponding value) from this Cache. This
	 * method does nothing if the key isn't present.
	 *
	 * @param key Object The key that needs to be removed.
	 * @return Object The value to which the key had been mapped in this Cache,
	 *         or null if the key did not have a mapping.
	 */
	public synchronized Object remove(Object key) {

		final int entriesLen = this.count * 2;

		int i = 0;
		Object[] entries = this.entries;

		while (i < entriesLen) {

			if (entries[i].equals(key)) {

				Object value = entries[i + 1];

				// Set the new count. One less.
				int c = --this.count * 2;

				// Just copy over the empty place.
				System.arraycopy(entries, i + 2, entries, i, c - i);

				// And reset the places that became free.
				entries[c] = null;
				entries[c + 1] = null;

				return value;

			}

			i += 2;

		}

		return null;

	}

	/**
	 * Deletes all elements from the cache. Like reduce(0), but more performant.
	 */

	public synchronized void clear() {

		// Empty just means: Set all references to null, so they can be freed.

		int i = this.count * 2;

		final Object entries[] = this.entries;

		while (i > 0) {

			entries[--i] = null;

		}

		this.count = 0;
		// Also cleared so that put does not skip its scan on the strength of a miss from before
		// the clear.
		this.lastMissedKey = null;

	}

	/**
	 * @return Returns the count the numbers of elements stored in cache
	 */
	public int size() {
		return this.count;
	}

	/**
	 * Removes the oldest element.
	 */

	public synchronized void removeOldest() {

		// Remove in a fifo fashion.
		if (this.count > 0) {

			int i = this.count * 2;
			this.entries[i - 1] = null;
			this.entries[i - 2] = null;
			this.count--;

		}

	}

}
