/*
 * Lists GData._cityList in a grid and reports back to the activity that started it. refresh
 * rebuilds the grid's own list and a new adapter from GData._cityList. Deletions arrive through
 * the adapter's DelListener and additions through AddCityActivity's result, and both go through
 * OnChanged, which marks the change, sets the result and refreshes. The result is set before
 * finish on every path that changed something, so even the return button reports it.
 */
package com.welriza.weather;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welriza.weather.adapter.CityManageAdapter;
import com.welriza.weather.data.CityData;

import java.util.ArrayList;

/**
 * The saved cities in a grid. Edit shows the delete buttons, a tapped city is handed back to
 * MainActivity as "position", and while fewer than 3 cities are saved the last tile adds one.
 * After a change the result asks MainActivity to rebuild its pages ("refresh", "load").
 */
public class CityManagerActivity extends BaseActicity {
    @BindView(R.id.action_return)
    ImageView actionReturn;
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.action_edit)
    ImageView actionEdit;
    @BindView(R.id.action_accept)
    ImageView actionAccept;
    @BindView(R.id.gv_city_manage)
    GridView gvCityManage;
    @BindView(R.id.city_manage_background)
    RelativeLayout cityManageBackground;

    /**
     * Owned by the grid and rebuilt in place by refresh; nothing here writes it back to
     * GData._cityList.
     */
    ArrayList<CityData> _cityList = new ArrayList<>();
    CityManageAdapter _adapter;
    /**
     * Kept across refresh so that a rebuilt adapter still shows the delete buttons while editing.
     */
    boolean _editing = false;
    /**
     * Once set it stays true for the activity's life, so a later tap on a city still asks
     * MainActivity to reload.
     */
    boolean _changed = false;

    @Override
    protected int initContentView() {
        return R.layout.activity_citymanager;
    }

    @Override
    protected void setStatusBardark() {
        setStatusBarDark(true);
    }

    @Override
    protected void initView() {
        actionReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetEditing(true);
            }
        });
        actionAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetEditing(false);
            }
        });
        gvCityManage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile lies past the saved cities. With 2 saved the grid has 3 tiles,
                // and position 2 opens AddCityActivity.
                if (position >= GData._cityList.size()) {
                    Intent intent = new Intent(CityManagerActivity.this, AddCityActivity.class);
                    // Request code 0 is the one that onActivityResult checks.
                    startActivityForResult(intent, 0);
                    return;
                }
                // The position counts into GData._cityList, which the grid copies in the same
                // order.
                Intent intent = ResultIntent();
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        refresh();
    }

    void SetEditing(boolean editing) {
        _editing = editing;
        actionEdit.setVisibility(editing ? View.GONE : View.VISIBLE);
        actionAccept.setVisibility(editing ? View.VISIBLE : View.GONE);
        _adapter.setCityDeleteButton(editing);
        _adapter.notifyDataSetChanged();
    }

    // The grid shows a copy of the saved cities, plus the add tile while fewer than 3 are saved.
    void refresh() {
        _cityList.clear();
        _cityList.addAll(GData._cityList);
        if (GData._cityList.size() < 3) {
            _cityList.add(new CityData());
        }
        _adapter = new CityManageAdapter(this, _cityList);
        _adapter.setCityDeleteButton(_editing);
        _adapter.setDelListener(new CityManageAdapter.DelListener() {
            @Override
            public void deleteCity() {
                OnChanged();
            }
        });
        gvCityManage.setAdapter(_adapter);
    }

    void OnChanged() {
        _changed = true;
        // Setting the result here means the return button's plain finish still delivers the
        // change.
        setResult(RESULT_OK, ResultIntent());
        refresh();
    }

    Intent ResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("refresh", _changed);
        intent.putExtra("load", _changed);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add leaves both the list and the result as they were.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            OnChanged();
        }
    }
}
