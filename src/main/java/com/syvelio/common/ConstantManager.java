/*
 * Holds one shared configuration registry and forwards typed lookups to it, each addressed by a
 * property-file name and a key. The registry root is resolved once, on the first getInstance call.
 * setRootPath can later replace the registry, and every lookup and observer call after that goes
 * to the new one. Overloads that take a default return it whenever the registry yields null. The
 * instance also holds a data source and a lookup cache that is built lazily.
 */
package com.syvelio.common;

import com.syvelio.cfg.RegistryInterface;
import com.syvelio.cfg.apachecommonconfig.Registry;
import com.syvelio.whirlycache.CacheInt;
import com.syvelio.whirlycache.WhirlyCacheManagerAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import javax.sql.DataSource;

public class ConstantManager
{
	/**
	 * This variable is checked first when resolving the registry root.
	 */
	public static final String REGISTRY_ROOT_PATH_ENV = "SYVELIO_REGISTRY_ROOT_PATH";
	/**
	 * Used as a base when the root variable is absent; the relative path below is appended to it.
	 */
	public static final String WEBLOGIC_DOMAIN_HOME = "DOMAIN_HOME";
	public static final String REGISTRY_RELATIVE_ROOT_PATH_DEF_VALUE = "/config/psp";
	/**
	 * Last resort, used when neither environment variable is set.
	 */
	public static final String REGISTRY_ROOT_PATH_DEF_VALUE = "C:/bea/user_projects/domains/base_domain/config/psp";
  private RegistryInterface registry;

  /**
   * Assigned only through setLookupDatasource; this class never creates it.
   */
  private DataSource lookupDatasource;
  /**
   * Built on first use by getLookupCache, under the instance lock.
   */
  private CacheInt lookupCache = null;
  
  /**
   * Singleton object.
   */
  private static volatile ConstantManager uniqueInstance = null;
  
  /**
   * Resolves the root in this order: SYVELIO_REGISTRY_ROOT_PATH, then DOMAIN_HOME plus
   * "/config/psp", then the fixed default path. The last two cases print a warning to standard
   * error. For example, if only DOMAIN_HOME is set, to /d, the root becomes /d/config/psp.
   */
  private ConstantManager()
  {
  	String finalPath = System.getenv(REGISTRY_ROOT_PATH_ENV);
  	String domainHome = System.getenv(WEBLOGIC_DOMAIN_HOME);
  	if( finalPath == null ){
  		if( domainHome == null)
  		{
	  		System.err.println("**** WARNING : The environment variable '" + REGISTRY_ROOT_PATH_ENV
	  				+ "' is not set using default path(" + REGISTRY_ROOT_PATH_DEF_VALUE + ") for registry root. ****");
	  		finalPath = REGISTRY_ROOT_PATH_DEF_VALUE;
  		}
  		else
  		{
  			finalPath = domainHome + REGISTRY_RELATIVE_ROOT_PATH_DEF_VALUE;
  			System.err.println("**** WARNING : The environment variable '" + REGISTRY_ROOT_PATH_ENV
	  				+ "' is not set using probable path(" + finalPath + ") for registry root. ****");
  		}
  	}
    // If building the registry from that path throws, the error is printed and a registry with no
    // root path is used instead, reported as jar mode. A failure in that fallback propagates out
    // of getInstance.
    try {
    	registry = new Registry(finalPath,null);
		} catch (Exception e) {
			System.err.println(e);
			System.out.println("Using jar mode for finding constants.");
			registry = new Registry(null,null);
		}
    
  }

  /**
   * Replaces the registry directly, without the constructor's fallback, so any exception from
   * building it reaches the caller.
   */
  public void setRootPath(String rootPath) {
  	this.registry = new Registry(rootPath, null);
	}
  
  public void setLookupDatasource(DataSource lookupDatasource) {
		this.lookupDatasource = lookupDatasource;
	}
  
  public RegistryInterface getRegistry() {
		return registry;
	}

   public DataSource getLookupDatasource() {
		return lookupDatasource;
	}
  
  /**
   * Every lookup fetches the registry at call time, so a setRootPath made in between takes effect
   * immediately.
   */
  public String getPath(String propName, String key)
  {
	  RegistryInterface registry = getRegistry();
    return registry.getPath( propName, key);
  }

  public String getString( String propName, String key)
  {
	  RegistryInterface registry = getRegistry();
	    return registry.getString( propName, key);
  }
  
  public Integer getInteger( String propName, String key)
  {
	  RegistryInterface registry = getRegistry();
	    return registry.getInteger( propName, key);
  }
  
  public Boolean getBoolean( String propName, String key)
  {
	  RegistryInterface registry = getRegistry();
	    return registry.getBoolean( propName, key);
  }
  
