package com.welriza.weather.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welriza.weather.R;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.utils.MyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Shows one image per path string in the list.
 */
public class SelfWPAdapter extends MyBaseAdapter<String> {
    public SelfWPAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String wpPath=list.get(position);
        WPViewHolder holder=null;
        if (convertView==null)
        {
            convertView= View.inflate(context, R.layout.selfwpview,null);
            holder=new WPViewHolder(convertView);
            convertView.setTag(holder);

        }else {
            holder=(WPViewHolder)convertView.getTag();
        }

        holder.Show(wpPath);

        return convertView;
    }

    static class WPViewHolder
    {
        @BindView(R.id.wpimg)
        ImageView _wpImg;
        String _wpPath;

        WPViewHolder(View view)
        {
            ButterKnife.bind(this,view);
        }

        public void Show(final String wpPath)
        {
            _wpPath = wpPath;
            // The list holds paths, and DataMgr.GetImgPath turns each one into the URI given to
            // ImageLoader. Loading is asynchronous. The bitmap is scaled to _wpImg's width and
            // height at the moment loading completes; both are 0 before the view is laid out. A
            // cell that shows another path by then keeps its picture.
            ImageLoader.getInstance().loadImage(DataMgr.GetImgPath(wpPath),new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (!wpPath.equals(_wpPath))
                        return;
                    _wpImg.setImageBitmap(MyUtil.zoomImg(loadedImage,
                            _wpImg.getWidth(), _wpImg.getHeight()));
                }
            });
        }

    }
}
