/*
 * Keeps a routing table, a list of rows each parsed by RouteUtils, and answers queries with the
 * resultKey value of the first row whose other conditions all match. The table comes either from
 * inline text split by a regex delimiter, or from a file that is loaded and then registered with
 * FileMonitor, whose fileChanged callbacks reload it. Each load builds a fresh list and assigns it
 * to the volatile field in one step.
 */
package com.syvelio.routing;

import com.syvelio.file.FileChangeListener;
import com.syvelio.file.FileMonitor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class RoutingTableLoader implements FileChangeListener {

    /**
     * Key whose condition holds the answer; it is skipped during matching and defaults to "GW".
     */
    private String resultKey = "GW";
    /**
     * Used as a regex by String.split; the default matches a newline character.
     */
    private String LINE_DELIMITER = "\\n";
    /**
     * Passed to FileMonitor when the file is registered.
     */
    private long refreshRate = 1000;

    private volatile ArrayList<Map<String, ComplexValue>> routingTable;
    private String sourceAddress = "";

    /**
     * With isFile the source is a path that is loaded and watched; otherwise it is the table text
     * itself. A file read failure is thrown as a RuntimeException.
     */
    public RoutingTableLoader(String source, boolean isFile) {
        if (isFile) {
            this.sourceAddress = source;
            try {
                this.initializeByFile(sourceAddress);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else
            initializeByString(source);
    }

    public RoutingTableLoader(String source, String resultKey, boolean isFile) {
        this(source, isFile);
        // Runs after this(...) has already loaded the table; this works because resultKey is read
        // only by getResponse, not during loading.
        this.resultKey = resultKey;
    }

    public void setResultKey(String key) {
        this.resultKey = key;
    }

    public void setLineDelimiter(String delim) {
        this.LINE_DELIMITER = delim;
    }

    private void initializeByString(String source) {
        ArrayList<Map<String, ComplexValue>> entries = new ArrayList<Map<String, ComplexValue>>();
        String[] lines = source.split(this.LINE_DELIMITER);
        for (String line : lines) {
            entries.add(RouteUtils.processLine(line));
        }
        this.routingTable = entries;
    }

    private void initializeByFile(String absoulotePath) throws IOException {
        // Loading comes before registering so the table exists before any change callback arrives.
        this.loadRoutingTable(absoulotePath);
        FileMonitor.getInstance().addFileChangeListener(this, absoulotePath, refreshRate);

    }

    private void loadRoutingTable(String filepath) throws IOException {
        ArrayList<Map<String, ComplexValue>> entries = new ArrayList<Map<String, ComplexValue>>();
        FileReader input = new FileReader(filepath);
        BufferedReader reader = new BufferedReader(input);
        String line;
        while ((line = reader.readLine()) != null) {
            entries.add(RouteUtils.processLine(line));
        }
        reader.close();
        // Assigned only after every line is read, so a read failure leaves the previous table in
        // place.
        this.routingTable = entries;
    }


    public String getResponse(Map<String, String> q) {
        // Example: rows [{GW=gw1,len>3}, {GW=gw2}] with q {len:"2"} fail row one because 2>3 is
        // false, then row two has no other keys and returns "gw2"; keys in q that a row doesn't
        // name are ignored, and null comes back when no row matches.
        for (int i = 0; i < this.routingTable.size(); i++) {
            Map<String, ComplexValue> row = this.routingTable.get(i);
            // A row without resultKey, such as a blank line, is skipped.
            if (row.get(this.resultKey) == null)
                continue;
            String getway = row.get(this.resultKey).getValue();
            Set<String> rowkeys = row.keySet();
            boolean result = true;
            for (String key : rowkeys) {
                if (resultKey.equals(key))
                    continue;
                // A row condition whose key is absent from q fails the whole row rather than being
                // skipped.
                if (!q.containsKey(key)) {
                    result = false;
                    break;
                } else {
                    if (!row.get(key).match(q.get(key))) {
                        result = false;
                        break;
                    }
                }


            }
            if (result)
                return getway;
        }
        return null;
    }


    @Override
    public void fileChanged(String filePath) {
        // On IOException the stack trace is printed and the old table stays in use.
        try {
            this.loadRoutingTable(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a loader from three inline lines and exits without querying it.
     */
    public static void main(String[] args) throws IOException {
        new RoutingTableLoader("1\n2\n33", false);
    }
}
