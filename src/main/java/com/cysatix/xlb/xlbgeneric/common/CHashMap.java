/*
 * Map-like store kept as two parallel lists, so keys keep their insertion order and can also be
 * read by position. Duplicate keys are accepted and lookups scan the key list.
 */
package com.cysatix.xlb.xlbgeneric.common;

import java.util.ArrayList;

public class CHashMap<K, V>  {
	private ArrayList<K> mKeys;
	private ArrayList<V> mValues;

	public CHashMap() {
		mKeys = new ArrayList<K>();
		mValues = new ArrayList<V>();
	}

	public void put(K key, V value) {
		mKeys.add(key);
		mValues.add(value);
	}

    /**
     * Inserts the pair at the front, which shifts every existing position up by one, so indexes
     * from keyAt change.
     */
    public void append(K key, V value) {
        mKeys.add(0, key);
        mValues.add(0,value);
    }
	
	public K keyAt(int position){
		if(mKeys == null || mKeys.size() <= 0
				|| position<0 || position>=mKeys.size()){
			return null;
		}
		return mKeys.get(position);
	}

	/**
	 * Finds the first key equal to the argument and returns the value at the same index. A later
	 * duplicate is therefore never reached, and a missing key yields null.
	 */
	public V get(K key) {
		int index = mKeys.indexOf(key);

		if (index > -1) {
			return mValues.get(index);
		}
		return null;
	}

	public int size() {
		return mKeys != null ? mKeys.size() : 0;
	}
}
