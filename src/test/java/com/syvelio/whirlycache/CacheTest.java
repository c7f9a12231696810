/*
 * Exercises the WhirlyCacheManagerAdapter singleton: named caches are built from string config
 * maps, used as maps, reconfigured while live, trimmed by a background tuner, then destroyed or
 * shut down. Every test shares the instance from getInstance, so each uses its own cache names,
 * and shutdown in reservedNameAndBadConfigRefused empties the names of every cache then present.
 */
package com.syvelio.whirlycache;

import static org.junit.Assert.*;

import com.syvelio.Output;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class CacheTest {

	private static Map<String, String> config(int maxSize) {
		Map<String, String> config = new HashMap<String, String>();
		config.put(WhirlyCacheManagerAdapter.MAX_SIZE_KEY, "" + maxSize);
		config.put(WhirlyCacheManagerAdapter.TUNNER_SLEEPTIME_KEY, "1");
		config.put(WhirlyCacheManagerAdapter.BACKEND_IMPL_KEY, WhirlyCacheManagerAdapter.BACKEND_IMPL_CONCURRENT);
		config.put(WhirlyCacheManagerAdapter.POLICY_IMPL_KEY, WhirlyCacheManagerAdapter.POLICY_IMPL_FIFO);
		return config;
	}

	@Test
	public void namedCacheLifecycle() throws Exception {
		WhirlyCacheManagerAdapter manager = WhirlyCacheManagerAdapter.getInstance();
		CacheInt cache = manager.createCache("orders", config(10));
		assertSame(cache, manager.createCache("orders", config(99)));
		assertSame(cache, manager.getCache("orders"));
		assertEquals("orders", cache.getName());

		assertNull(cache.put("a", 1));
		assertEquals(1, cache.put("a", 2));
		cache.put("b", 3, 60000);
		assertEquals(2, cache.get("a"));
		assertEquals(2, cache.size());
		assertEquals(new HashSet<Object>(Arrays.asList("a", "b")), cache.keySet());
		assertEquals(new HashSet<Object>(Arrays.asList(2, 3)), new HashSet<Object>(cache.values()));
		assertEquals(3, cache.remove("b"));
		assertNull(cache.get("b"));
		cache.clear();
		assertEquals(0, cache.size());

		Map<?, ?> current = manager.getConfigOfExistingCache("orders");
		assertEquals(config(10), current);

		for (int i = 0; i < 6; i++)
			cache.put("k" + i, i);
		manager.reconfigExistingCache("orders", java.util.Collections.singletonMap(WhirlyCacheManagerAdapter.MAX_SIZE_KEY, "2"));
		assertEquals("2", manager.getConfigOfExistingCache("orders").get(WhirlyCacheManagerAdapter.MAX_SIZE_KEY));
		assertEquals("1", manager.getConfigOfExistingCache("orders").get(WhirlyCacheManagerAdapter.TUNNER_SLEEPTIME_KEY));
		// Trimming happens on the tuner's own time, so the size is polled every 100 ms for up to
		// 15 seconds before it is asserted.
		long deadline = System.currentTimeMillis() + 15000;
		while (cache.size() > 2 && System.currentTimeMillis() < deadline)
			Thread.sleep(100);
		assertTrue("the tuner trims to the new maximum", cache.size() <= 2);

		cache.get("k5");
		assertTrue(manager.getCacheNames().contains("orders"));
		assertTrue(manager.getAdaptiveRatio("orders") >= 0);
		assertTrue(manager.getEfficiencyReport("orders").startsWith("items: "));

		manager.destroy("orders");
		assertFalse(manager.getCacheNames().contains("orders"));
		assertNull(manager.getCache("orders"));
		assertThrows(RuntimeException.class, () -> manager.getConfigOfExistingCache("orders"));
		assertThrows(RuntimeException.class, () -> manager.getAdaptiveRatio("orders"));
		assertThrows(RuntimeException.class, () -> manager.reconfigExistingCache("orders", config(3)));
	}

	@Test
	public void reconfiguredPolicyAndBackendTakeOverTheEntries() throws Exception {
		WhirlyCacheManagerAdapter manager = WhirlyCacheManagerAdapter.getInstance();
		Map<String, String> lfu = config(10);
		lfu.put(WhirlyCacheManagerAdapter.POLICY_IMPL_KEY, WhirlyCacheManagerAdapter.POLICY_IMPL_LFU);
		CacheInt cache = manager.createCache("policies", lfu);
		cache.put("often", 1);
		cache.put("lately", 2);
		for (int i = 0; i < 3; i++)
			cache.get("often");
		// The pause puts time between the last read of "often" and the read of "lately". Under
		// LFU, "often" has more reads (3 against 1), but under LRU, "lately" was read last.
		Thread.sleep(1500);
		cache.get("lately");

		Map<String, String> lru = config(1);
		lru.put(WhirlyCacheManagerAdapter.POLICY_IMPL_KEY, WhirlyCacheManagerAdapter.POLICY_IMPL_LRU);
		lru.put(WhirlyCacheManagerAdapter.BACKEND_IMPL_KEY, WhirlyCacheManagerAdapter.BACKEND_IMPL_FAST);
		manager.reconfigExistingCache("policies", lru);
		long deadline = System.currentTimeMillis() + 15000;
		while (cache.size() > 1 && System.currentTimeMillis() < deadline)
			Thread.sleep(100);
		assertEquals("LRU keeps the one read last", new HashSet<Object>(Arrays.asList("lately")), cache.keySet());
		manager.destroy("policies");
	}

	@Test
	public void reservedNameAndBadConfigRefused() {
		WhirlyCacheManagerAdapter manager = WhirlyCacheManagerAdapter.getInstance();
		// The name "default" is refused for both create and reconfig.
		assertThrows(RuntimeException.class, () -> manager.createCache("default", null));
		assertThrows(RuntimeException.class, () -> manager.reconfigExistingCache("default", null));
		Map<String, String> bad = config(5);
		bad.put(WhirlyCacheManagerAdapter.POLICY_IMPL_KEY, "no.such.Policy");
		assertThrows(RuntimeException.class, () -> manager.createCache("bad", bad));
		// A create that fails on a bad policy class registers no cache under that name.
		assertNull(manager.getCache("bad"));

		manager.createCache("one", null);
		manager.createCache("two", config(5));
		// A null config gives the manager's default max size, written as a decimal string.
		assertEquals(Integer.toString(manager.getDefMaxSize()),
				manager.getConfigOfExistingCache("one").get(WhirlyCacheManagerAdapter.MAX_SIZE_KEY));
		manager.shutdown();
		assertTrue(manager.getCacheNames().isEmpty());
	}

	@Test
	public void mainRuns() throws Exception {
		// Runs main with no arguments and checks that its captured output names the cache
		// "[myCache]".
		String printed = Output.of(() -> WhirlyCacheManagerAdapter.main(new String[0]));
		assertTrue(printed, printed.contains("[myCache]"));
	}
}
