/*
 * Groups a named icon's index with its three variant icon ids, all set together by the
 * constructor.
 */
package com.welriza.weather.data;

//文件里的图标ID
public class IconData
{
    public String Name = "";
    public int Icon = 0;     //白天图
    public int nIcon = 0;    //晚上图
    public int sIcon = 0;    //夏天图
    public int Idx = 0;
    public IconData(String name, int Icon, int nIcon, int sIcon, int idx)
    {
        this.Name = name;
        this.Icon = Icon;
        this.nIcon = nIcon;
        this.sIcon = sIcon;
        this.Idx = idx;
    }
}
