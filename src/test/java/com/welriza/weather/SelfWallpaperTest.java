/*
 * Tests the user's own wallpapers. One test follows a picture from settings through the gallery
 * pick, storage, the grid, the viewer and deletion. The other checks that a recycled grid cell
 * keeps its newer picture when an older load finishes late. galleryPicture registers PNG bytes
 * under a content URI so that the pick result can be read like a gallery image.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welriza.weather.adapter.SelfWPAdapter;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.utils.DateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SelfWallpaperTest extends AppTestBase {
    /** A picture that the phone's gallery hands out. */
    static Uri galleryPicture(Activity activity) {
        // A 30 × 50 solid-colour bitmap gives the pick a real, decodable image.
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

        // The expiry line shows the air-quality end time in red.
        assertEquals(DateUtils.formatDateAndTime(GData.GetAQITime()), wallpapers._expiretf.getText().toString());
        assertEquals(Color.RED, wallpapers._expiretf.getCurrentTextColor());
        assertEquals("Use", wallpapers._useBtn.getText().toString());
        // Use switches to Using and writes _usewp 1 into the saved settings.
        wallpapers._useBtn.performClick();
        assertEquals("Using", wallpapers._useBtn.getText().toString());
        assertTrue(DataMgr.read("setting").contains("\"_usewp\":1"));
        wallpapers._getBtn.performClick();
        Host.next(wallpapers, OpenProActivity.class);

        wallpapers.actionEdit.performClick();
        // The pick asks for any image through ACTION_GET_CONTENT, and the result is delivered with
        // the registered gallery URI.
        ShadowActivity.IntentForResult pick = shadowOf(wallpapers).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(wallpapers).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(wallpapers)));

        // The picked picture is stored under a generated name that becomes the first entry of the
        // own-wallpaper list.
        String name = GData._MyWPJson.getString(0);
        File saved = new File(DataMgr.GetLocalImgPath(name));
        assertTrue(saved.exists());
        assertEquals(1, wallpapers.gvWPManage.getAdapter().getCount());
        Host.await(() -> wallpapers.gvWPManage.getChildCount() == 1
                && ((ImageView) wallpapers.gvWPManage.getChildAt(0).findViewById(R.id.wpimg)).getDrawable() != null);
        // Clearing the in-memory list and reading it back shows that the entry was saved to
        // storage.
        GData._MyWPJson = new JSONArray();
        DataMgr.ReadMyWPJson();
        assertEquals(name, GData._MyWPJson.getString(0));

        // the grid measures the cell again once its picture is in, loading it once more: that
        // load of the same picture is let finish before the picture is opened
        long settled = System.currentTimeMillis() + 500;
        Host.await(() -> System.currentTimeMillis() > settled);
        // Opening the cell shows the picture in EditMyWPActivity, and deleting there removes the
        // file, the list entry and the grid cell and closes the viewer.
        wallpapers.gvWPManage.performItemClick(null, 0, 0);
        EditMyWPActivity shown = Host.next(wallpapers, EditMyWPActivity.class);
        Host.await(() -> shown._img.getDrawable() != null);
        shown._del.performClick();

        assertFalse(saved.exists());
        assertEquals(0, GData._MyWPJson.size());
        assertEquals(0, wallpapers.gvWPManage.getAdapter().getCount());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aCellShowingAnotherPictureKeepsItWhenTheEarlierOneLoadsLate() throws Exception {
        DataMgr.savePicture("tall.jpg", Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888));
        DataMgr.savePicture("wide.jpg", Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888));
        Context app = RuntimeEnvironment.getApplication();
        // Both executors only queue tasks, so the test decides which image load runs and when.
        LinkedBlockingQueue<Runnable> loads = new LinkedBlockingQueue<>();
        // An already initialised loader is destroyed first so that this queueing configuration
        // takes effect.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                .taskExecutor(loads::add).taskExecutorForCachedImages(loads::add).build());
        try {
            SelfWPAdapter adapter = new SelfWPAdapter(app, Arrays.asList("tall.jpg", "wide.jpg"));
            // The cell is bound to the 30-wide picture and then rebound to the 60-wide one before
            // either load has run.
            View cell = adapter.getView(0, null, new FrameLayout(app));
            Runnable tallLoad = loads.poll(5, TimeUnit.SECONDS);
            adapter.getView(1, cell, new FrameLayout(app));
            // The newer load runs first, so the cell shows the 60-wide picture.
            loads.poll(5, TimeUnit.SECONDS).run();
            ShadowLooper.idleMainLooper();
            ImageView picture = (ImageView) cell.findViewById(R.id.wpimg);
            assertEquals(60, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

            // The stale 30-wide load then finishes, and the cell must keep the 60-wide picture.
            tallLoad.run();
            ShadowLooper.idleMainLooper();
            assertEquals(60, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        } finally {
            // The loader is destroyed so that later tests do not inherit the queueing executors.
            ImageLoader.getInstance().destroy();
        }
    }
}
