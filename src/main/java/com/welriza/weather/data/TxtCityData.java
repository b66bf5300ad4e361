/*
 * Holds one row of the bundled city table, with the name stored in three forms. Name picks one by
 * the device language and country from AppInfoUtil: zh with CN gives _name, any other zh gives
 * _twName, and every other language gives _enName.
 */
package com.welriza.weather.data;

import com.welriza.weather.utils.AppInfoUtil;

public class TxtCityData
{
    public int _id = 0;
    public int _type = 0;
    public String _name = "";
    public int _superId = 0;
    public Double _lat = 0.0;
    public Double _lon = 0.0;
    public String _shortName = "";
    public String _twName = "";
    public String _enName = "";
    public Boolean _giveup = false;

    public String Name()
    {
        String lan = AppInfoUtil.GetLan();
        String country = AppInfoUtil.GetCountry();
        if(lan.equals("zh")) {
            if (country.equals("CN"))
                return _name;
            return _twName;
        }
        if(lan.equals("en"))
            return _enName;
        return _enName;
    }
}
