/*
 * Lets the user pick a city by drilling down through region records from DataMgr, one level at a
 * time. initData sets up the table, loads the type-1 records through FilterData and renders them
 * with ShowTable. Each row click either narrows the list to that record's children and redraws it,
 * or, for a record with no children, stores it through GData.UpdateCityData and returns RESULT_OK
 * via OnClose. _dataArr is the shared state: FilterData rebuilds it, ShowTable copies its names
 * into the table, and click row indexes point into it, so the two must stay in step.
 */
package com.welriza.weather;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welriza.weather.data.DataMgr;
import com.welriza.weather.data.TxtCityData;
import com.welriza.weather.fragment.CityChooseViewFrag;
import com.welriza.weather.utils.AppInfoUtil;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.listeners.TableDataClickListener;
import de.codecrafters.tableview.model.TableColumnDpWidthModel;
import de.codecrafters.tableview.toolkit.SimpleTableDataAdapter;

import java.util.ArrayList;

//添加城市的Activity
public class AddCityActivity extends BaseActicity {
    @BindView(R.id.backImg) ImageView _backImg;
    @BindView(R.id.titleTf) TextView _titleTf;
    @BindView(R.id.listLayout) LinearLayout _listLayout;
    @BindView(R.id.tableView) TableView tableView;

    ArrayList<CityChooseViewFrag> fragments = new ArrayList<>();

    ArrayList<TxtCityData> _dataArr = new ArrayList<>();
    /**
     * Set to the running instance in initView so other classes can reach it statically.
     */
    public static AddCityActivity Ins;

    @Override
    protected void setStatusBardark() {
    }

    @Override
    protected void initView() {
        Ins = this;
    }

    /**
     * Sent back in OnClose as the tag extra of the result.
     */
    public static final String TAG = "AddCityActivity";

    @Override
    protected void initData() {
        InitTable();
        FilterData(1,0);

        ShowTable();

        // When GData.NoLocation is set, the user is also offered a path to the app's permission
        // settings.
        if (GData.NoLocation) {
            ShowAuthorityAlert();
        }

        _backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void ShowAuthorityAlert() {
        new AlertDialog.Builder(this)
                .setTitle(getBaseContext().getString(R.string.alerttitle))
                .setMessage(getBaseContext().getString(R.string.authorityDes))
                .setPositiveButton(getBaseContext().getString(R.string.setting), new DialogInterface.OnClickListener() {
                    // 这里设置的是肯定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI makes the settings action open this app's own details
                        // page.
                        Uri packageURI = Uri.parse("package:" + getBaseContext().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
                        startActivity(intent);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                }).show();
    }

    void ShowTable() {
        // Builds one row per record: column 0 holds the name and column 1 an empty string.
        String[][] arr = new String[_dataArr.size()][2];
        for (int i = 0; i < arr.length; i++) {
            String str = _dataArr.get(i).Name();
            arr[i][0] = str;
            arr[i][1] = "";
        }

        tableView.setDataAdapter(new SimpleTableDataAdapter(this,arr));
    }

    void InitTable() {
        tableView.setHeaderVisible(false);
        // Two columns with a default width of 200 dp, overridden below.
        TableColumnDpWidthModel model = new TableColumnDpWidthModel(getBaseContext(),2,200);
        // Column indexes are zero-based: the name column, then the empty one.
        model.setColumnWidth(0,500);
        model.setColumnWidth(1,50);
        tableView.setColumnModel(model);
        tableView.addDataClickListener(new TableDataClickListener() {
            @Override
            public void onDataClicked(int rowIndex, Object clickedData) {
                // rowIndex matches _dataArr positions because ShowTable builds its rows from that
                // list in order.
                TxtCityData data = _dataArr.get(rowIndex);
                // Rows whose record has _id 0 do nothing.
                if (data._id == 0) return;

                // A record with children is a region to open further; a record without children is
                // a final choice.
                boolean isEmpty = DataMgr.Ins.IsChildEmpty(data._id);
                if (!isEmpty) {
                    // Type 0 turns off the type filter, so every record whose parent is this id is
                    // listed, whatever its type.
                    FilterData(0,data._id);
                    ShowTable();
                } else {
                    //set data
                    TxtCityData superData = DataMgr.Ins.GetCityData(data._superId);
                    // The label is the parent name, a comma, then the record's own name, e.g. A,B.
                    // Without a parent record it is just B.
                    String superName = "";
                    if (superData != null) {
                        superName = superData.Name()+",";
                    }
                    String city = superName+data.Name();
                    GData.UpdateCityData(data._id,data._lat,data._lon,city,data.Name());
                    OnClose();
                }
            }
        });
    }

    public void OnClose() {
        Intent i = getIntent();
        // The launching intent is reused as the result and carries these flags.
        i.putExtra("tag",TAG);
        i.putExtra("refresh",true);
        i.putExtra("load",true);
        setResult(RESULT_OK,i);

        _listLayout.removeAllViews();
        System.gc();
        finish();
    }

    public void FilterData(int type, int superId) {
        // Rebuilds _dataArr from scratch on each call.
        _dataArr.clear();
        ArrayList<TxtCityData> arr = DataMgr.Ins.GetAllTxtCityData();
        // This applies only at the top level: the first type-1 record whose _shortName equals the
        // device country is put first. The loop below then adds it again in its usual place.
        if (type == 1) {
            for (int i = 0; i < arr.size(); i++)  {
                TxtCityData data = arr.get(i);
                if (type > 0) {if (data._type != type) continue;}
                // A superId of 0 means no parent filter.
                if (superId > 0) {if (data._superId != superId) continue;}
                if (data._shortName.equals(AppInfoUtil.GetCountry())) {
                    _dataArr.add(data);
                    break;
                }
            }
        }


        // Adds every record that passes both filters, keeping DataMgr's order. For example,
        // FilterData(1,0) keeps all type-1 records and FilterData(0,12) keeps all records with
        // _superId 12.
        for (int i = 0; i < arr.size(); i++)  {
            TxtCityData data = arr.get(i);
            if (type > 0) {if (data._type != type) continue;}
            if (superId > 0) {if (data._superId != superId) continue;}
            _dataArr.add(data);
        }

        // A blank record always ends the list, giving the table one extra row.
        _dataArr.add(new TxtCityData());
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_addcity;
    }
}
