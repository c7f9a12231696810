/*
 * Starts a registry over the C:/reg directory and prints the keys of /a.properties and whether
 * /a.properties and /b.properties are watched.
 */
package com.syvelio.cfg.apachecommonconfig;

public class Test {

    public static void main(String[] args) throws Exception
    {
        // Null settings make the registry read registry-config.xml from C:/reg, or the classpath
        // copy if that file is absent.
        Registry reg = new Registry("C:/reg", null);

        String propName1 = "/a.properties";
        String propName2 = "/b.properties";
        String propName3 = "/c.properties";
        String propName4 = "/d.properties";
        String propName5 = "/e.xml";
        
        System.out.println(reg.keySet(propName1));
        System.out.println(reg.hasWatchOnFile(propName1));
        System.out.println(reg.hasWatchOnFile(propName2));
        
        System.exit(0);
        
        System.out.println(reg.getString(propName2, "key1"));
        System.out.println(reg.getString(propName2, "key1"));
        
        Thread.sleep(10000);
        System.out.println(reg.getString(propName2, "key1"));
        Thread.sleep(10000);
        System.out.println(reg.getString(propName2, "key1"));
    }
}
