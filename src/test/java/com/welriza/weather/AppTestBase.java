package com.welriza.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.welriza.weather.fragment.WeatherViewFrag;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Every test starts on a new phone (Host.freshInstall) with the permissions granted and the
 * service stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final double NEW_YORK_LAT = 40.7128;
    protected static final double NEW_YORK_LON = -74.0060;

    @Before
    public void newPhone() throws Exception {
        Host.startStandIn();
        Host.freshInstall();
        Host.grantUserPermissions();
    }

    protected static void noLocationProvider() {
        shadowOf(Host.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Host.locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** Starts the app, gives it a fix, and returns once the backend and the weather have answered. */
    protected static MainActivity startAt(double lat, double lon) throws Exception {
        final MainActivity main = Host.launch();
        Host.fix(lat, lon);
        Host.await(() -> main._aqiAdCons.getVisibility() == View.VISIBLE && showsWeather(page(main, 0)));
        return main;
    }

    /**
     * The user watches a rewarded video to its end (clicking the ad when clicked is true), as the
     * ad service would report it to the listener.
     */
    protected static void watchVideo(RewardedVideoAdListener listener, boolean clicked) {
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        if (clicked) {
            listener.onRewardedVideoAdLeftApplication();
        }
        listener.onRewarded(new RewardItem() {
            @Override
            public String getType() {
                return "reward";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        });
        listener.onRewardedVideoAdClosed();
    }

    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    protected static WeatherViewFrag frag(MainActivity main, int index) {
        return (WeatherViewFrag) ((MainActivity.FragAdapter) main.pager.getAdapter()).getItem(index);
    }

    protected static View page(MainActivity main, int index) {
        return frag(main, index).view;
    }

    protected static boolean showsWeather(View page) {
        return page != null && text(page, R.id.tmpC).matches("-?\\d+℃");
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
