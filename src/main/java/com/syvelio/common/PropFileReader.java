/*
 * Resolves a properties file name against the directory of the running jar or class folder, and
 * loads that file into a Properties object.
 */
package com.syvelio.common;

import java.io.FileReader;
import java.util.Properties;

public class PropFileReader {
    /**
     * This method returns the true name of properties file. If the file is in the same
     * folder of jar file, absolut name will be returned, otherwise it will return the same name.
     *
     * @param name properties file name
     */
    public static String getFilePath(String name) {

        // Only a drive-letter form such as "C:\" or "C:/" counts as absolute; other names are
        // resolved against the code location.
        if (name.contains(":\\") || name.contains(":/")) {
            return name;
        }
        String configFilePath = PropFileReader.class.getProtectionDomain().getCodeSource().getLocation().getPath();

        // For "/opt/app/lib/app.jar" this keeps "/opt/app/lib/", so "conf.properties" resolves
        // beside the jar.
        if (configFilePath.endsWith(".jar")) {
            configFilePath = configFilePath.substring(0, configFilePath.lastIndexOf('/') + 1);
        }

        configFilePath += name;
        configFilePath = configFilePath.replace("//", "/");

        // Everything up to and including "!" is dropped.
        if (configFilePath.contains("!")) {
            configFilePath = configFilePath.substring(configFilePath.indexOf("!") + 1);
        }

        // Only %20 is decoded; other URL escapes stay as they are.
        configFilePath = configFilePath.replace("%20", " ");
        System.out.println("Looking for file here : " + configFilePath);
        return configFilePath;
    }


    public static Properties init(String name) {
        String configFilePath = getFilePath(name);
        Properties props = new Properties();
        try (FileReader reader = new FileReader(configFilePath)) {
            props.load(reader);
        } catch (Exception e) {
            System.out.println("[" + name + "] File Is Not Found!");
            // Any read failure, not only a missing file, yields null instead of an exception.
            return null;
        }
        return props;
    }

}
