/*
 * Settings that DataMgr saves and loads as JSON through these public fields.
 */
package com.welriza.weather.data;

public class SettingData
{
    public int _praise = 0;
    public String _praiseVer = "";
    public int _usewp = 0;
}
