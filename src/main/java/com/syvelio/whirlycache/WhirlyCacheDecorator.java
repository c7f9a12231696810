package com.syvelio.whirlycache;

import com.whirlycott.cache.CacheConfiguration;
import com.whirlycott.cache.CacheDecorator;
import com.whirlycott.cache.CacheMaintenancePolicy;
import com.whirlycott.cache.ManagedCache;

/**
 * Whirlycache's decorator with its managed cache opened to this package's adapter, and with a
 * live reconfiguration of the maximum size, tuner sleep time, policy and backend. The decorator
 * keeps its policy for good, so it is given one that forwards to a policy that can be replaced.
 */
public class WhirlyCacheDecorator extends CacheDecorator {

	public WhirlyCacheDecorator(ManagedCache managedCache, CacheConfiguration configuration,
			CacheMaintenancePolicy policy) {
		super(managedCache, configuration, new CacheMaintenancePolicy[] { new ForwardingPolicy(policy) });
	}

	public ManagedCache getManagedCache() {
		return managedCache;
	}

	/**
	 * Makes the named class through its public no-argument constructor.
	 */
	static <T> T newInstance(String className, Class<T> type) throws ReflectiveOperationException {
		return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
	}

	/**
	 * A backend of another class takes the entries over; the policy is made anew and trims to the
	 * new maximum size on the tuner's next pass; a new sleep time applies after the current sleep.
	 */
	@SuppressWarnings("unchecked")
	void reconfigure(CacheConfiguration configuration) throws ReflectiveOperationException {
		ManagedCache backend = managedCache;
		if (!backend.getClass().getName().equals(configuration.getBackend())) {
			backend = newInstance(configuration.getBackend(), ManagedCache.class);
			backend.putAll(managedCache);
		}
		CacheMaintenancePolicy policy = newInstance(configuration.getPolicy(), CacheMaintenancePolicy.class);
		policy.setCache(backend);
		policy.setConfiguration(configuration);
		setManagedCache(backend);
		configure(configuration);
		((ForwardingPolicy) getPolicy()).target = policy;
	}

	private static class ForwardingPolicy implements CacheMaintenancePolicy {
		private volatile CacheMaintenancePolicy target;

		ForwardingPolicy(CacheMaintenancePolicy target) {
			this.target = target;
		}

		public void setCache(ManagedCache cache) {
			target.setCache(cache);
		}

		public void setConfiguration(CacheConfiguration configuration) {
			target.setConfiguration(configuration);
		}

		public void performMaintenance() {
			target.performMaintenance();
		}
	}
}
