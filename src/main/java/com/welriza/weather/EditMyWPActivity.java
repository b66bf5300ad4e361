/*
 * Shows one saved wallpaper, picked by its position in GData._MyWPJson, and lets the user delete
 * it. initData reads the "pos" extra, turns the stored name into a path with DataMgr.GetImgPath
 * and loads it through ImageLoader. Deleting removes the local file and the JSON entry, saves the
 * list, refreshes SelfWPActivity and closes the screen.
 */
package com.welriza.weather;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.welriza.weather.data.DataMgr;
import com.welriza.weather.utils.MyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class EditMyWPActivity extends BaseActicity {
    @BindView(R.id.act_return)
    ImageView _back;
    @BindView(R.id.act_del)
    Button _del;
    @BindView(R.id.img)
    ImageView _img;

    /**
     * Stays -1 until initData reads the extra, whose default is also -1.
     */
    int _pos = -1;

    @Override
    protected void setStatusBardark() {
        setStatusBarDark(true);
    }

    @Override
    protected void initView() {
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        _del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnDelete();
            }
        });
    }

    void OnDelete() {

        // If any step throws, the remaining steps are skipped and the screen stays open.
        try {
            // The name is read before remove, since afterwards the same index holds the next
            // entry.
            String imgname = GData._MyWPJson.getString(_pos);
            DataMgr.Ins.DeleteLoacalImg(imgname);
            GData._MyWPJson.remove(_pos);
            DataMgr.SaveMyWPJson();
            SelfWPActivity.Ins().refresh();
            finish();
        } catch (Exception ex) {

        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        _pos = intent.getIntExtra("pos", -1);
        String imgname = GData._MyWPJson.getString(_pos);
        String path = DataMgr.GetImgPath(imgname);
        ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
                // The bitmap is scaled to the view's width and height as they are when loading
                // completes.
                _img.setImageBitmap(MyUtil.zoomImg(loadedImage, _img.getWidth(), _img.getHeight()));
            }
        });
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_editmywp;
    }
}
