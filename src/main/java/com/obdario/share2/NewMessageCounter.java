/*
 * Counts new messages per key in a map stored as JSON under the preference key newMessageMap.
 * increment reads and parses that JSON with Gson, raises one count and writes the map back;
 * sumCounts totals a map such as the one increment returns; clear overwrites the stored JSON with
 * an empty string.
 */
package com.obdario.share2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

public class NewMessageCounter {
    SharePreferenceHelp prefs;
    Gson gson;

    public NewMessageCounter() {
        this.prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        this.gson = new Gson();
    }

    /**
     * Adds every value, so an empty map gives 0; each count is unboxed, so no entry may hold null.
     */
    public int sumCounts(Map<String, Integer> values) {
        int sum = 0;
        for (Map.Entry<String, Integer> entry: values.entrySet()) {
            sum += entry.getValue();
        }
        return sum;
    }

    /**
     * Example: with {"a":2} stored, increment("b") gives {"a":2,"b":1}, which is both saved and
     * returned; a blank stored string starts a new map with the key at 1.
     */
    public Map<String, Integer> increment(String key) {
        // Read the map saved in prefs, parse it from JSON and increase the count for the key
        Map<String, Integer> countMap = new HashMap<>();
        String map = prefs.getStringValue("newMessageMap");
        if (!StringUtils.isNullString(map)) {
            countMap = gson.fromJson(map, new TypeToken<Map<String, Integer>>(){}.getType());
            if (countMap == null || countMap.size() <= 0) {
                countMap.put(key, 1);
            } else {
                if (countMap.containsKey(key))
                    countMap.put(key, countMap.get(key) + 1);
                else
                    countMap.put(key, 1);
            }
        } else {
            countMap.put(key, 1);
        }
        if (countMap != null && countMap.size() > 0) {
            prefs.setStringValue("newMessageMap", gson.toJson(countMap));
        }
        return countMap;
    }

    public void clear() {
        prefs.setStringValue("newMessageMap", "");
    }
}
