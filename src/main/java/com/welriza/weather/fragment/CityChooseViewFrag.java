/*
 * Shows one city entry in the add-city list, looked up through DataMgr by the "id" argument. An
 * entry with children shows a more-arrow and ignores taps. A leaf entry hides the arrow, and
 * tapping it stores the city's id, coordinates and names in GData and closes the AddCityActivity
 * host.
 */
package com.welriza.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welriza.weather.AddCityActivity;
import com.welriza.weather.GData;
import com.welriza.weather.R;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.data.TxtCityData;

/*
   过渡ui 列表
 */

public class CityChooseViewFrag extends BaseFragment {

   @BindView(R.id.nameTf)
    TextView _nameTf;
    @BindView(R.id.moreImg)
    ImageView _moreImg;

    TxtCityData _Data;
    /**
     * True when the city has no children; only then does a tap select it.
     */
    Boolean _empty=false;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int id=  bundle.getInt("id");
        _Data= DataMgr.Ins.GetCityData(id);
        // The arrow is reset to visible before the check, so its state comes only from the current
        // city.
        _moreImg.setVisibility(View.VISIBLE);
        _empty=false;
        if(DataMgr.Ins.IsChildEmpty(_Data._id)){
            _moreImg.setVisibility(View.INVISIBLE);
            _empty=true;
        }

        _nameTf.setText(_Data.Name());
        System.out.print(id);
    }

    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view= inflater.inflate(R.layout.citychooseviewfrag,container,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(_empty){
                    TxtCityData superData=DataMgr.Ins.GetCityData(_Data._superId);
                    // Builds the full name as "Parent,City" when a parent exists, or just "City"
                    // when GetCityData returns null for _superId.
                    String superName="";
                    if(superData!=null){
                        superName=superData.Name()+",";
                    }

                    // Both the full and the short name are stored; the cast requires the host
                    // activity to be an AddCityActivity.
                    GData.UpdateCityData(_Data._id,_Data._lat,_Data._lon,superName+_Data.Name(),_Data.Name());
                    ((AddCityActivity) getActivity()).OnClose();
                }
            }
        });
        return view;
    }
}
