package com.syvelio.cfg;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Observer;
import java.util.Set;

/**
 * Configuration store addressed by a properties file name plus a key; every typed getter returns
 * null rather than a default when the key is absent.
 */
public interface RegistryInterface {

    /**
     * Gets root path of the registry
     * @return root directory path of the registry
     *         this is null for registries instantiated from jar
     *
     */
    String getRootPath();

    /** Returns the File Path if assosiated to the specified properties
     * @param fileName properties filename
     * @param key
     * @return
     */
    String getPath(String fileName, String key);

    /**
     * Returns the property as a string.
     *
     * @param fileName properties filename
     * @param key the property key
     * @return the matching string representation of the property or null
     * if there is no such property in configuration
     */
    String getString(String fileName, String key);

    /**
     * Returns the property as a short.
     *
     * @param fileName
     * @param key the property key
     * @return the matching short representation of the property or null
     * if there is no such property in configuration
     */
    Short getShort(String fileName, String key);

    /**
     * Returns the property as an int.
     *
     * @param fileName
     * @param key the property key
     * @return the matching int representation of the property or null
     * if there is no such property in configuration
     */
    Integer getInteger(String fileName, String key);

    /**
     * Returns the property as a boolean.
     *
     * @param fileName
     * @param key the property key
     * @return the matching boolean representation of the property or null
     * if there is no such property in configuration
     */
    Boolean getBoolean(String fileName, String key);

    /**
     * Returns the property as a long.
     * <p/>
     *
     * @param fileName
     * @param key the property key
     * @return the matching long representation of the property or null
     * if there is no such property in configuration
     */
    Long getLong(String fileName, String key);

    /**
     * Returns the property as a float, or null if there is no such property in configuration.
     */
    Float getFloat(String fileName, String key);

    /**
     * Returns the property as a double.
     *
     * @param fileName
     * @param key the property key
     * @return the matching double representation of the property or null
     * if there is no such property in configuration
     */
    Double getDouble(String fileName, String key);

    /**
     * Returns the property as a character.
     *
     * @param fileName
     * @param key the property key
     * @return the matching character representation of the property or null
     * if there is no such property in configuration
     */
    Character getCharacter(String fileName, String key);

    /**
     * Returns the property as a BigInteger.
     *
     * @param fileName
     * @param key the property key
     * @return the matching BigInteger representation of the property or
     * null if there is no such property in configuration
     */
    BigInteger getBigInteger(String fileName, String key);

    /**
     * Returns the property as a BigDecimal.
     *
     * @param fileName properties filename
     * @param key the property key
     * @return the matching BigDecimal representation of the property or
     * null if there is no such property in configuration
     */
    BigDecimal getBigDecimal(String fileName, String key);

    /**
     * Adds a new key to the named properties file; updateProperty changes an existing one.
     */
    void createProperty(String fileName, String key, Object value);

    void updateProperty(String fileName, String key, Object value);

    /**
     * Same as the three-argument form, with extra path segments that the implementation uses to
     * place the value.
     */
    void createProperty(String fileName, String key, Object value, String... path);

    void updateProperty(String fileName, String key, Object value, String... path);

    void deleteProperty(String fileName, String key);

    /**
     * Creates the named properties file in the registry; the returned object is implementation
     * specific.
     */
    Object createProperties(String fileName);

    /**
     * Removes the named properties file; the returned object is implementation specific.
     */
    Object deleteProperties(String fileName);

    /**
     * Observers are registered per properties file, so a change to one file notifies only that
     * file's observers.
     */
    void addObserver(String fileName, Observer observer);

    void deleteObserver(String fileName, Observer observer);

    /**
     * Tells whether the named file is being watched for changes.
     */
    boolean hasWatchOnFile(String fileName);

    /**
     * The argument names a section, which callers pass where other methods take a properties file
     * name.
     */
    Set keySet(String section);
}
