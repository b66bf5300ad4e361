package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.utils.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class SelfWallpaperTest extends AppTestBase {
    /** A picture that the phone's gallery hands out. */
    static Uri galleryPicture(Activity activity) {
        Bitmap picture = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    @Test
    public void ownWallpapersArePickedSavedShownAndDeleted() throws Exception {
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);
        main.btnSet.performClick();
        SettingActivity settings = Host.next(main, SettingActivity.class);
        settings._selfwpLayout.performClick();
        SelfWPActivity wallpapers = Host.next(settings, SelfWPActivity.class);

        assertEquals(DateUtils.formatDateAndTime(GData.GetAQITime()), wallpapers._expiretf.getText().toString());
        assertEquals(Color.RED, wallpapers._expiretf.getCurrentTextColor());
        assertEquals("Use", wallpapers._useBtn.getText().toString());
        wallpapers._useBtn.performClick();
        assertEquals("Using", wallpapers._useBtn.getText().toString());
        assertTrue(DataMgr.read("setting").contains("\"_usewp\":1"));
        wallpapers._getBtn.performClick();
        Host.next(wallpapers, OpenProActivity.class);

        wallpapers.actionEdit.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(wallpapers).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(wallpapers).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(wallpapers)));

        String name = GData._MyWPJson.getString(0);
        File saved = new File(DataMgr.GetLocalImgPath(name));
        assertTrue(saved.exists());
        assertEquals(1, wallpapers.gvWPManage.getAdapter().getCount());
        Host.await(() -> wallpapers.gvWPManage.getChildCount() == 1
                && ((ImageView) wallpapers.gvWPManage.getChildAt(0).findViewById(R.id.wpimg)).getDrawable() != null);
        GData._MyWPJson = new JSONArray();
        DataMgr.ReadMyWPJson();
        assertEquals(name, GData._MyWPJson.getString(0));

        // the grid measures the cell again once its picture is in, loading it once more: that
        // load of the same picture is let finish before the picture is opened
        long settled = System.currentTimeMillis() + 500;
        Host.await(() -> System.currentTimeMillis() > settled);
        wallpapers.gvWPManage.performItemClick(null, 0, 0);
        EditMyWPActivity shown = Host.next(wallpapers, EditMyWPActivity.class);
        Host.await(() -> shown._img.getDrawable() != null);
        shown._del.performClick();

        assertFalse(saved.exists());
        assertEquals(0, GData._MyWPJson.size());
        assertEquals(0, wallpapers.gvWPManage.getAdapter().getCount());
        assertTrue(shown.isFinishing());
    }
}
