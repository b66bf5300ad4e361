/*
 * Fills each list row with one air-quality reading: its number, its name, a circular gauge and a
 * description, all coloured by the level WeatherUtil.GetAQIData derives from the value. Rows are
 * recycled through the holder pattern, so ViewHolder looks up widgets only when a new row is
 * inflated. The list and context come from MyBaseAdapter.
 */
package com.welriza.weather.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.welriza.weather.R;
import com.welriza.weather.adapter.MyBaseAdapter;
import com.welriza.weather.data.AQIData;
import com.welriza.weather.data.AQIDetailData;
import com.welriza.weather.utils.WeatherUtil;

import java.util.List;

/*
  List适配器
 */

public class AQIAdapter extends MyBaseAdapter<AQIDetailData> {

    /**
     * Caches a row's four widgets and is stored as the row view's tag, so a recycled row needs no
     * new lookups.
     */
    static class ViewHolder {

        @BindView(R.id.nameTf)
        TextView _nameTf;
        @BindView(R.id.valueTf)
        TextView _valueTf;
        @BindView(R.id.desTf)
        TextView _desTf;
        @BindView(R.id.progress)
        CircleProgressBar _progress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public AQIAdapter(Context _context, List<AQIDetailData> _list) {
        super(_context, _list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AQIAdapter.ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder attached; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_aqiline, null);
            viewHolder = new AQIAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AQIAdapter.ViewHolder) convertView.getTag();
        }

        AQIDetailData data = list.get(position);
        AQIData adata = WeatherUtil.GetAQIData(data._value);

        viewHolder._valueTf.setText(data._value + "");
        viewHolder._valueTf.setTextColor(Color.WHITE);
        viewHolder._nameTf.setText(data._name);

        // Scales the value onto a 0..500 range with integer division, e.g. 150 gives 150*100/500 =
        // 30; values above 500 give more than 100.
        int percent = data._value * 100 / 500;

        viewHolder._progress.setProgress(percent);

        // Transparent text hides the gauge's own number, since _valueTf already shows the value;
        // matching start and end colours make the arc one solid level colour.
        viewHolder._progress.setProgressTextColor(Color.TRANSPARENT);
        viewHolder._progress.setProgressStartColor(adata._color);
        viewHolder._progress.setProgressEndColor(adata._color);

        viewHolder._desTf.setText(adata._descStr);
        viewHolder._desTf.setTextColor(adata._color);

        return convertView;
    }

}
