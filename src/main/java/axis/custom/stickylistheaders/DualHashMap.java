/*
 * Keeps a one-to-one link between keys and values with two HashMaps, one for each direction, so
 * either side can be looked up.
 */
package axis.custom.stickylistheaders;

import java.util.HashMap;

class DualHashMap<TKey, TValue> {

	HashMap<TKey, TValue> mKeyToValue = new HashMap<TKey, TValue>();
	HashMap<TValue, TKey> mValueToKey = new HashMap<TValue, TKey>();

	public TValue get(TKey key) {
		return mKeyToValue.get(key);
	}

	public TKey getKey(TValue value) {
		return mValueToKey.get(value);
	}

	/**
	 * Clearing old pairs first keeps the link one-to-one: put(a,1) then put(b,1) drops a, leaving
	 * get(a) null and getKey(1) equal to b.
	 */
	public void put(TKey key, TValue value) {
		remove(key);
		removeByValue(value);
		mKeyToValue.put(key, value);
		mValueToKey.put(value, key);
	}

	public void remove(TKey key) {
		if (get(key) != null) {
			mValueToKey.remove(get(key));
		}
		mKeyToValue.remove(key);
	}

	public void removeByValue(TValue value) {
		if (getKey(value) != null) {
			mKeyToValue.remove(getKey(value));
		}
		mValueToKey.remove(value);
	}
}
