/*
 * Pairs a city index with a notify index, both set by the constructor.
 */
package com.welriza.weather.data;

public class CityLocInfo {
    public int _cityIdx = -2;
    public int _notifyIdx = -3;
    public CityLocInfo(int cityIdx,int notifyIdx) {
        _cityIdx = cityIdx;
        _notifyIdx = notifyIdx;
    }
}
