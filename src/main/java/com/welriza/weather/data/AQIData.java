/*
 * Holds one AQI entry as public fields (index, text, colour, description and background image id),
 * normally filled together by the five-argument constructor.
 */
package com.welriza.weather.data;

public class AQIData {
    public int  _Index;
    public String _aqistr;
    public int  _color;
    public String _descStr;
    public int _bgImgId;

    public AQIData() {};

    public AQIData( int index, String aqistr, int color,String descstr,int bgimgId)
    {
        _Index = index;
        _aqistr = aqistr;
        _color = color;
        _descStr = descstr;
        _bgImgId = bgimgId;
    }
}
