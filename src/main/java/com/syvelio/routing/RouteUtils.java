/*
 * Parses one comma-separated routing line into a map from key to condition; RoutingTableLoader
 * runs it on every row it loads.
 */
package com.syvelio.routing;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class RouteUtils {
    private static final boolean returnDelim = false;

    private static final String delimator = ",";

    public static Map<String, ComplexValue> processLine(String row) {
        Map<String, ComplexValue> entries = new HashMap<String, ComplexValue>();
        // Trimming makes a blank line yield no tokens and so an empty map.
        row = row.trim();
        StringTokenizer tokenizer = new StringTokenizer(row, delimator, returnDelim);
        ComplexValue tmpVal = null;
        String key = "";
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            // Example: "GW=gw1,len>3" gives GW -> ('=', "gw1") and len -> ('>', "3"); a repeated
            // key keeps the later token.
            for (int i = 0; i < ComplexValue.operators.length; i++) {
                String opertor = String.valueOf(ComplexValue.operators[i]);
                if (token.contains(opertor)) {
                    tmpVal = new ComplexValue("", "");
                    // indexOf takes the first occurrence, so in "x=a=b" the value keeps the second
                    // '=' and becomes "a=b".
                    int indexOf = token.indexOf(ComplexValue.operators[i]);
                    // The key is everything before the operator.
                    key = token.substring(0, indexOf);
                    String value = token.substring(indexOf + 1);
                    tmpVal.setValue(value);
                    tmpVal.setOprator(opertor);
                    break;
                }
            }
            entries.put(key, tmpVal);
        }
        return entries;
    }
}
