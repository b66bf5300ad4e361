/*
 * Holds one saved city: its position, its names, and display values for its weather icon and
 * temperatures. Encode joins its eight fields with @ in a fixed order, and Decode reads them back
 * by position, so the two must change together.
 */
package com.welriza.weather.data;

public class CityData
{
    public static final String SPLITSTR = "@";
    public int _Id;
    public double _lat = 0;
    public double _lon = 0;
    public String _name = "-";
    public String _shortName = "-";
    public int _weatherIcon = 0;
    public String _maxTemp = "-";
    public String _minTemp = "-";



    public CityData() {}

    public CityData( int Id,  double lat, double lon, String name,String shortname) {
        Init(Id,lat,lon,name,shortname);
    }

    public void Init(int Id,  double lat, double lon, String name,String shortname)
    {
        _lat = lat;
        this._lon = lon;
        _name = name;
        _Id = Id;
        _shortName = shortname;
    }


    public String Encode()
    {
        String en = "";
        en += _Id + SPLITSTR;
        en += _lat + SPLITSTR;
        en += _lon + SPLITSTR;
        en += _name + SPLITSTR;
        en += _shortName + SPLITSTR;
        en += _weatherIcon + SPLITSTR;
        en += _maxTemp + SPLITSTR;
        en += _minTemp;
        return en;
    }

    /**
     * Expects all eight fields. split drops trailing empty strings, so an empty last field or an @
     * inside a name shifts or loses fields, and a parse or index exception can follow.
     */
    public void Decode(String En) {
        String[] arr = En.split(SPLITSTR);
        _Id = Integer.parseInt(arr[0]);
        _lat = Double.parseDouble(arr[1]);
        _lon = Double.parseDouble(arr[2]);
        _name = arr[3];
        _shortName = arr[4];
        _weatherIcon = Integer.parseInt(arr[5]);
        _maxTemp = arr[6];
        _minTemp = arr[7];
    }


}
