/*
 * Drives the city manager screen that main's city button opens. startWith saves the given cities,
 * launches through the splash and waits for main's first page to show weather, and each test then
 * opens the manager with Host.next. cell asks the manager's adapter for a cell directly, so
 * assertions read each position without relying on the grid's laid-out children. The first test
 * walks through edit mode, deletion, adding a city through AddCityActivity and picking a city.
 * returnToMain then hands the manager's result to main, which must show a page per city and select
 * the chosen one.
 */
package com.welriza.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welriza.weather.data.CityData;
import com.welriza.weather.data.DataMgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class CityManagerTest extends AppTestBase {
    static MainActivity startWith(CityData... cities) throws Exception {
        MainActivityTest.saveCities(cities);
        MainActivity main = Host.launch();
        // Waiting on page 0 makes the manager open only after main has loaded its first city.
        Host.await(() -> showsWeather(page(main, 0)));
        return main;
    }

    static View cell(CityManagerActivity manager, int position) {
        // A null convertView asks the adapter for a new cell rather than a recycled one, so each
        // call reflects the adapter's current data.
        return manager._adapter.getView(position, null, manager.gvCityManage);
    }

    /** The manager hands its result back to main, as the system does when it closes. */
    static void returnToMain(MainActivity main, CityManagerActivity manager) {
        // receiveResult matches the result to main's request by this intent, so it has to be the
        // one main used to start the manager. Peeking leaves it queued.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(started, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
    }

    @Test
    public void citiesAreListedDeletedAddedAndChosen() throws Exception {
        MainActivity main = startWith(MainActivityTest.newYork(), MainActivityTest.london());
        main.btnCity.performClick();
        CityManagerActivity manager = Host.next(main, CityManagerActivity.class);

        // Two saved cities plus the add tile make three cells.
        assertEquals(3, manager.gvCityManage.getAdapter().getCount());
        CityData first = GData._cityList.get(0);
        assertEquals("New York", text(cell(manager, 0), R.id.city_name));
        assertEquals(first._maxTemp, text(cell(manager, 0), R.id.temp_high));
        assertEquals(first._minTemp, text(cell(manager, 0), R.id.temp_low));
        // The add tile follows the last city, and outside edit mode no delete button is shown.
        assertEquals(View.VISIBLE, cell(manager, 2).findViewById(R.id.add_city).getVisibility());
        assertFalse(cell(manager, 1).findViewById(R.id.city_delete_btn).isShown());

        // Edit mode shows the accept action and the delete buttons, but the first cell's delete
        // button stays hidden.
        manager.actionEdit.performClick();
        assertEquals(View.VISIBLE, manager.actionAccept.getVisibility());
        assertFalse(cell(manager, 0).findViewById(R.id.city_delete_btn).isShown());
        cell(manager, 1).findViewById(R.id.city_delete_btn).performClick();
        // Deleting London removes it from the list in memory and from the saved citylist.txt at
        // once, and the grid shrinks to New York plus the add tile.
        assertEquals(1, GData._cityList.size());
        assertFalse(DataMgr.read("citylist.txt").contains("London"));
        assertEquals(2, manager.gvCityManage.getAdapter().getCount());

        // the add tile opens the city table; a chosen city joins the grid
        manager.gvCityManage.performItemClick(null, 1, 1);
        AddCityActivity add = Host.next(manager, AddCityActivity.class);
        AddCityTest.tap(add, "Germany");
        AddCityTest.tap(add, "Bavaria");
        AddCityTest.tap(add, "Munich");
        // The manager's own result handling receives AddCityActivity's result as the system would
        // deliver it, and Munich then takes position 1.
        shadowOf(manager).receiveResult(shadowOf(manager).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(3, manager.gvCityManage.getAdapter().getCount());
        assertEquals("Munich", text(cell(manager, 1), R.id.city_name));

        // The same click at position 1 now lands on Munich rather than the add tile. The manager
        // closes and returns position 1.
        manager.gvCityManage.performItemClick(null, 1, 1);
        assertTrue(manager.isFinishing());
        assertEquals(1, shadowOf(manager).getResultIntent().getIntExtra("position", -1));
        returnToMain(main, manager);
        // Idling lets main apply the result: its pager gains Munich's page and moves to it, and
        // the test then waits for that page's weather.
        ShadowLooper.idleMainLooper();
        assertEquals(2, main.pager.getAdapter().getCount());
        assertEquals(1, main.pager.getCurrentItem());
        Host.await(() -> showsWeather(page(main, 1)));
    }

    @Test
    public void withThreeCitiesThereIsNoAddTile() throws Exception {
        // A third city fills the grid: the count stays at three and the last cell is Shinjuku, so
        // no add tile remains.
        MainActivity main = startWith(MainActivityTest.newYork(), MainActivityTest.london(),
                new CityData(40101, 35.6938, 139.7034, "Tokyo,Shinjuku", "Shinjuku"));
        main.btnCity.performClick();
        CityManagerActivity manager = Host.next(main, CityManagerActivity.class);

        assertEquals(3, manager.gvCityManage.getAdapter().getCount());
        assertEquals("Shinjuku", text(cell(manager, 2), R.id.city_name));
        // The return action closes the manager without a result being checked.
        manager.actionReturn.performClick();
        assertTrue(manager.isFinishing());
    }
}
