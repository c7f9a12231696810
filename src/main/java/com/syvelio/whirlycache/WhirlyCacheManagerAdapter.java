/*
 * Keeps one process-wide registry of named Whirlycache caches. Each cache is wrapped in a
 * WhirlyCacheAdapter and paired with the CacheConfiguration it was built from. createCache and
 * reconfigExistingCache turn caller-supplied string maps into a configuration: createCache starts
 * from fixed defaults (concurrent backend, LFU policy, size 1000, tuner sleep 10), while reconfig
 * starts from the cache's stored configuration. The result goes to the shared WhirlyCacheManager,
 * and lookups, reports and config read-back go through the namedCaches map. getInstance must run
 * before any of this, since it creates that map and binds the manager.
 */
package com.syvelio.whirlycache;

import com.whirlycott.cache.Cache;
import com.whirlycott.cache.CacheConfiguration;
import com.whirlycott.cache.CacheException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WhirlyCacheManagerAdapter implements CacheManagerInt {
    private static volatile WhirlyCacheManagerAdapter instance;
    private static WhirlyCacheManager _cacheManager;
    /**
     * Registry keyed by cache name, created in getInstance. Entries are added only by createCache,
     * removed by destroy and cleared by shutdown.
     */
    private static Map<String, Entry> namedCaches;
    /**
     * Reserved name that createCache and reconfigExistingCache both refuse with a
     * RuntimeException.
     */
    private static final String DEF_CACH_NAME = "default";
    private static final int DEF_TUNER_SLEEP = 10;
    private static final int DEF_MAX_SIZE = 1000;
    /**
     * Keys of the config maps; their values must be Strings, and the two numeric ones are parsed
     * with Integer.parseInt.
     */
    public static final String BACKEND_IMPL_KEY = "BACKEND_IMPL_KEY";
    public static final String POLICY_IMPL_KEY = "POLICY_IMPL_KEY";
    public static final String MAX_SIZE_KEY = "MAX_SIZE_KEY";
    public static final String TUNNER_SLEEPTIME_KEY = "TUNNER_SLEEPTIME_KEY";
    public static final String BACKEND_IMPL_CONCURRENT = "com.whirlycott.cache.impl.ConcurrentHashMapImpl";
    public static final String BACKEND_IMPL_FAST = "com.whirlycott.cache.impl.FastHashMapImpl";
    public static final String POLICY_IMPL_FIFO = "com.whirlycott.cache.policy.FIFOMaintenancePolicy";
    public static final String POLICY_IMPL_LRU = "com.whirlycott.cache.policy.LRUMaintenancePolicy";
    public static final String POLICY_IMPL_LFU = "com.whirlycott.cache.policy.LFUMaintenancePolicy";

    /**
     * If the name is already registered, the existing adapter is returned and cacheConfig is
     * ignored. Otherwise defaults plus overrides are built, the manager creates the cache, and the
     * entry is registered. Being synchronized keeps two callers from both creating the same name.
     * If the manager throws CacheException, it is rethrown wrapped and nothing is registered.
     */
    public synchronized WhirlyCacheAdapter createCache(String cacheName, Map cacheConfig){
        if(DEF_CACH_NAME.equals(cacheName))
            throw new RuntimeException("Choose another cache name, the name "+DEF_CACH_NAME+" is reserved for internal use.");
        Entry ent = namedCaches.get(cacheName);
        WhirlyCacheAdapter cache = (ent==null)?null:ent.getCache();
        if(ent==null) {
            CacheConfiguration ccfg = getCacheConf(cacheName, cacheConfig);
            Cache wcache = null;
            try {
                wcache = _cacheManager.createCache(ccfg);
            } catch (CacheException e) {
                throw new RuntimeException(e);
            }
            cache = new WhirlyCacheAdapter(cacheName,wcache);
            ent = new Entry(cache,ccfg);
            namedCaches.put(cacheName, ent);
        }
        return cache;
    }
    /**
     * getCacheConf writes the overrides into the stored CacheConfiguration object itself. The
     * Entry therefore holds the new values even if the manager call then fails. Example: stored
     * max size 5 plus MAX_SIZE_KEY "10" leaves the entry at 10.
     */
    public void reconfigExistingCache(String cacheName, Map newCacheConfig){
        if(DEF_CACH_NAME.equals(cacheName))
            throw new RuntimeException("Choose another cache name, the name "+DEF_CACH_NAME+" is reserved for internal use.");
        Entry ent = namedCaches.get(cacheName);
        WhirlyCacheAdapter cache = (ent==null)?null:ent.getCache();
        if(cache==null)
            throw new RuntimeException("There is no cache called '"+cacheName+"' for reconfig operation.");
        CacheConfiguration ccfg = ent.getCacheConfig();
        ccfg = getCacheConf(cacheName,newCacheConfig,ccfg);
        try {
            _cacheManager.reconfigExistingCache(ccfg);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public WhirlyCacheAdapter getCache(String cacheName){
        Entry ent = namedCaches.get(cacheName);
        return (ent==null)?null:ent.getCache();
    }
    /**
     * The registry entry is dropped only after the manager's destroy returns; if that throws, the
     * name stays registered.
     */
    public void destroy(String cacheName){
        try {
            _cacheManager.destroy(cacheName);
            namedCaches.remove(cacheName);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * The registry is cleared only after the manager shuts down without throwing.
     */
    public void shutdown(){
        try {
            _cacheManager.shutdown();
            namedCaches.clear();
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }
    /**
     * Both this and getEfficiencyReport throw for an unknown name instead of returning null,
     * unlike getCache.
     */
    public float getAdaptiveRatio(String cacheName){
        Entry ent = namedCaches.get(cacheName);
        WhirlyCacheAdapter cache = (ent==null)?null:ent.getCache();
        if(cache==null)
            throw new RuntimeException("There is no cache called '"+cacheName+"'.");
        return cache.getAdaptiveRatio();
    }
    public String getEfficiencyReport(String cacheName){
        Entry ent = namedCaches.get(cacheName);
        WhirlyCacheAdapter cache = (ent==null)?null:ent.getCache();
        if(cache==null)
            throw new RuntimeException("There is no cache called '"+cacheName+"'.");
        return cache.getEfficiencyReport();
    }
    /**
     * Read-only view over the live ConcurrentHashMap key set, so later creates and destroys show
     * through it.
     */
    public Set<String> getCacheNames(){
        return Collections.unmodifiableSet(namedCaches.keySet());
    }
    @SuppressWarnings("rawtypes")	
	public Map getConfigOfExistingCache(String cacheName){
        Entry ent = namedCaches.get(cacheName);
        if(ent==null)
            throw new RuntimeException("There is no cache called '"+cacheName+"'.");
        CacheConfiguration _cacheConfig = ent.getCacheConfig();
        Map<String,String> cacheConfig = new HashMap<String,String>();
        cacheConfig.put(BACKEND_IMPL_KEY,_cacheConfig.getBackend());
        cacheConfig.put(POLICY_IMPL_KEY,_cacheConfig.getPolicy());
        cacheConfig.put(TUNNER_SLEEPTIME_KEY,""+_cacheConfig.getTunerSleepTime());
        cacheConfig.put(MAX_SIZE_KEY,""+_cacheConfig.getMaxSize());
        return cacheConfig;
    }

    public static WhirlyCacheManagerAdapter getInstance(){
        // Double-checked lazy init; namedCaches is assigned inside the lock before the volatile
        // instance, so the registry exists whenever instance is set.
        if(instance==null){
            synchronized (WhirlyCacheManagerAdapter.class) {
                if(instance==null) {
                    namedCaches = new ConcurrentHashMap<String,Entry>();
                    instance = new WhirlyCacheManagerAdapter();
                }
            }
        }
        return instance;
    }
    /**
     * Runs once, inside getInstance's lock, and binds the static manager reference that every
     * other method uses.
     */
    private WhirlyCacheManagerAdapter(){
        _cacheManager = WhirlyCacheManager.getInstance();
    }
    private String getDefBackend(){
        return BACKEND_IMPL_CONCURRENT;
    }
    private String getDefPolicy(){
        return POLICY_IMPL_LFU;
    }
    public int getDefMaxSize(){
        return DEF_MAX_SIZE;
    }
    public int getDefTunnerSleeptime(){
        return DEF_TUNER_SLEEP;
    }
    /**
     * A new object is built per call so that no two caches share one configuration that reconfig
     * would mutate.
     */
    private CacheConfiguration getDefaulCacheConf(String cacheName){
        CacheConfiguration ccfg = new CacheConfiguration();
        ccfg.setName(cacheName);
        ccfg.setBackend(getDefBackend());
        ccfg.setPolicy(getDefPolicy());
        ccfg.setTunerSleepTime(getDefTunnerSleeptime());
        ccfg.setMaxSize(getDefMaxSize());
        return ccfg;
    }
    @SuppressWarnings("rawtypes")
	private CacheConfiguration getCacheConf(String cacheName, Map cacheConfig){
        CacheConfiguration ccfg = getDefaulCacheConf(cacheName);
        return getCacheConf(cacheName,cacheConfig,ccfg);
    }
    @SuppressWarnings("rawtypes")
	private CacheConfiguration getCacheConf(String cacheName, Map cacheConfig, CacheConfiguration ccfg){
        if(cacheConfig==null) return ccfg;

        String val = (String)cacheConfig.get(BACKEND_IMPL_KEY);
            if(val!=null)
                ccfg.setBackend(val);
        val = (String)cacheConfig.get(POLICY_IMPL_KEY);
            if(val!=null)
                ccfg.setPolicy(val);
        val = (String)cacheConfig.get(TUNNER_SLEEPTIME_KEY);
            if(val!=null)
                ccfg.setTunerSleepTime(Integer.parseInt(val));
        val = (String)cacheConfig.get(MAX_SIZE_KEY);
            if(val!=null)
                ccfg.setMaxSize(Integer.parseInt(val));
        return ccfg;
    }

    /**
     * Pairs an adapter with its configuration; the configuration is the same object that
     * reconfigExistingCache updates in place.
     */
    private static class Entry{
        private WhirlyCacheAdapter cache;
        private CacheConfiguration cacheConfig;
        public Entry(WhirlyCacheAdapter cache, CacheConfiguration cacheConfig) {
            this.cache = cache;
            this.cacheConfig = cacheConfig;
        }

        public WhirlyCacheAdapter getCache() {
            return cache;
        }

        public void setCache(WhirlyCacheAdapter cache) {
            this.cache = cache;
        }

        public CacheConfiguration getCacheConfig() {
            return cacheConfig;
        }

        public void setCacheConfig(CacheConfiguration cacheConfig) {
            this.cacheConfig = cacheConfig;
        }
    }

    public static void main(String[] args) throws Exception{
        test();
    }
    /**
     * Creates a FIFO cache with max size 3, puts four entries, prints the remaining values and
     * destroys the cache.
     */
    public static void useCase() throws Exception{
        CacheManagerInt cacheManager = WhirlyCacheManagerAdapter.getInstance();

        @SuppressWarnings("rawtypes")
        Map cacheConfig = new HashMap();
        cacheConfig.put(MAX_SIZE_KEY,""+3);
        cacheConfig.put(TUNNER_SLEEPTIME_KEY,""+5);
        cacheConfig.put(BACKEND_IMPL_KEY,BACKEND_IMPL_CONCURRENT);
        cacheConfig.put(POLICY_IMPL_KEY,POLICY_IMPL_FIFO);

        CacheInt cache = cacheManager.createCache("myCache",cacheConfig);

        cache.put("a",1);
        cache.put("b",2);
        cache.put("c",3);
        cache.put("d",4);

        System.out.println(cache.values());
        cacheManager.destroy("myCache");
    }
    /**
     * Creates a FIFO cache of size 5 filled with five entries and prints its values twice, 6000 ms
     * apart.
     */
    public static void test() throws Exception{
        CacheManagerInt cacheManager = WhirlyCacheManagerAdapter.getInstance();

        @SuppressWarnings("rawtypes")
		Map cacheConfig = new HashMap();
            cacheConfig.put(MAX_SIZE_KEY,""+5);
            cacheConfig.put(TUNNER_SLEEPTIME_KEY,""+5);
            cacheConfig.put(BACKEND_IMPL_KEY,BACKEND_IMPL_CONCURRENT);
            cacheConfig.put(POLICY_IMPL_KEY,POLICY_IMPL_FIFO);

        CacheInt cache = cacheManager.createCache("myCache",cacheConfig);

        cache.put("a",1);
        cache.put("b",2);
        cache.put("c",3);
        cache.put("d",4);
        cache.put("f",5);

        System.out.println(cache.values());
        Thread.sleep(6000);
        System.out.println(cache.values());

        // i%5 cycles through a, b, c, d and f, so each key is read 20 times in the 100 iterations
        // before the ratio and report are printed.
        for(int i=0;i<100;i++){
            switch (i%5){
                case 0:
                    cache.get("a");break;
                case 1:
                    cache.get("b");break;
                case 2:
                    cache.get("c");break;
                case 3:
                    cache.get("d");break;
                case 4:
                    cache.get("f");break;
            }
        }
        System.out.println(getInstance().getAdaptiveRatio("myCache"));
        System.out.println(getInstance().getEfficiencyReport("myCache"));
        System.out.println(getInstance().getCacheNames());
        cacheManager.destroy("myCache");
    }
}
