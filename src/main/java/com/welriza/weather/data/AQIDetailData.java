/*
 * Pairs a name with an integer value, both public and writable.
 */
package com.welriza.weather.data;

public class AQIDetailData {
    public String _name;
    public int _value;
    public AQIDetailData() {}

    public AQIDetailData(String name,int value) {
        _name = name;
        _value = value;
    }
}
