/*
 * Serves named properties files, either from files under a root directory or, with no root, from
 * classpath resources, and caches each loaded one by its name. The typed getters look a name up
 * through getPropertiesConfiguration, which loads and caches it on first use. In directory mode
 * the writers change the cached configuration and then write it back to its file. Names listed as
 * monitored in the RegistryConfig get a file listener, and fileChanged reloads the cached object
 * in place and then notifies the observers registered for that name. A static map keeps one
 * instance per root path: the constructor fills it and getRegistry reads it.
 */
package com.syvelio.cfg.apachecommonconfig;

import com.syvelio.cfg.RegistryInterface;
import com.syvelio.file.FileChangeListener;
import com.syvelio.file.FileMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.PropertiesConfigurationLayout;
import org.apache.commons.configuration.XMLPropertiesConfiguration;
import org.apache.commons.configuration.interpol.ConfigurationInterpolator;
import org.apache.commons.configuration.reloading.InvariantReloadingStrategy;

public class Registry implements RegistryInterface, FileChangeListener {

	public static final String DEF_CFG_FILE_NAME = "registry-config.xml";
	
	/**
	 * Classpath resource read for the settings when the root directory has no usable file of this
	 * name, and the only source tried in classpath mode.
	 */
	public static final String DEF_CFG_FILE_PATH = "/com/syvelio/psp/cfg/apachecommonconfig/" + DEF_CFG_FILE_NAME;
	
	/**
	 * Directory reads and writes files below rootPath; JarFile, chosen by a null root, only reads
	 * classpath resources, and every write method and addObserver throw in it.
	 */
	public static enum Mode { Directory, JarFile }

	/**
	 * Null in JarFile mode; otherwise an existing directory with no trailing '/'.
	 */
	private String rootPath;

	private RegistryConfig cfg;
	
	/**
	 * Observers per properties name, created on the first addObserver for that name.
	 */
	private Map<String, PropertiesObservable> obsvMap;
	
	/**
	 * Loaded configurations per properties name; a name whose file or resource is missing is
	 * stored with a null value, so every later lookup tries to load it again.
	 */
	private Map<String, PropertiesConfiguration> propConfMap;
	
	private Mode mode;
	
	/**
	 * One registry per root path, the null key standing for the classpath registry.
	 */
	private static Map<String, Registry> regMap = new HashMap<String, Registry>();
	
	static
	{
		// Registers the variable prefixes env, envpath and ref with the library's global
		// interpolator lookups, so values such as ${env:...} in any configuration are resolved
		// through these lookup objects when read.
		ConfigurationInterpolator.registerGlobalLookup("env", new EnvLookup());
		ConfigurationInterpolator.registerGlobalLookup("envpath", new EnvPathLookup());
		ConfigurationInterpolator.registerGlobalLookup("ref", new RefLookup());
	}
	
	public Registry(String rootPath, RegistryConfig cfg)
	{
		// The root goes first because it sets the mode that config reads to choose where the
		// settings come from; registration comes last, so a root that fails a check, or a second
		// registry for a taken root, leaves the map unchanged.
		setRootPath(rootPath);
		setCfg(cfg);
		config();
		synchronized(Registry.class)
		{
			Registry inUse = regMap.get(rootPath);
			if(inUse != null)
				throw new IllegalArgumentException("An instance of Registry with this rootPath='" + rootPath + "' already exists; use getRegistry() method to find it!");
			regMap.put(rootPath, this);
		}
	}

	/**
	 * Reads the map under the class lock that the constructor writes it under.
	 */
	public static synchronized Registry getRegistry(String rootPath)
	{
		return regMap.get(rootPath);
	}
	
	public RegistryConfig getCfg() {
		return cfg;
	}
	
	private void setCfg(RegistryConfig cfg) {
		this.cfg = cfg;
	}

	private Map<String, PropertiesObservable> getObsvMap()
	{
		return obsvMap;
	}

	public Map<String, PropertiesConfiguration> getPropConfMap() {
		return propConfMap;
	}

	@Override
	public String getRootPath() {
		return rootPath;
	}

	private void setRootPath(String rootPath) {
		// A null root selects classpath mode and leaves the field null, which getPath tests to
		// return values unchanged.
		if(rootPath == null)
			setMode(Mode.JarFile);
		else
		{
			setMode(Mode.Directory);
			// The trailing-slash rule matters because getFileName appends a name that begins with
			// '/', so root "C:/reg" and "/a.properties" give "C:/reg/a.properties".
			if(rootPath.endsWith("/"))
				throw new RuntimeException("The rootPath should not end with '/' : " + rootPath);
			File dir = new File(rootPath);
			if(!dir.exists())
				throw new RuntimeException("Cannot find the rootPath specified : " + rootPath);
			if(!dir.isDirectory())
				throw new RuntimeException("RootPath sould be a directory : " + rootPath);
			this.rootPath = rootPath;
		}
	}

