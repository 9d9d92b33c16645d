package com.ralvalix.jkezt.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Key/values pair store.
 */
public final class KeyValueStore {
	/**
	 * The list of store entries.
	 */
	List entries = new ArrayList();

	/**
	 * Searches for key/value pair in given key/value pairs store.
	 * 
	 * @param key
	 *            key to be found
	 * @return value associated to the specified key (if any, null otherwise).
	 */
	public final String getValue(String key) {
		// Scans in insertion order, so when a key repeats, the first pair added wins. Returns null
		// when no pair matches, including on an empty store.
		Iterator itStoreEntries = entries.iterator();

		while (itStoreEntries.hasNext()) {
			KeyValuePair keyValuePair = (KeyValuePair) itStoreEntries.next();

			if (keyValuePair.getKey().equals(key)) {
				return (keyValuePair.getValue());
			}
		}

		return (null);
	}
}
