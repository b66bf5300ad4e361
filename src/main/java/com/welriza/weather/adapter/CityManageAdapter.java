/*
 * Supplies the cells of a city-management grid: each cell shows one city's name, high and low
 * temperature and weather icon. In the last slot, while GData._cityList holds fewer than three
 * cities, the cell shows an add-city plus sign instead. Cells are recycled through a
 * ButterKnife-bound ViewHolder kept in each view's tag. Weather text is read from GData._cityList
 * at the same position, not from the adapter's own list, so the two lists must stay aligned.
 * Pressing delete removes the city from both lists, refreshes the grid and then tells the
 * DelListener.
 */
package com.welriza.weather.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welriza.weather.GData;
import com.welriza.weather.R;
import com.welriza.weather.data.CityData;
import com.welriza.weather.utils.SharePreUtil;
import com.welriza.weather.utils.WeatherUtil;

import java.util.List;

public class CityManageAdapter extends MyBaseAdapter<CityData> {

    /**
     * Whether non-first cells show their delete button. It is read in getView, so a change takes
     * effect only when each cell is next rebuilt.
     */
    private boolean mIsVisible;
    /**
     * Called after a city has been removed, so the owner can react.
     */
    public interface DelListener
    {
        void deleteCity();
    }
    private DelListener delListener;

    public DelListener getDelListener() {
        return delListener;
    }

    public void setDelListener(DelListener delListener) {
        this.delListener = delListener;
    }

    public CityManageAdapter(Context context, List<CityData> list) {
        super(context, list);
    }

    public void setCityDeleteButton(boolean isVisible) {
        this.mIsVisible = isVisible;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CityData city = list.get(position);
        final ViewHolder viewHolder;
        // A fresh cell is inflated and stores its holder as the tag; a recycled cell reuses that
        // tag, so every view passed back here must be one this method created.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gv_city_manage, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //最后一项显示添加城市加号
        if ((position == list.size() - 1 && GData._cityList.size() < 3)) {
            // The last slot becomes the add button only while fewer than 3 cities are stored: with
            // 2 stored cities the item at list.size() - 1 shows the plus, with 3 it is drawn as a
            // city.
            viewHolder.addCity.setVisibility(View.VISIBLE);
            viewHolder.weatherTypeIv.setVisibility(View.INVISIBLE);
            viewHolder.cityWeather.setVisibility(View.INVISIBLE);
            viewHolder.cityDeleteBtn.setVisibility(View.GONE);
        } else {

            //第一个城市不可删除
            if (position == 0) {
                // Position 0 never gets a delete button, whatever mIsVisible says.
                viewHolder.cityDeleteBtn.setVisibility(View.GONE);
                updateWeatherInfo(viewHolder,position);
            } else {
                if (mIsVisible) {
                    viewHolder.cityDeleteBtn.setVisibility(View.VISIBLE);
                    // The listener captures this call's city and position: the adapter list drops
                    // the city by equality, while GData drops the entry at that index.
                    viewHolder.cityDeleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            list.remove(city);
                            GData.DelCityList(position);
                            // The grid is refreshed before the listener runs, so it already
                            // reflects the removal.
                            notifyDataSetChanged();
                            if (delListener!=null)
                                delListener.deleteCity();
                        }
                    });
                } else {
                    // INVISIBLE keeps the button's space, so the cell keeps the same layout as
                    // cells that show it.
                    viewHolder.cityDeleteBtn.setVisibility(View.INVISIBLE);
                }
                updateWeatherInfo(viewHolder,position);
            }

            viewHolder.setDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String defaultCity = SharePreUtil.getStringData("city", "");
                    int defaultId = SharePreUtil.getIntData("id", 0);
                }
            });

            // Clears the add-cell state a recycled view may still carry, since the same view can
            // earlier have served as the last slot.
            viewHolder.addCity.setVisibility(View.INVISIBLE);
            viewHolder.weatherTypeIv.setVisibility(View.VISIBLE);
            viewHolder.cityWeather.setVisibility(View.VISIBLE);


        }
        return convertView;
    }

    public void updateWeatherInfo(ViewHolder holder,int position) {
        // Indexes GData._cityList by position, so that position must be valid there even though
        // getView indexes the adapter's list.
        CityData city = GData._cityList.get(position);
        holder.cityName.setText(city._shortName);
        holder.tempHigh.setText(city._maxTemp);
        holder.tempLow.setText(city._minTemp);

        // _weatherIcon indexes WeatherUtil.IconArr directly; a value outside its range throws.
        holder.weatherTypeIv.setImageResource(WeatherUtil.IconArr[city._weatherIcon].Icon);
        holder.weatherTypeTv.setText("");
        // The set_default label stays hidden on every weather cell.
        holder.setDefault.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws iconId left of the text at its minimum size. Bounds must be set first, because
     * setCompoundDrawables uses them as given.
     */
    private void setImage(TextView textView, int iconId) {
        Drawable drawable = context.getResources().getDrawable(iconId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * One per inflated cell; ButterKnife fills these fields through the generated binding class.
     */
    static class ViewHolder {
        @BindView(R.id.background)
        FrameLayout background;
        @BindView(R.id.city_name)
        TextView cityName;
        @BindView(R.id.weather_type_iv)
        ImageView weatherTypeIv;
        @BindView(R.id.temp_high)
        TextView tempHigh;
        @BindView(R.id.temp_low)
        TextView tempLow;
        @BindView(R.id.weather_type_tv)
        TextView weatherTypeTv;
        @BindView(R.id.set_default)
        TextView setDefault;
        @BindView(R.id.city_weather)
        LinearLayout cityWeather;
        @BindView(R.id.add_city)
        ImageView addCity;
        @BindView(R.id.city_delete_btn)
        ImageView cityDeleteBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
