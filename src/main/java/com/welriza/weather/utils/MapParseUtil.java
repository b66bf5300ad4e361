/*
 * Turns a geocoding result's components into a city's displayed address and its short name.
 */
package com.welriza.weather.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MapParseUtil {
    /**
     * From a geocoding answer's address_components: [0] "Region,City" shown as the address and
     * [1] the city's name. Without a locality both are "".
     */
    public static String[] GetCityStreetStr(JSONArray address_components) {
        String city = "";
        String region = "";
        for (int i = 0; i < address_components.size(); i++) {
            JSONObject component = address_components.getJSONObject(i);
            JSONArray types = component.getJSONArray("types");
            // A later locality or level-1 area overwrites an earlier one. E.g. locality "San
            // Francisco" and area "California" give {"California,San Francisco", "San Francisco"}.
            if (types.contains("locality")) {
                city = component.getString("long_name");
            } else if (types.contains("administrative_area_level_1")) {
                region = component.getString("long_name");
            }
        }
        if (city.isEmpty()) {
            return new String[]{"", ""};
        }
        // Without a region, the city alone is the address.
        return new String[]{region.isEmpty() ? city : region + "," + city, city};
    }
}
