/*
 * Screen for managing the user's own wallpaper images. It lists the file names kept in
 * GData._MyWPJson in a grid, adds a new entry when an image is picked from the system picker, and
 * opens an edit screen for a tapped entry. A toggle button flips the shared _usewp setting between
 * 0 and 1 and saves it. An expiry line shows the AQI time, in red when that feature is not open.
 * The grid adapter is rebuilt from the list after each addition, so the grid shows the list's
 * current contents.
 */
package com.welriza.weather;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welriza.weather.adapter.SelfWPAdapter;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.utils.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelfWPActivity extends BaseActicity implements View.OnClickListener
{
    /**
     * Last created instance, set in initView; the item-click listener uses it as the context for
     * its intent.
     */
    static SelfWPActivity ins = null;
    @BindView(R.id.action_return)
    ImageView actionReturn;

    @BindView(R.id.action_edit)
    ImageView actionEdit;

    @BindView(R.id.gv_wp_manage)
    GridView gvWPManage;

    @BindView(R.id.expiretf2)
    TextView _expiretf;


    @BindView(R.id.use)
    Button _useBtn;


    @BindView(R.id.get)
    Button _getBtn;

    private OnItemClickListenerImpl onItemClickListener;

    SelfWPAdapter _adapter;

    public static SelfWPActivity Ins()
    {
        return ins;
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_selfwp;
    }

    @Override
    protected void setStatusBardark()
    {this.setStatusBarDark(true);}

    @Override
    protected void initView()
    {
        ins = this;
        actionReturn.setOnClickListener(this);

        onItemClickListener = new OnItemClickListenerImpl();
        gvWPManage.setOnItemClickListener(onItemClickListener);
        actionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // onActivityResult does not check the request code; it reads the data uri of every
                // RESULT_OK result as an image.
                startActivityForResult(intent, 1);
            }
        });

        _useBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns 1 into 0 and any other value into 1, then saves the setting and updates
                // the button label.
                GData._SettingData._usewp = (GData._SettingData._usewp == 1)?0:1;
                DataMgr.Ins.SaveSetting();
                ShowUseBtn();
            }
        });

        _getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpOpenPro();
            }
        });
    }

    void JumpOpenPro()
    {
        Intent _jumpact = new Intent(this, OpenProActivity.class);
        startActivityForResult(_jumpact, 0);
    }

    void ShowUseBtn()
    {
        if (GData._SettingData._usewp == 0)
            _useBtn.setText(getString(R.string.use));
        else
            _useBtn.setText(getString(R.string.using));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();

            ContentResolver resolver = getContentResolver();
            try {
                InputStream in = resolver.openInputStream(uri);
                Bitmap originalBitmap = BitmapFactory.decodeStream(in);
                in.close();
                // Content that is no picture adds nothing.
                if (originalBitmap == null)
                    return;

                // The file name comes from the current time plus .jpg; the name is listed and the
                // list saved before the bitmap itself is written.
                String filename = DateUtils.formatTimeStr() + ".jpg";
                GData._MyWPJson.add(filename);
                DataMgr.SaveMyWPJson();
                DataMgr.savePicture(filename, originalBitmap);

                // Rebuilds the grid so the new entry appears last, matching its index in the list.
                refresh();
            } catch (IOException e) {
                // If the stream cannot be opened or closed, only a log entry is written and the
                // list stays unchanged.
                Log.e("Exception", e.getMessage(), e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData()
    {
        String str = DateUtils.formatDateAndTime(GData.GetAQITime());
        _expiretf.setText(str);

        _expiretf.setTextColor(Color.WHITE);
        // The text starts white and turns red when the AQI feature is not open.
        if (GData.IsOpenAQI() == false)
            _expiretf.setTextColor(Color.RED);

        ShowUseBtn();
        refresh();
    }

    /**
     * Copies each name in order, so grid position i is index i of GData._MyWPJson.
     */
    void refresh()
    {
        List<String> stringList = new ArrayList<String>();
        for (int i =0;i< GData._MyWPJson.size();i++) {
            String imgname = GData._MyWPJson.getString(i);
            stringList.add(imgname);
        }

        _adapter = new SelfWPAdapter(getBaseContext(), stringList);
        gvWPManage.setAdapter(_adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The edit icon has its own listener, so only the return icon reaches this method.
            case R.id.action_edit:
                break;

            case R.id.action_return:
                this.finish();
                break;
            default:
                break;
        }
    }

    class OnItemClickListenerImpl implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i("Info", "pos:" + position);
            // Passes the tapped grid position as "pos" so the edit screen can find the same list
            // entry.
            Intent intent = new Intent(SelfWPActivity.Ins(),EditMyWPActivity.class);
            intent.putExtra("pos", position);
            startActivityForResult(intent, 0);
        }
    }
}