	public Mode getMode() {
		return mode;
	}

	private void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * Finds the root inside the slash-normalised file name, comparing in lower case, and returns
	 * what follows it as it was given. For example, root "C:/reg" and file
	 * "C:\Reg\sub\A.properties" give "/sub/A.properties".
	 */
	private String extractPropName(String root, String fileName)
	{
		fileName = fileName.replaceAll("[\\\\]", "/");
		int idx = fileName.toLowerCase().indexOf(root.replaceAll("[\\\\]", "/").toLowerCase());
		return fileName.substring(idx + root.length());
	}

	/**
	 * Turns backslashes in the root into '/' and appends the name unchanged, so "C:\reg" and
	 * "/x/a.xml" give "C:/reg/x/a.xml".
	 */
	private String getFileName(String root, String propName)
	{
		return root.replaceAll("[\\\\]", "/") + propName;
	}
	
	private void config()
	{
		try
		{
			// An explicit cfg is kept as given; otherwise the root directory's settings file is
			// tried first and the classpath copy only if that left the config uninitialised, and
			// if both fail the RegistryConfig defaults stay, with no names watched.
			if(getCfg() == null)
			{
				RegistryConfig config = new RegistryConfig();				
				if(Mode.Directory == getMode())
					config.initWithXML(getRootPath() + "/" + DEF_CFG_FILE_NAME);
				if(!config.isInit())
					config.initWithXML(Registry.class.getResourceAsStream(DEF_CFG_FILE_PATH));
				setCfg(config);
			}
			obsvMap = new HashMap<String, Registry.PropertiesObservable>();
			propConfMap = new HashMap<String, PropertiesConfiguration>();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the raw stored value, or null with a console line when the named file or resource
	 * cannot be loaded; an absent key also gives null.
	 */
	public Object getProperty(String propName, String key)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		return propConf.getProperty(key);
	}

	@Override
	public String getPath(String propName, String key)
	{
		String configRoot = getRootPath();
		String path = getString(propName, key);
		if(path == null)
			return null;
		if (configRoot == null)
			return path;
		// A relative value gets a slash between root and value, so for root "C:/reg" and value
		// "x/y" the result is "C:/reg/x/y". Classpath mode returns the value unchanged.
		return configRoot + ((!path.startsWith("\\") && !path.startsWith("/")) ? "/" : "") + path;
	}

	@Override
	public String getString(String propName, String key)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		// The null default makes a missing key give null rather than an exception.
		return propConf.getString(key, null);
	}

