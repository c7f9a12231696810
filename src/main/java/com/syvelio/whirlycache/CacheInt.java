/*
 * Declares a named key-value cache contract: lookup, storing with or without an expiry, removal,
 * clearing, size, and key and value views.
 */
package com.syvelio.whirlycache;

import java.util.Collection;
import java.util.Set;

public interface CacheInt {
	public String getName();
	
	public Object get(Object key);
	
	public Object put(Object key, Object value);
	
	public Object put(Object key, Object data, long expire);
	
	public Object remove(Object key);
	
	public Set keySet();
	
	public Collection values();
	
	public void clear();
	
	public int size();
}
