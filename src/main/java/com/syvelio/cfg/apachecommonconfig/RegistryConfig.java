/*
 * Holds the registry's settings: two cache sizes, the file scan interval in milliseconds and the
 * properties names to monitor, each keeping its default until an XML document supplies it. The
 * document is read with XOM; after a successful read every further init call returns at once,
 * while a missing file, a null stream or a parse error leaves it uninitialised so the caller can
 * try another source.
 */
package com.syvelio.cfg.apachecommonconfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

public class RegistryConfig {

	private boolean init = false;
	private int entryCacheSize = 1000;
	private int propCacheSize = 100;
	private int scanRate = 500;
	private Map<String, Boolean> watchMap;

	public int getEntryCacheSize() {
		return entryCacheSize;
	}

	private void setEntryCacheSize(int entryCacheSize) {
		this.entryCacheSize = entryCacheSize;
	}

	public int getPropCacheSize() {
		return propCacheSize;
	}

	private void setPropCacheSize(int propCacheSize) {
		this.propCacheSize = propCacheSize;
	}

	private Map<String, Boolean> getWatchMap() {
		if (watchMap == null)
			watchMap = new HashMap<String, Boolean>();
		return watchMap;
	}

	/**
	 * Names must match the <properties> text exactly, such as "/a.properties"; unlisted names give
	 * false.
	 */
	public boolean watch(String propName)
	{
		Boolean res = getWatchMap().get(propName);
		if(res == null)
			res = false;
		return res;
	}
	
	public int getScanRate() {
		return scanRate;
	}

	private void setScanRate(int scanRate) {
		this.scanRate = scanRate;
	}

	public void initWithXML(InputStream in)
	{
		try
		{
			if(isInit())
				return;
			if(in == null)
				return;
			Builder builder = new Builder();
			Document document = builder.build(in);
			Element rootNode = document.getRootElement();
			Element elem;
			elem = rootNode.getFirstChildElement("entry-cache-size");
			if(elem != null)
				setEntryCacheSize(Integer.parseInt(elem.getValue()));
			elem = rootNode.getFirstChildElement("prop-cache-size");
			if(elem != null)
				setPropCacheSize(Integer.parseInt(elem.getValue()));
			elem = rootNode.getFirstChildElement("scan-rate-millis");
			if(elem != null)
				setScanRate(Integer.parseInt(elem.getValue()));
			// Each <properties> child under <monitor> adds its text as a watched name, so
			// <monitor><properties>/a.properties</properties></monitor> makes
			// watch("/a.properties") true.
			elem = rootNode.getFirstChildElement("monitor");
			if(elem != null)
			{
				Elements elems = elem.getChildElements("properties");
				for(int i=0;i<elems.size();i++)
				{
					elem = elems.get(i);
					getWatchMap().put(elem.getValue(), true);
				}
			}
			in.close();
			setInit(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void initWithXML(String cfgXmlPath)
	{
		try
		{
			if(isInit())
				return;
			File cfgXml = new File(cfgXmlPath);
			if(!cfgXml.exists())
				return;
			try(InputStream in = new FileInputStream(cfgXml))
			{
				initWithXML(in);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean isInit() {
		return init;
	}

	private void setInit(boolean init) {
		this.init = init;
	}
}
