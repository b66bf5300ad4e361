/*
 * Drives MainActivity end to end through Host and the AppTestBase helpers by saving cities,
 * launching, feeding location fixes and awaiting asynchronous results. The tests read and set the
 * shared GData fields directly. saveCities writes them to storage before a new process starts, so
 * the following launch finds them there. Covered cases are the first city made from a fix, the
 * fallbacks when there is no provider or no fix, the per-city pager, the rating and update alerts,
 * version comparison, denied permissions and when the banner appears.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.welriza.weather.data.CityData;
import com.welriza.weather.data.DataMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivityTest extends AppTestBase {
    /**
     * Cities are added to the in-memory list and saved before Host.newProcess is called, so they
     * are already on disk when the next launch starts.
     */
    static void saveCities(CityData... cities) {
        for (CityData city : cities) {
            GData._cityList.add(city);
        }
        GData.SaveCityList();
        Host.newProcess();
    }

    /**
     * Uses the base class's New York coordinates, the same ones startAt feeds as the fix.
     */
    static CityData newYork() {
        return new CityData(10101, NEW_YORK_LAT, NEW_YORK_LON, "New York State,New York", "New York");
    }

    static CityData london() {
        return new CityData(30101, 51.5074, -0.1278, "England,London", "London");
    }

    @Test
    public void aFixCreatesTheFirstCityNamesThePlaceAndRegistersTheDevice() throws Exception {
        MainActivity main = startAt(NEW_YORK_LAT, NEW_YORK_LON);

        // A city made from the device's own fix gets id 0, not a backend city id like the saved
        // fixtures use.
        CityData city = GData._cityList.get(0);
        assertEquals(0, city._Id);
        assertEquals(NEW_YORK_LAT, city._lat, 1e-9);
        assertEquals("New York State,New York", main._adressTf.getText().toString());
        assertEquals("New York", city._shortName);
        // A positive device id and a set curTime show that the device was registered after the
        // fix, while the account uid stays 0.
        assertTrue(GData.DID > 0);
        assertEquals(0, GData._AccJson.getIntValue("uid"));
        assertTrue(GData._DevJson.getLongValue("curTime") > 0);
        assertFalse(GData.IsOpenAQI());
        assertEquals(View.INVISIBLE, main._loadLayout.getVisibility());
        // the wallpaper sets the backend lists are downloaded and stored
        Host.await(() -> new File(DataMgr.SDCardPath + "/NWData/WP_2").exists() && GData.WallPaperJsonArr.size() == 2);
    }

    @Test
    public void closingTheMainScreenStopsTheLocationUpdates() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() leaves exactly one GPS request open, and tearing the activity down must remove
        // it.
        assertEquals(1, shadowOf(Host.locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).size());

        main.pause().stop().destroy();
        assertTrue(shadowOf(Host.locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void withoutALocationProviderAndNoCityTheCityIsChosen() {
        noLocationProvider();
        MainActivity main = Host.launch();

        // With no provider and no saved city, NoLocation is set and the app moves straight on to
        // choosing a city.
        assertTrue(GData.NoLocation);
        Host.next(main, AddCityActivity.class);
    }

    @Test
    public void withoutALocationProviderTheSavedFirstCityIsShownWithThePermissionAlert() throws Exception {
        saveCities(london());
        noLocationProvider();
        MainActivity main = Host.launch();

        Host.await(() -> showsWeather(page(main, 0)));
        assertEquals("England,London", main._adressTf.getText().toString());
        // The saved city is still shown, and the permission alert appears on top of it.
        assertEquals(main.getString(R.string.authorityDes), alertMessage());
    }

    @Test
    public void withoutAFixIn8SecondsTheSavedFirstCityIsUsed() throws Exception {
        saveCities(new CityData(60101, -33.8688, 151.2093, "New South Wales,Sydney", "Sydney"));
        MainActivity main = Host.launch();
        Host.await(() -> showsWeather(page(main, 0)));
        // After 6 seconds of main-looper time the app is still waiting for a fix, so no device is
        // registered yet.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(0, GData.DID);

        // Another 2 seconds make 6 + 2 = 8. The wait then runs out, the saved first city stands in
        // for the location, registration happens and the air-quality ad row becomes visible.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Host.await(() -> GData.DID > 0 && main._aqiAdCons.getVisibility() == View.VISIBLE);
        assertEquals("New South Wales,Sydney", main._adressTf.getText().toString());
        assertEquals(-33.8688, GData._cityList.get(0)._lat, 1e-9);
    }

    @Test
    public void eachSavedCityHasAPageThatLoadsWhenSwipedTo() throws Exception {
        saveCities(newYork(), london());
        MainActivity main = Host.launch();
        Host.await(() -> showsWeather(page(main, 0)));

        // Two saved cities give two pages and a visible indicator, but only the current page loads
        // its forecast at launch.
        assertEquals(2, main.pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.indicator).getVisibility());
        assertFalse(showsWeather(page(main, 1)));

        // Swiping to page 1 loads its forecast, and the address line follows the selected page.
        main.pager.setCurrentItem(1);
        Host.await(() -> showsWeather(page(main, 1)));
        assertEquals("England,London", main._adressTf.getText().toString());
    }

    @Test
    public void oneCityShowsNoIndicator() throws Exception {
        saveCities(newYork());
        MainActivity main = Host.launch();

        assertEquals(View.INVISIBLE, main.findViewById(R.id.indicator).getVisibility());
    }

    @Test
    public void everyFifthStartAsksForARatingThatOpensTheStore() {
        // Starts 1 to 4 show no alert, and each start runs in a new process so the start count is
        // read back from storage.
        for (int start = 1; start <= 4; start++) {
            Host.newProcess();
            Host.launch();
            assertNull("start " + start, alertMessage());
        }
        Host.newProcess();
        MainActivity main = Host.launch();

        assertEquals(main.getString(R.string.praise), alertMessage());
        // The positive button's handler is posted, so the looper is idled before the started
        // intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.welriza.weather", store.getDataString());
    }

    @Test
    public void noRatingPromptInChinaChinese() {
        // In Simplified Chinese the start counter never advances, so even the fifth start asks
        // nothing. The default locale is reset in finally so later tests run in US English.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            for (int start = 1; start <= 5; start++) {
                Host.newProcess();
                Host.launch();
                assertNull(alertMessage());
            }
            assertEquals(0, GData._SettingData._praise);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void aNewerVersionOnTheBackendShowsTheUpdateAlert() throws Exception {
        // Setting the installed version below the backend's makes the update check report a newer
        // version once a fix lets the app reach the backend.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.welriza.weather").versionName = "0.9.9";
        MainActivity main = Host.launch();
        Host.fix(NEW_YORK_LAT, NEW_YORK_LON);

        Host.await(() -> main.getString(R.string.alertdes).equals(alertMessage()));
    }

    @Test
    public void versionsCompareByNumberFromTheLeft() {
        MainActivity main = Host.launch();

        // The remote version sits under key "a" and is compared part by part as numbers with the
        // installed version. 1.0.1 and 1.10.0 are newer than it, while 1.0.0 and 0.9.9 are not.
        assertTrue(main.IsUpVersion(JSON.parseObject("{\"a\":\"1.0.1\"}")));
        assertTrue(main.IsUpVersion(JSON.parseObject("{\"a\":\"1.10.0\"}")));
        assertFalse(main.IsUpVersion(JSON.parseObject("{\"a\":\"1.0.0\"}")));
        assertFalse(main.IsUpVersion(JSON.parseObject("{\"a\":\"0.9.9\"}")));
        // a lower part decides before a higher one further right
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.welriza.weather").versionName = "2.0.0";
        // With 2.0.0 installed, 1.5.0 is not newer: the first part, 1 < 2, decides before 5 > 0 is
        // looked at.
        assertFalse(main.IsUpVersion(JSON.parseObject("{\"a\":\"1.5.0\"}")));
    }

    @Test
    public void deniedPermissionsShowTheSettingsAlert() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Host.USER_GRANTS);
        MainActivity main = Host.launch();
        // The permissions the activity really requested are reused, so the denial answers that
        // same request.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;

        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Request code 1 with every result denied must raise the settings alert.
        main.onRequestPermissionsResult(1, asked, denied);

        assertEquals(main.getString(R.string.authorityDes), alertMessage());
    }

    @Test
    public void theBannerIsRequestedFromTheFifthStartOn() throws Exception {
        saveCities(newYork());
        MainActivity main = Host.launch();
        Host.await(() -> page(main, 0) != null);
        // On an early start the page's banner stays invisible.
        assertEquals(View.INVISIBLE, page(main, 0).findViewById(R.id.adView).getVisibility());

        // Setting the counter to 4 and the version to 1.0.0, then saving, makes the next launch
        // count as the fifth start, from which the banner is shown.
        GData._SettingData._praise = 4;
        GData._SettingData._praiseVer = "1.0.0";
        DataMgr.Ins.SaveSetting();
        Host.newProcess();
        MainActivity fifth = Host.launch();
        Host.await(() -> page(fifth, 0) != null);
        assertEquals(View.VISIBLE, page(fifth, 0).findViewById(R.id.adView).getVisibility());
    }
}
