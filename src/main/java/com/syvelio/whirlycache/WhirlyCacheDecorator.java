package com.syvelio.whirlycache;

import com.whirlycott.cache.CacheConfiguration;
import com.whirlycott.cache.CacheDecorator;
import com.whirlycott.cache.CacheMaintenancePolicy;
import com.whirlycott.cache.ManagedCache;

/**
 * Whirlycache's decorator with its managed cache opened to this package's adapter, and with a
 * live reconfiguration of the maximum size and tuner sleep time.
 */
public class WhirlyCacheDecorator extends CacheDecorator {

	public WhirlyCacheDecorator(ManagedCache managedCache, CacheConfiguration configuration,
			CacheMaintenancePolicy policy) {
		super(managedCache, configuration, new CacheMaintenancePolicy[] { policy });
	}

	public ManagedCache getManagedCache() {
		return managedCache;
	}

	/**
	 * The policy trims to the new maximum size on the tuner's next pass; a new sleep time applies
	 * after the current sleep.
	 */
	void reconfigure(CacheConfiguration configuration) {
		configure(configuration);
		getPolicy().setConfiguration(configuration);
	}
}
