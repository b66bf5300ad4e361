/*
 * Walks AddCityActivity's country, region and city lists as a user would, and checks what
 * MainActivity receives. rows reads the names in the activity's _dataArr, and tap clicks a row of
 * the list inside tableView. With location providers turned off, the launch is expected to open
 * AddCityActivity next.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.welriza.weather.data.TxtCityData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddCityTest extends AppTestBase {
    static List<String> rows(AddCityActivity add) {
        List<String> names = new ArrayList<>();
        for (TxtCityData data : add._dataArr) {
            names.add(data.Name());
        }
        return names;
    }

    static void tap(AddCityActivity add, String name) {
        // lastIndexOf, because the device's country heads the list and appears again inside it,
        // and the tap should hit the later row.
        int row = rows(add).lastIndexOf(name);
        ListView list = (ListView) add.tableView.getChildAt(0);
        list.performItemClick(null, row, row);
    }

    static AddCityActivity openedWithoutLocation() {
        noLocationProvider();
        return Host.next(Host.launch(), AddCityActivity.class);
    }

    @Test
    public void aCityIsChosenFromTheCountryDownAndMainShowsIt() throws Exception {
        noLocationProvider();
        MainActivity main = Host.launch();
        AddCityActivity add = Host.next(main, AddCityActivity.class);

        // The first row is the device's country, and the last entry is a blank row.
        assertEquals("[United States, United States, China, United Kingdom, Japan, Germany, Australia, ]",
                rows(add).toString());
        tap(add, "United States");
        assertEquals("[New York State, California, Illinois, ]", rows(add).toString());
        tap(add, "California");
        assertEquals("[Los Angeles, San Francisco, San Diego, ]", rows(add).toString());
        tap(add, "San Francisco");

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The chosen city is saved as "Region,City" with the city alone as its short name, the
        // same form MapParseUtil builds.
        assertEquals("California,San Francisco", GData._cityList.get(0)._name);
        assertEquals("San Francisco", GData._cityList.get(0)._shortName);
        assertEquals(37.7749, GData._cityList.get(0)._lat, 1e-9);
        // Robolectric does not carry the result back by itself, so it is handed to MainActivity
        // along with the intent main started.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(add).getResultIntent());
        Host.await(() -> showsWeather(page(main, 0)));
        assertEquals("California,San Francisco", main._adressTf.getText().toString());
    }

    @Test
    public void backClosesWithoutAChoice() {
        AddCityActivity add = openedWithoutLocation();
        add._backImg.performClick();

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
    }

    @Test
    public void givenUpPlacesAndTheBlankRowOfferNothing() {
        AddCityActivity add = openedWithoutLocation();
        tap(add, "United States");
        // Illinois lists one city, and tapping the blank row neither moves on nor saves anything.
        tap(add, "Illinois");

        assertEquals("[Chicago, ]", rows(add).toString());
        tap(add, "");
        assertEquals("[Chicago, ]", rows(add).toString());
        assertTrue(GData._cityList.isEmpty());
    }

    @Test
    public void namesFollowTheLanguageAndTheDevicesCountryComesFirst() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            // Under zh-CN, China heads the list. Under zh-TW, no row is put ahead of the list.
            assertEquals("[中国, 美国, 中国, 英国, 日本, 德国, 澳大利亚, ]", rows(openedWithoutLocation()).toString());
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            assertEquals("[美國, 中國, 英國, 日本, 德國, 澳大利亞, ]", rows(openedWithoutLocation()).toString());
        } finally {
            // Restored so that later tests keep the US names.
            Locale.setDefault(Locale.US);
        }
    }
}
