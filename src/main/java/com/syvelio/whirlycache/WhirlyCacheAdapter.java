/*
 * Adapts a whirlycott Cache to the CacheInt contract under a given name, passing lookups, stores,
 * removal, clearing and size straight through to it. The key and value views and the ratio and
 * report calls cast the wrapped cache to WhirlyCacheDecorator, so they work only when that
 * concrete type was passed in.
 */
package com.syvelio.whirlycache;

import com.whirlycott.cache.Cache;
import com.whirlycott.cache.Item;
import com.whirlycott.cache.ManagedCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class WhirlyCacheAdapter implements CacheInt {

	private String _name;
	private Cache _cache;
	
	public WhirlyCacheAdapter(String name, Cache cache) {
		_name = name;
		_cache = cache;
	}
	
	public String getName() {
		return _name;
	}

	public Object get(Object key) {
		return _cache.retrieve(key);
	}

	/**
	 * Reads the current value first, and the finally block stores the new one only after that
	 * read, so the caller gets the value held before this store.
	 */
	public Object put(Object key, Object value) {
		try {
			return get(key);
		} finally {
			_cache.store(key, value);
		}
	}
	
	public Object put(Object key, Object value, long expireTime) {
		try {
			return get(key);
		} finally {
			_cache.store(key, value, expireTime);
		}
	}

	public Object remove(Object key) {
		return _cache.remove(key);
	}
	
	public void clear() {
		_cache.clear();
	}

	public Set keySet() {
		WhirlyCacheDecorator cacheDecorator = (WhirlyCacheDecorator)_cache;
		ManagedCache mg = cacheDecorator.getManagedCache();
		return mg.keySet();
	}

	public Collection values() {
		WhirlyCacheDecorator cacheDecorator = (WhirlyCacheDecorator)_cache;
		ManagedCache mg = cacheDecorator.getManagedCache();
		// Unwraps each stored Item into its payload, so callers see the values they put rather
		// than the wrappers.
		Collection<Item> c = mg.values();
		Collection result = new ArrayList();
		for(Item item : c) {
			result.add(item.getItem());
		}
		return result;
	}

	public int size() {
		return _cache.size();
	}
	
	public float getAdaptiveRatio() {
		WhirlyCacheDecorator cacheDecorator = (WhirlyCacheDecorator)_cache;
		return cacheDecorator.getAdaptiveRatio();
	}
	
	public String getEfficiencyReport() {
		WhirlyCacheDecorator cacheDecorator = (WhirlyCacheDecorator)_cache;
		return cacheDecorator.getEfficiencyReport();
	}
}
