/*
 * Checks the app's storage layer through DataMgr's static helpers. It covers the city table that
 * LaunchActivity loads, and plain text files, including how they behave while storage is
 * unmounted. It also covers AES-encrypted text tied to GData.SaveKey, and wallpaper sets loaded
 * from files named after the ids bought in the account JSON. Each test writes and reads back
 * through the same helpers.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tozny.crypto.android.AesCbcWithIntegrity;
import com.welriza.weather.data.DataMgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class DataMgrTest extends AppTestBase {
    @Test
    public void theCityTableSkipsGivenUpRowsCopiesParentPlacesAndLoadsOnce() {
        // Building LaunchActivity already loads the city table. The explicit Load afterwards must
        // leave the row count unchanged, so a second load does not add rows again.
        LaunchActivity launch = org.robolectric.Robolectric.buildActivity(LaunchActivity.class).setup().get();
        int rows = DataMgr.Ins.GetAllTxtCityData().size();
        DataMgr.Ins.Load(launch);

        assertEquals(rows, DataMgr.Ins.GetAllTxtCityData().size());
        // Row 10302 is absent from the lookup, while 50201 resolves with latitude 52.52. Id 103
        // has children and 10301 has none.
        assertNull(DataMgr.Ins.GetCityData(10302));
        assertEquals(52.52, DataMgr.Ins.GetCityData(50201)._lat, 1e-9);
        assertFalse(DataMgr.Ins.IsChildEmpty(103));
        assertTrue(DataMgr.Ins.IsChildEmpty(10301));
    }

    @Test
    public void textComesBackAsItWasWritten() {
        DataMgr.write("note", "New York\n  two lines ");
        assertEquals("New York\n  two lines ", DataMgr.read("note"));
        // A file that was never written reads as an empty string, not null.
        assertEquals("", DataMgr.read("missing"));

        // While storage is unmounted, reads return null even for a file written earlier. The write
        // made during that time is not kept: after remounting, that file reads as empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        DataMgr.write("other", "x");
        assertNull(DataMgr.read("note"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("", DataMgr.read("other"));
    }

    @Test
    public void encryptedTextRoundTripsOnlyWithTheAppsKey() throws Exception {
        DataMgr.writeaes("secret", "{\"uid\":7, \"name\":\"a b\"}");
        // The stored file holds ciphertext, so the plain field name never appears in it.
        assertFalse(DataMgr.read("secret").contains("uid"));
        assertEquals("{\"uid\":7, \"name\":\"a b\"}", DataMgr.readaes("secret"));

        String key = GData.SaveKey;
        // With a freshly generated key, decryption yields an empty string instead of throwing. The
        // finally block restores the app's key for the rest of the run.
        GData.SaveKey = AesCbcWithIntegrity.keyString(AesCbcWithIntegrity.generateKey());
        try {
            assertEquals("", DataMgr.readaes("secret"));
        } finally {
            GData.SaveKey = key;
        }
    }

    @Test
    public void boughtSetsLoadFromFilesAndOnlyThoseInUseCount() {
        // IsEmptyJson holds for an empty array but not for an empty object.
        assertTrue(DataMgr.IsEmptyJson(new JSONArray()));
        assertFalse(DataMgr.IsEmptyJson(new JSONObject()));
        GData._AccJson = JSON.parseObject("{\"buyWP\":[]}");
        DataMgr.LoadAllWallPaper();
        assertTrue(GData.WallPaperJsonArr.isEmpty());

        // Three ids are bought but only WP_1 and WP_2 have files, so two sets load. IsUseWallpaper
        // follows the isuse flag and is false for id 4, which was never bought.
        GData._AccJson = JSON.parseObject("{\"buyWP\":{\"1\":{\"isuse\":true},\"2\":{\"isuse\":false},\"3\":{\"isuse\":true}}}");
        DataMgr.write("WP_1", "{\"id\":1,\"data\":[]}");
        DataMgr.write("WP_2", "{\"id\":2,\"data\":[]}");
        DataMgr.LoadAllWallPaper();
        assertEquals(2, GData.WallPaperJsonArr.size());
        assertTrue(DataMgr.IsUseWallpaper(1));
        assertFalse(DataMgr.IsUseWallpaper(2));
        assertFalse(DataMgr.IsUseWallpaper(4));

        // Before the picture is saved, the path points at the remote server. After savePicture it
        // points at the cached copy under NWData/tmp, whose name drops the slashes.
        assertEquals(GData.RemoteURL + "wp/1/2.png", DataMgr.GetImgPath("wp/1/2.png"));
        DataMgr.savePicture("wp/1/2.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals("file:///mnt/sdcard/NWData/tmp/wp12.png", DataMgr.GetImgPath("wp/1/2.png"));
        assertTrue(DataMgr.getPicture("wp/1/2.png") != null);
    }
}