	@Override
	public Short getShort(String propName, String key)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		return propConf.getShort(key, null);
	}

	@Override
	public Integer getInteger(String propName, String key)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		return propConf.getInteger(key, null);
	}

	@Override
	public Boolean getBoolean(String propName, String key)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		return propConf.getBoolean(key, null);
	}

	@Override
	public Long getLong(String propName, String key)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		return propConf.getLong(key, null);
	}

	@Override
	public Float getFloat(String propName, String key)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		return propConf.getFloat(key, null);
	}

	@Override
	public Double getDouble(String propName, String key)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		return propConf.getDouble(key, null);
	}

	/**
	 * Takes the first character of the string value, so "yes" gives 'y'; an empty or missing value
	 * gives null.
	 */
	@Override
	public Character getCharacter(String propName, String key)
	{
		String res = getString(propName, key);
		if(res == null || res.isEmpty())
			return null;
		return res.charAt(0);
	}

	@Override
	public BigInteger getBigInteger(String propName, String key)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		return propConf.getBigInteger(key);
	}

	@Override
	public BigDecimal getBigDecimal(String propName, String key)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		return propConf.getBigDecimal(key);
	}

	@Override
	public void createProperty(String propName, String key, Object value)
	{
		if(Mode.JarFile == getMode())
			throw new RuntimeException("Unsupported operation in mode " + getMode());
		if(Mode.Directory == getMode())
			updateProperty(propName, key, value);
	}

	@Override
	public void createProperty(String propName, String key, Object value, String... commentLines)
	{
		if(Mode.JarFile == getMode())
			throw new RuntimeException("Unsupported operation in mode " + getMode());
		if(Mode.Directory == getMode())
			updateProperty(propName, key, value, commentLines);
	}

	@Override
	public void updateProperty(String propName, String key, Object value)
	{
		if(Mode.JarFile == getMode())
			throw new RuntimeException("Unsupported operation in mode " + getMode());
		if(Mode.Directory == getMode())
		{
			// The configuration's own monitor guards the change, and the whole configuration is
			// then written back to its file under this registry's monitor.
			PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
			synchronized(propConf)
			{
				propConf.setProperty(key, value);
			}
			savePropertiesConfiguration(propConf, getRootPath(), propName);
		}
	}

	@Override
	public void updateProperty(String propName, String key, Object value, String... commentLines)
	{
		if(Mode.JarFile == getMode())
			throw new RuntimeException("Unsupported operation in mode " + getMode());
		if(Mode.Directory == getMode())
		{
			PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
			synchronized(propConf)
			{
				propConf.setProperty(key, value);
				if(commentLines.length > 0)
				{
					StringBuilder sb = new StringBuilder();
					// Non-null lines are joined with a newline and "# ", so {"a", null, "c"}
					// becomes "a\n# c"; the separator goes before every line except the one in
					// slot 0, and the key gets one blank line above its comment.
					for(int i=0;i<commentLines.length;i++)
					{
						if(commentLines[i] == null)
							continue;
						if(i != 0)
							sb.append("\n# ");
						sb.append(commentLines[i]);
					}
					if(sb.length() > 0)
					{
						PropertiesConfigurationLayout layout = propConf.getLayout();
						layout.setBlancLinesBefore(key, 1);
						layout.setComment(key, sb.toString());
					}
				}
			}
			savePropertiesConfiguration(propConf, getRootPath(), propName);
		}
	}

	@Override
	public void deleteProperty(String propName, String key)
	{
		if(Mode.JarFile == getMode())
			throw new RuntimeException("Unsupported operation in mode " + getMode());
		if(Mode.Directory == getMode())
		{
			// Removes the key from the cached configuration and rewrites the file without it.
			PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
			synchronized(propConf)
			{
				propConf.clearProperty(key);
			}
			savePropertiesConfiguration(propConf, getRootPath(), propName);
		}
	}

	@Override
	public PropertiesConfiguration createProperties(String propName)
	{
		if(Mode.JarFile == getMode())
			throw new RuntimeException("Unsupported operation in mode " + getMode());
		if(Mode.Directory == getMode())
			return createPropertiesConfiguration(getRootPath(), propName);
		return null;
	}

	@Override
	public PropertiesConfiguration deleteProperties(String propName)
	{
		if(Mode.JarFile == getMode())
			throw new RuntimeException("Unsupported operation in mode " + getMode());
		if(Mode.Directory == getMode())
			return deletePropertiesConfiguration(getRootPath(), propName);
		return null;
	}

	/**
	 * Double-checked load: the unlocked read serves cached names, and the second read under this
	 * registry's monitor keeps two threads from loading one name twice;
	 * loadPropertiesConfiguration takes the same monitor, which the thread already holds.
	 */
	public PropertiesConfiguration getPropertiesConfiguration(String propName)
	{
		Map<String, PropertiesConfiguration> propConfMap = getPropConfMap();
		PropertiesConfiguration propConf = propConfMap.get(propName);
		if(propConf == null)
		{
			synchronized(this)
			{
				propConf = propConfMap.get(propName);
				if(propConf == null)
				{
					propConf = loadPropertiesConfiguration(null, getRootPath(), propName, false);
					propConfMap.put(propName, propConf);
				}
			}
		}
		return propConf;
	}

	@Override
	public void addObserver(String propName, Observer observer)
	{
		if(Mode.JarFile == getMode())
			throw new RuntimeException("Unsupported operation in mode " + getMode());
		if(!getCfg().watch(propName))
			throw new RuntimeException("Properties '" + propName + "' is not in list of monitored properties(Look at " + DEF_CFG_FILE_NAME + ").");
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf != null)
		{
			Map<String, PropertiesObservable> obsvMap = getObsvMap();
			PropertiesObservable observable = obsvMap.get(propName);
			if(observable == null)
			{
				synchronized(this)
				{
					observable = obsvMap.get(propName);
					if(observable == null)
					{
						observable = new PropertiesObservable();
						obsvMap.put(propName, observable);
					}
				}
			}
			observable.addObserver(observer);
		}
	}

	@Override
	public void deleteObserver(String propName, Observer observer)
	{
		Map<String, PropertiesObservable> obsvMap = getObsvMap();
		PropertiesObservable observable = obsvMap.get(propName);
		if(observable != null)
			observable.deleteObserver(observer);
	}

	@Override
	public boolean hasWatchOnFile(String propName)
	{
		// Classpath resources never get a file listener, so classpath mode always answers false.
		if(Mode.JarFile == getMode())
			return false;
		return getCfg().watch(propName);
	}

	@Override
	public Set keySet(String propName)
	{
		PropertiesConfiguration propConf = getPropertiesConfiguration(propName);
		if(propConf == null)
		{
			System.out.println("Invalid Properties : " + propName);
			return null;
		}
		// Copies the keys into a new insertion-ordered set, so the result keeps the library's key
		// order and does not change with later edits.
		Iterator itr = propConf.getKeys();
		Set keySet = new LinkedHashSet();
		while(itr.hasNext())
			keySet.add(itr.next());
		return keySet;
	}
	
	/**
	 * Creates the directories named before the last '/' in propName: "/x/y/a.properties" under
	 * root "C:/reg" makes C:/reg/x/y, while "/a.properties" leaves an empty prefix and creates
	 * nothing; the name must contain a '/'.
	 */
	private synchronized void makeParentDirs(String root, String propName)
	{
		int idx = propName.lastIndexOf('/');
		String str = propName.substring(0, idx);
		str = str.trim();
		if("".equals(str))
			return;
		File dir = new File(getFileName(root, str));
		dir.mkdirs();
	}
	
	/**
	 * Acts only when the file is missing: it makes the parent directories, creates the file and
	 * saves an empty configuration into it, in XML properties format for names ending in .xml and
	 * plain properties otherwise, then adds a file listener if the name is watched; an existing
	 * file gives null, and I/O failures become RuntimeException.
	 */
	private synchronized PropertiesConfiguration createPropertiesConfiguration(String root, String propName)
	{
		PropertiesConfiguration propConf = null;
		try
		{
			if(Mode.JarFile == getMode())
				throw new RuntimeException("Unsupported operation in mode " + getMode());
			if(Mode.Directory == getMode())
			{
				String completePath = getFileName(root, propName);
				File file = new File(completePath);
				if(!file.exists())
				{
					makeParentDirs(root, propName);
					file.createNewFile();
					try(FileOutputStream fos = new FileOutputStream(file))
					{
						if(file.getName().endsWith(".xml"))
						{
							propConf = newInstanceOfXPC(propName);
							propConf.save(fos);
						}
						else
						{
							propConf = newInstanceOfPC(propName);
							propConf.save(fos);
						}
					}
					if(getCfg().watch(propName))
						FileMonitor.getInstance().addFileChangeListener(this, completePath, getCfg().getScanRate());
				}
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		return propConf;
	}

	/**
	 * Deletes empty directories upward from dirPath and stops at the root, comparing with '/'
	 * separators and ignoring case because File.getParent gives the platform separator; for root
	 * C:/reg after C:/reg/x/y/a.properties is deleted, y and then x go if empty, and the walk ends
	 * at C:/reg.
	 */
	private synchronized void cleanup(String dirPath)
	{
		if(dirPath.replaceAll("[\\\\]", "/").equalsIgnoreCase(getRootPath().replaceAll("[\\\\]", "/")))
			return;
		File dir = new File(dirPath);
		if(dir.isDirectory())
		{
			if(dir.list().length == 0)
			{
				dir.delete();
				cleanup(dir.getParent());
			}
		}
	}
	
	/**
	 * Nothing happens when the file is missing; otherwise the listener is removed before the file
	 * is deleted and the cached entry dropped, and errors are printed rather than thrown, so a
	 * failed delete still returns normally.
	 */
	private synchronized PropertiesConfiguration deletePropertiesConfiguration(String root, String propName)
	{
		Map<String, PropertiesConfiguration> propConfMap = getPropConfMap();
		PropertiesConfiguration propConf = propConfMap.get(propName);
		try
		{
			if(Mode.JarFile == getMode())
				throw new RuntimeException("Unsupported operation in mode " + getMode());
			if(Mode.Directory == getMode())
			{
				String completePath = getFileName(root, propName);
				File file = new File(completePath);
				if(file.exists())
				{
					if(getCfg().watch(propName))
						FileMonitor.getInstance().removeFileChangeListener(this, completePath);
					file.delete();
					if(propConf != null)
						propConfMap.remove(propName);
					cleanup(file.getParent());
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return propConf;
	}
	
	private XMLPropertiesConfiguration newInstanceOfXPC(String propName)
	{
		XMLPropertiesConfiguration xpc = new XMLPropertiesConfiguration();
		initPropertiesConfiguration(xpc, propName);
		return xpc;
	}
	
	private PropertiesConfiguration newInstanceOfPC(String propName)
	{
		PropertiesConfiguration pc = new PropertiesConfiguration();
		initPropertiesConfiguration(pc, propName);
		return pc;
	}
	
	/**
	 * Auto-save is off so each change reaches the file only through savePropertiesConfiguration;
	 * delimiter parsing is off so a value such as "a,b" stays one string instead of a list; the
	 * invariant strategy never reloads by itself, leaving reloads to fileChanged.
	 */
	private void initPropertiesConfiguration(PropertiesConfiguration pc, String propName)
	{
		pc.setAutoSave(false);
		pc.setDelimiterParsingDisabled(true);
		pc.setReloadingStrategy(new InvariantReloadingStrategy());
	}
	
	/**
	 * Fills a new configuration, or refills the one passed in; when the resource or file is
	 * missing, the passed value comes back unchanged, which is null on a first load, and any
	 * failure becomes RuntimeException.
	 */
	private synchronized PropertiesConfiguration loadPropertiesConfiguration(PropertiesConfiguration _propConf, String root, String propName, boolean isFileChangeEvent)
	{
		PropertiesConfiguration propConf = _propConf;
		try
		{
			if(Mode.JarFile == getMode())
			{
				// In classpath mode propName is read as a resource path; with its leading '/' it
				// is looked up from the classpath root.
				try(InputStream in = Registry.class.getResourceAsStream(propName))
				{
					if(in != null)
					{
						if(propName.endsWith(".xml"))
						{
							if(propConf == null)
								propConf = newInstanceOfXPC(propName);
							// Cleared first because load adds to the keys already present rather
							// than replacing them.
							propConf.clear();
							propConf.load(in);
						}
						else
						{
							if(propConf == null)
								propConf = newInstanceOfPC(propName);
							propConf.clear();
							propConf.load(in);
						}
					}
				}
			}
			else if(Mode.Directory == getMode())
			{
				String completePath = getFileName(root, propName);
				File file = new File(completePath);
				if(file.exists())
				{
					if(propConf == null)
					{
						try(FileInputStream fis = new FileInputStream(file))
						{
							propConf = file.getName().endsWith(".xml") ? newInstanceOfXPC(propName) : newInstanceOfPC(propName);
							propConf.load(fis);
						}
						// The file name is set after loading so that a later reload can call
						// load() with no stream and reread the same file.
						propConf.setFileName(completePath);
					}
					else
					{
						// Under the lock that the configuration's own reads take, so no reader sees it
						// cleared.
						synchronized(propConf.getReloadLock())
						{
							propConf.clear();
							propConf.load();
						}
					}
					// A reload from fileChanged does not add the listener again.
					if(!isFileChangeEvent)
					{
						if(getCfg().watch(propName))
							FileMonitor.getInstance().addFileChangeListener(this, completePath, getCfg().getScanRate());
					}
				}
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		return propConf;
	}

	/**
	 * Rewrites the whole file from the configuration; a file that no longer exists is not
	 * recreated, and the call then does nothing.
	 */
	private synchronized void savePropertiesConfiguration(PropertiesConfiguration propConf, String root, String propName)
	{
		try
		{
			if(Mode.JarFile == getMode())
				throw new RuntimeException("Unsupported operation in mode " + getMode());
			if(Mode.Directory == getMode()) 
			{
				String completePath = getFileName(root, propName);
				File file = new File(completePath);
				if(file.exists())
				{
					try(FileOutputStream fos = new FileOutputStream(file))
					{
						propConf.save(fos);
					}
				}
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Maps the changed path back to its properties name, reloads the cached configuration in place
	 * so every holder of that object sees the new values, then notifies that name's observers with
	 * the name as argument; a name never loaded is not loaded here, but its observers are still
	 * told.
	 */
	@Override
	public void fileChanged(String fileName)
	{
		String propName = extractPropName(getRootPath(), fileName);

		Map<String, PropertiesConfiguration> propConfMap = getPropConfMap();
		PropertiesConfiguration propConf = propConfMap.get(propName);
		if(propConf != null)
			loadPropertiesConfiguration(propConf, getRootPath(), propName, true);

		Map<String, PropertiesObservable> obsvMap = getObsvMap();
		PropertiesObservable observable = obsvMap.get(propName);
		if(observable != null)
		{
			// notifyObservers does nothing unless the changed flag is set, hence setChanged first.
			observable.setChanged();
			observable.notifyObservers(propName);
		}
	}
	
	/**
	 * Observable.setChanged is protected; this override makes it public so fileChanged can set the
	 * flag from outside the subclass.
	 */
	private static class PropertiesObservable extends Observable
	{
		@Override
		public void setChanged() {
			super.setChanged();
		}
	}
}
