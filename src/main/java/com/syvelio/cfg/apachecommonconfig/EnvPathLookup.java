/*
 * Resolves an environment variable the same way as EnvLookup, then rewrites it as a forward-slash
 * path.
 */
package com.syvelio.cfg.apachecommonconfig;

import org.apache.commons.lang.text.StrLookup;

public class EnvPathLookup extends StrLookup {
    private final static EnvLookup ENV_LOOKUP = new EnvLookup();

    public EnvPathLookup() {
    }

    @Override
    public String lookup(String varName) {
        String result = ENV_LOOKUP.lookup(varName);
        // Each backslash becomes a slash, so C:\app\cfg becomes C:/app/cfg.
        return result.replaceAll("[\\\\]", "/");
    }
}
