/*
 * Loads the city table from the bundled city.txt asset and keeps it in memory. It also stores
 * settings, account, wallpaper and image data as files under one folder on external storage. Load
 * must run first with an Activity, because the asset is opened through its resources; it fills the
 * city list and map and then may replace the shared settings object. Plain files go through write
 * and read, and the encrypted ones go through writeaes and readaes, which wrap those two with keys
 * from GData. The image helpers keep downloaded images in a tmp subfolder and fall back to a
 * remote URL.
 */
package com.welriza.weather.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welriza.weather.GData;
import com.tozny.crypto.android.AesCbcWithIntegrity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class DataMgr {
    /**
     * Root of every path this class builds: this folder, then DIR, then the file name.
     */
    public static final String SDCardPath = "/mnt/sdcard";
    /**
     * Single shared instance that holds the city table; the file helpers are static and need no
     * instance.
     */
    public static DataMgr Ins = new DataMgr();
    public static String DIR = "NWData";
    Activity _act = null;

    /**
     * Cities in file order for listing; the map below holds the same rows keyed by id for
     * GetCityData.
     */
    ArrayList<TxtCityData> _cityDataArr = new ArrayList<TxtCityData>();
    Map<Integer, TxtCityData> _mapCityData = new HashMap<>();


    public ArrayList<TxtCityData> GetAllTxtCityData() {
        return _cityDataArr;
    }

    /**
     * _act is stored first because LoadCity opens the asset through it; settings load after the
     * city table.
     */
    public void Load(Activity act) {
        _act = act;
        LoadCity();
        LoadSettingData();
    }

    /**
     * Returns true when no loaded city has id as its parent, found by a linear scan; an id that is
     * not in the table also gives true.
     */
    public Boolean IsChildEmpty(int id) {
        for (int i = 0; i < _cityDataArr.size(); i++) {
            if (_cityDataArr.get(i)._superId != id) continue;
            return false;
        }
        return true;
    }

    /**
     * Each line is tab separated: id, type, name, parent id, lat, lon, short name, tw name, en
     * name and a give-up flag.
     */
    void LoadCity() {
        // Loading again (each start of LaunchActivity and MainActivity) replaces the table.
        _cityDataArr.clear();
        // A line with fewer than ten fields or a non-numeric number field throws an exception that
        // is not an IOException, so it leaves Load instead of being caught here.
        try {
            InputStream istr = _act.getResources().getAssets().open("city.txt");
            InputStreamReader isr = new InputStreamReader(istr, "utf-8");
            BufferedReader reader = new BufferedReader(isr);
            String buffer = "";
            while ((buffer = reader.readLine()) != null) {
                String[] arr = buffer.split("\t");
                TxtCityData city = new TxtCityData();
                city._id = Integer.parseInt(arr[0].trim());
                city._type = Integer.parseInt(arr[1].trim());
                city._name = arr[2];
                city._superId = Integer.parseInt(arr[3].trim());
                // A row without coordinates copies its parent's, which works only if the parent is
                // already in the map; otherwise the id is printed and lat and lon stay 0.0.
                if (!arr[4].isEmpty()) {
                    city._lat = Double.parseDouble(arr[4].trim());
                    city._lon = Double.parseDouble(arr[5].trim());
                } else {
                    TxtCityData superCity = GetCityData(city._superId);
                    if (superCity != null) {
                        city._lat = superCity._lat;
                        city._lon = superCity._lon;
                    } else
                        System.out.print(city._id);
                }
                city._shortName = arr[6];
                city._twName = arr[7];
                city._enName = arr[8];
                // Rows flagged 1 are parsed but dropped, so GetCityData cannot find them and later
                // rows cannot take coordinates from them.
                city._giveup = arr[9].trim().equals("1");
                if (city._giveup) continue;
                _cityDataArr.add(city);
                _mapCityData.put(city._id, city);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces GData._SettingData only when the file has content; a missing file, unmounted
     * storage or a read error leaves the current settings in place.
     */
    void LoadSettingData() {
        String jsonStr = read("setting");
        if (jsonStr != null && !jsonStr.isEmpty())
            GData._SettingData = JSON.parseObject(jsonStr, SettingData.class);
    }

    public void SaveSetting() {
        String jsonStr = JSON.toJSONString(GData._SettingData);
        write("setting", jsonStr);
    }


    public TxtCityData GetCityData(int id) {
        return _mapCityData.get(id);
    }


    /**
     * Overwrites the file with content plus a line break. It does nothing when storage is not
     * mounted, and write errors are only printed, so the caller cannot tell that a save failed.
     */
    public static void write(String fileName, String content) {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {// 如果SDcard存在
            File dir = new File(SDCardPath + File.separator + DIR
                    + File.separator + fileName);// 指定文件路径
            if (!dir.getParentFile().exists()) {// 如果父级目录不存在，先创建父级目录
                dir.getParentFile().mkdirs();// 如果目录存在，mkdir创建一次，mkdirs创建全部路径
            }

            PrintStream ps = null;
            try {
                ps = new PrintStream(new FileOutputStream(dir, false));// false参数表示：不追加内容，每次覆盖写入
                ps.println(content);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
        }
    }

    /**
     * Encrypts content with keys built from GData.SaveKey and writes the cipher text's string form
     * through write; any failure is swallowed and nothing is written.
     */
    public static void writeaes(String fileName, String content) {
        try {
            AesCbcWithIntegrity.SecretKeys key = AesCbcWithIntegrity.keys(GData.SaveKey);
            AesCbcWithIntegrity.CipherTextIvMac cipThis = AesCbcWithIntegrity.encrypt(content, key);
            write(fileName, cipThis.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Returns the whole file as one string, "" when the file does not exist, and null when storage
     * is unmounted or reading fails; as a side effect it also creates the folder.
     */
    public static String read(String fileName) {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {// 如果SDcard存在
            File dir = new File(SDCardPath + File.separator + DIR
                    + File.separator + fileName);
            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }
            if (dir.exists() == false) return "";
            StringBuilder sb = new StringBuilder();
            Scanner reader = null;
            try {
                // The \A delimiter makes the whole file one token, so one next call reads it all;
                // an empty file has no token and yields "".
                reader = new Scanner(new FileInputStream(dir)).useDelimiter("\\A");
                if (reader.hasNext())
                    sb.append(reader.next());
                // The text comes back as written, without the line break that write adds.
                return sb.toString().replaceFirst("\n$", "");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null)
                    reader.close();
            }
        }
        return null;
    }

    /**
     * Reverses writeaes. A missing or empty file, unmounted storage, a wrong key or a failed
     * integrity check all return "" instead of throwing.
     */
    public static String readaes(String fileName) {
        try {
            AesCbcWithIntegrity.SecretKeys decryptionKey = AesCbcWithIntegrity.keys(GData.SaveKey);
            String txt = read(fileName);
            if (txt == null || txt == "")
                return "";
            AesCbcWithIntegrity.CipherTextIvMac cipThis = new AesCbcWithIntegrity.CipherTextIvMac(txt);
            return AesCbcWithIntegrity.decryptString(cipThis, decryptionKey);
        } catch (Exception e) {
            return "";
        }
    }

    public static void SaveAccJson() {
        writeaes("acc.json", GData._AccJson.toJSONString());
    }

    /**
     * Leaves GData._AccJson unchanged when nothing could be read or decrypted.
     */
    public static void ReadAccJson() {
        String buf = readaes("acc.json");
        if (buf == null || buf == "") return;
        GData._AccJson = JSONObject.parseObject(buf);
    }


    public static void SaveMyWPJson() {
        writeaes("mywp.json", GData._MyWPJson.toJSONString());
    }

    /**
     * Replaces GData._MyWPJson only when decryption yields text.
     */
    public static void ReadMyWPJson() {
        String buf = readaes("mywp.json");
        if (buf == null || buf == "") return;
        GData._MyWPJson = JSONArray.parseArray(buf);
        System.out.print(GData._MyWPJson.toJSONString());
    }


    public static void SaveDevJson() {
        writeaes("dev.json", GData._DevJson.toJSONString());

    }

    public static void ReadDevJson() {
        GData._DevJson = JSONObject.parseObject(readaes("dev.json"));
    }

    /**
     * Searches the in-memory GData.WallPaperJsonArr by its id field first, then the plain file
     * WP_<id>; for example, id 12 reads NWData/WP_12. Returns null if neither source has it.
     */
    public static JSONObject LoadWallPaper(int id) {
        for (int i = 0; i < GData.WallPaperJsonArr.size(); i++) {
            JSONObject json = GData.WallPaperJsonArr.get(i);
            if (json.getIntValue("id") == id)
                return json;
        }
        String jsonStr = read("WP_" + id);
        if (jsonStr != null && jsonStr != "") {
            return JSON.parseObject(jsonStr);
        }
        return null;
    }



    /**
     * True only for a JSONArray with no elements; null, objects and empty objects all give false.
     */
    public static Boolean IsEmptyJson(Object obj) {
        if (obj instanceof JSONArray) {
            JSONArray arr = (JSONArray)obj;
            if (arr.size() == 0)
                return true;
        }
        return false;
    }

    /**
     * Appends to GData.WallPaperJsonArr each buyWP entry that LoadWallPaper can resolve. The keys
     * must be integer wallpaper ids, and an empty buyWP array means there is nothing to load.
     */
    public static void LoadAllWallPaper(){
        if (GData._AccJson == null) return;
        if (IsEmptyJson(GData._AccJson.get("buyWP"))) return;
        Set<Map.Entry<String,Object>> mapset = GData._AccJson.getJSONObject("buyWP").entrySet();
        for(Map.Entry<String,Object> entry :mapset ){
            int id = Integer.parseInt(entry.getKey());
            JSONObject json = DataMgr.LoadWallPaper(id);
            if (json==null)
                continue;
            GData.WallPaperJsonArr.add(json);
        }
    }

    /**
     * Returns the isuse flag stored under the matching buyWP key, or false when there is no
     * account data, no bought wallpaper or no matching key.
     */
    public static Boolean IsUseWallpaper(int wallpaperId){
        if (GData._AccJson == null) return false;
        if (IsEmptyJson(GData._AccJson.get("buyWP"))) return false;
        Set<Map.Entry<String,Object>> mapset = GData._AccJson.getJSONObject("buyWP").entrySet();
        for(Map.Entry<String,Object> entry :mapset ){
            int id = Integer.parseInt(entry.getKey());
            if (id != wallpaperId)
                continue;
            JSONObject json = (JSONObject)entry.getValue();
            if (json==null)
                continue;
            return json.getBoolean("isuse");
        }
        return false;
    }



    public static Boolean IsLocalImage(String url) {
        String path = GetLocalImgPath(url);
        File f = new File(path);
        if (!f.exists())
            return false;
        return true;
    }


    /**
     * Removes every slash from the url and places the result under NWData/tmp, so wp/12/a.jpg
     * becomes /mnt/sdcard/NWData/tmp/wp12a.jpg.
     */
    public static String GetLocalImgPath(String url) {
        url = url.replace("/", "");
        return SDCardPath + File.separator + DIR
                + File.separator + "tmp"+File.separator + url;
    }

    public static String GetLocalImgUrlPath(String url) {
        return "file://" + GetLocalImgPath(url);
    }

    /**
     * After deletion IsLocalImage turns false, so GetImgPath falls back to the remote URL.
     */
    public void DeleteLoacalImg(String url) {
        String path = GetLocalImgPath(url);
        File f = new File(path);
        if (f.exists())
            f.delete();
    }

    public static String GetRemoteImgPath(String url) {
        return GData.RemoteURL + url;
    }

    public static String GetImgPath(String url) {
        if (IsLocalImage(url))
            return GetLocalImgUrlPath(url);
        return GetRemoteImgPath(url);
    }

    /**
     * Returns null when the cached file is missing; BitmapFactory.decodeFile also returns null for
     * data it cannot decode.
     */
    public static Bitmap getPicture(String key) {
        try {
            String path = GetLocalImgPath(key);
            File f = new File(path);
            if (!f.exists())
                return null;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves to the same flattened path that getPicture reads, always as JPEG at quality 100 and
     * overwriting any earlier file; errors are printed, not thrown.
     */
    public static void savePicture(String key, Bitmap value) {
        String path = GetLocalImgPath(key);
        File fileName = new File(path);
        try {
            if (!fileName.getParentFile().exists()) {// 如果父级目录不存在，先创建父级目录
                fileName.getParentFile().mkdirs();// 如果目录存在，mkdir创建一次，mkdirs创建全部路径
            }
            FileOutputStream out = new FileOutputStream(fileName);
            value.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
