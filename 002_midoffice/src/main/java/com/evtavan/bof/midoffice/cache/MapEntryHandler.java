/*
 * Handles Map keys or values for the cache. Equality compares the maps entry by entry, the hash
 * code XORs the hashes of all keys and values, and serialization writes the whole map as one
 * object.
 */
package com.evtavan.bof.midoffice.cache;

import com.evtavan.xtrip.common.util.MiscUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

final class MapEntryHandler<K, V> implements CacheEntryHandler<Map<K, V>>{

	private static final long serialVersionUID = -5538524591983931198L;

	@Override
	public boolean equals(Map<K, V> value1, Map<K, V> value2){
		// A null on either side counts as unequal, even when both are null, and so do maps of
		// different sizes.
		if (value1 == null || value2 == null || value1.size() != value2.size()){
			return false;
		}

		for (Map.Entry<K, V> entry : value1.entrySet()){
			K key = entry.getKey();
			if (!value2.containsKey(key)){
				return false;
			}
			if (!MiscUtil.equals(entry.getValue(), value2.get(key))){
				return false;
			}
		}
		return true;
	}

	@Override
	public int getHashCode(Map<K, V> value){
		int result = 0;
		// XOR makes the result independent of iteration order. For example, a map whose key and
		// value are the same string contributes 0, because the two equal hashes cancel out.
		for (Map.Entry<K, V> entry : value.entrySet()){
			if (entry.getKey() != null){
				result ^= entry.getKey().hashCode();
			}
			if (entry.getValue() != null){
				result ^= entry.getValue().hashCode();
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<K, V> read(ObjectInputStream strm) throws IOException, ClassNotFoundException{
		return (Map<K, V>) strm.readObject();
	}

	@Override
	public void write(ObjectOutputStream strm, Map<K, V> data) throws IOException{
		strm.writeObject(data);
	}
}
