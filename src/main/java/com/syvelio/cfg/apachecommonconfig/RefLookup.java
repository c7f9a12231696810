/*
 * Resolves a reference made of '#'-separated name=value parts to a string held in a registry's
 * properties file. With two parts, they name the properties file and the key. With three, the
 * first part also names the registry root path, which may be given as 'env:' followed by an
 * environment variable. The registry must already be instantiated, and any parse or lookup failure
 * throws a RuntimeException.
 */
package com.syvelio.cfg.apachecommonconfig;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.text.StrLookup;

public class RefLookup extends StrLookup {
    public static final String ENV_PREFIX = "env:";
    public static final String SEPARATOR = "#";

    @Override
    public String lookup(String varName) {
        String[] parts = varName.split(SEPARATOR);
        boolean jarModeRegistry = parts.length == 2;
        boolean specifiedRegistry = parts.length == 3;

        if ((!jarModeRegistry && !specifiedRegistry)) {
            throw new RuntimeException("Invalid ref '" + varName + "'");
        }

        int offset = 0;

        // With two parts, the offset of -1 moves the file and key reads from indexes 1 and 2 to 0
        // and 1, and regRootPath stays null.
        if (jarModeRegistry) {
            offset--;
        }

        String[] pieces = null;
        String regRootPath = null;

        if (specifiedRegistry) {
            // Only the text after '=' is kept; an empty value or one holding a second '=' gives a
            // piece count other than two and is rejected.
            pieces = parts[0].split("=");
            if (pieces.length != 2) {
                throw new RuntimeException("Invalid ref '" + varName + "'");
            }
            regRootPath = pieces[1];

            // For example, 'r=env:CFG#p=app#k=port' takes the root path from the CFG environment
            // variable, the file 'app' and the key 'port'.
            int index = regRootPath.indexOf(ENV_PREFIX);
            if (index == 0) {
                String envVarName = regRootPath.substring(ENV_PREFIX.length(), regRootPath.length());
                regRootPath = System.getenv(envVarName);

                if (regRootPath == null) {
                    throw new RuntimeException("Undefined environment varialble '" + envVarName + "'");
                }
            }
        }

        pieces = parts[1 + offset].split("=");
        if (pieces.length != 2) {
            throw new RuntimeException("Invalid ref '" + varName + "'");
        }
        String propName = pieces[1];

        pieces = parts[2 + offset].split("=");
        if (pieces.length != 2) {
            throw new RuntimeException("Invalid ref '" + varName + "'");
        }
        String key = pieces[1];

        Registry reg = Registry.getRegistry(regRootPath);

        if (reg == null) {
            throw new RuntimeException(
                    "Registry with rootPath: '" + regRootPath + "' is not instantiated before!");
        }

        PropertiesConfiguration pc = reg.getPropertiesConfiguration(propName);
        if (pc == null) {
            throw new RuntimeException("Invalid prop: '" + propName + "'");
        }
        
        String result = pc.getString(key);
        
        if (result == null) throw new RuntimeException("Key: '" + key + "' does not defined in properties: '" + propName + "'");

        return result;
    }
}
