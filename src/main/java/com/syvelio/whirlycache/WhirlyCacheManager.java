package com.syvelio.whirlycache;

import com.whirlycott.cache.Cache;
import com.whirlycott.cache.CacheConfiguration;
import com.whirlycott.cache.CacheException;
import com.whirlycott.cache.CacheMaintenancePolicy;
import com.whirlycott.cache.ManagedCache;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds named Whirlycache caches from a configuration alone, with no configuration file, and
 * keeps them by name until they are destroyed.
 */
public class WhirlyCacheManager {

	private static final WhirlyCacheManager instance = new WhirlyCacheManager();

	private final Map<String, WhirlyCacheDecorator> caches = new ConcurrentHashMap<String, WhirlyCacheDecorator>();

	private WhirlyCacheManager() {
	}

	public static WhirlyCacheManager getInstance() {
		return instance;
	}

	/**
	 * The backend and the policy are named by class: a ManagedCache and a CacheMaintenancePolicy,
	 * each with a public no-argument constructor.
	 */
	public Cache createCache(CacheConfiguration configuration) throws CacheException {
		try {
			ManagedCache managedCache = WhirlyCacheDecorator.newInstance(configuration.getBackend(), ManagedCache.class);
			CacheMaintenancePolicy policy = WhirlyCacheDecorator.newInstance(configuration.getPolicy(),
					CacheMaintenancePolicy.class);
			policy.setCache(managedCache);
			policy.setConfiguration(configuration);
			WhirlyCacheDecorator cache = new WhirlyCacheDecorator(managedCache, configuration, policy);
			caches.put(configuration.getName(), cache);
			return cache;
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new CacheException("Cannot create cache '" + configuration.getName() + "'", e);
		}
	}

	public void reconfigExistingCache(CacheConfiguration configuration) throws ReflectiveOperationException {
		caches.get(configuration.getName()).reconfigure(configuration);
	}

	public void destroy(String name) {
		WhirlyCacheDecorator cache = caches.remove(name);
		if (cache != null)
			cache.shutdown();
	}

	public void shutdown() {
		for (String name : new ArrayList<String>(caches.keySet()))
			destroy(name);
	}
}