  public Long getLong( String propName, String key)
  {
	  RegistryInterface registry = getRegistry();
	    return registry.getLong( propName, key);
  }
  
  public Float getFloat( String propName, String key)
  {
  	RegistryInterface registry = getRegistry();
  	return registry.getFloat( propName, key);
  }
  
  public Double getDouble( String propName, String key)
  {
  	RegistryInterface registry = getRegistry();
  	return registry.getDouble( propName, key);
  }
  
  public Character getCharacter( String propName, String key)
  {
  	RegistryInterface registry = getRegistry();
  	return registry.getCharacter( propName, key);
  }
  
  /**
   * The default replaces only a null from the registry. For instance, getInteger(p, k, 5) returns
   * 5 when the registry gives null, and the stored value otherwise.
   */
  public String getString( String propName, String key, String defVal)
  {
  	RegistryInterface registry = getRegistry();
  	String val = registry.getString( propName, key);
	    return val == null ? defVal : val;
  }
  
  public Integer getInteger( String propName, String key, Integer defVal)
  {
	  RegistryInterface registry = getRegistry();
	  Integer val = registry.getInteger( propName, key);
	    return val == null ? defVal : val;
  }
  
  public Boolean getBoolean( String propName, String key, Boolean defVal)
  {
	  RegistryInterface registry = getRegistry();
	  Boolean val = registry.getBoolean( propName, key);
	  return val == null ? defVal : val;
  }
  
  public Long getLong( String propName, String key, Long defVal)
  {
	  RegistryInterface registry = getRegistry();
	  Long val = registry.getLong( propName, key);
	  return val == null ? defVal : val;
  }
  
  public Float getFloat( String propName, String key, Float defVal)
  {
  	RegistryInterface registry = getRegistry();
  	Float val = registry.getFloat( propName, key);
  	return val == null ? defVal : val;
  }
  
  public Double getDouble( String propName, String key, Double defVal)
  {
  	RegistryInterface registry = getRegistry();
  	Double val = registry.getDouble( propName, key);
  	return val == null ? defVal : val;
  }
  
  public Character getCharacter( String propName, String key, Character defVal)
  {
  	RegistryInterface registry = getRegistry();
  	Character val = registry.getCharacter( propName, key);
  	return val == null ? defVal : val;
  }
  
  /**
   * Observers are registered per property name on the registry object current at call time.
   */
  public void addObserver( String propName, Observer observer)
  {
    RegistryInterface registry = getRegistry();
    registry.addObserver( propName, observer);
  }
  
  public void deleteObserver( String propName, Observer observer)
  {
    RegistryInterface registry = getRegistry();
    registry.deleteObserver( propName, observer);
  }
  
  public boolean hasWatchOnFile( String propName)
  {
    RegistryInterface registry = getRegistry();
    return registry.hasWatchOnFile( propName);
  }
  
  /**
   * Returns the raw Set of keys the registry reports for that property name.
   */
  public Set keySet( String propName)
  {
	    RegistryInterface registry = getRegistry();
	    return registry.keySet( propName);
  }

  /**
   * The first check skips locking once the instance exists. The second check, under the class
   * lock, stops two racing first callers from each constructing an instance.
   */
  public static ConstantManager getInstance() {
	  if( uniqueInstance == null ) {
		  synchronized (ConstantManager.class) {
			  if( uniqueInstance == null ) {
				  uniqueInstance = new ConstantManager();
			  }
		  }
	  }
	  return uniqueInstance;
  }

  /**
   * Creates the cache once through WhirlyCacheManagerAdapter, named after this class plus
   * ".lookupCache". Size, tuner sleep, backend and maintenance policy are passed as string
   * settings. The unlocked check skips the lock after creation.
   */
  private CacheInt getLookupCache() {
	if( lookupCache == null ){
		synchronized (this) {
			if( lookupCache == null ){
				Map<String, String> cacheConfig= new HashMap<String, String>();
				cacheConfig.put(WhirlyCacheManagerAdapter.MAX_SIZE_KEY, "500");
				cacheConfig.put(WhirlyCacheManagerAdapter.TUNNER_SLEEPTIME_KEY, "300");
				cacheConfig.put(WhirlyCacheManagerAdapter.BACKEND_IMPL_KEY, WhirlyCacheManagerAdapter.BACKEND_IMPL_CONCURRENT);
				cacheConfig.put(WhirlyCacheManagerAdapter.POLICY_IMPL_KEY, WhirlyCacheManagerAdapter.POLICY_IMPL_LFU);
				lookupCache = WhirlyCacheManagerAdapter.getInstance()
				.createCache(ConstantManager.class.getName()+".lookupCache",
										cacheConfig
				);
			}
		}
	}
	return lookupCache;
}

  
}
