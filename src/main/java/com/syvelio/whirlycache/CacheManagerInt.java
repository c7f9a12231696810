/*
 * Declares name-based management of caches: creating, reconfiguring, fetching and destroying them,
 * reading their configuration, adaptive ratio and efficiency report, and shutting everything down.
 */
package com.syvelio.whirlycache;

import java.util.Map;
import java.util.Set;

public interface CacheManagerInt {

	public Set<String> getCacheNames();

	public CacheInt createCache(String cacheName, Map configuration);

	public void reconfigExistingCache(String cacheName, Map configuration);
	
	public CacheInt getCache(String cacheName);
	
	public Map getConfigOfExistingCache(String cacheName);
	
	public float getAdaptiveRatio(String cacheName);
	
	public String getEfficiencyReport(String cacheName);
	
	public void destroy(String cacheName);

	public void shutdown();
}
