/*
 * Resolves a variable name to the value of the environment variable with that name, as a Commons
 * Lang StrLookup.
 */
package com.syvelio.cfg.apachecommonconfig;

import org.apache.commons.lang.text.StrLookup;

public class EnvLookup extends StrLookup {
    public EnvLookup() {
    }

    @Override
    public String lookup(String varName) {
        String result = System.getenv(varName);

        // An unset variable raises an exception rather than returning null.
        if (result == null) {
            throw new RuntimeException("Undefined environment variable: '" + varName + "'");
        }
        return result;
    }
}
