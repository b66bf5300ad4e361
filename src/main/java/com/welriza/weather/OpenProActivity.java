/*
 * Screen that offers two ways to unlock extra features: a button that opens a store listing, and a
 * button that loads and plays a rewarded video ad. Ad callbacks record progress in the stored
 * integer "RewardVideo": 1 once a reward is earned, and 2 once the viewer leaves the app through
 * the ad. SendRewardVideoAdReward reports a nonzero state to the server, resets it to 0 on success
 * and shows the granted days in a dialog. It runs when the ad closes and again when the activity
 * restarts, so a state of 2 is sent only after the user comes back.
 */
package com.welriza.weather;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.welriza.weather.utils.HttpCallback;
import com.welriza.weather.utils.HttpReqUtil;
import com.welriza.weather.utils.SharePreUtil;

import okhttp3.FormBody;

public class OpenProActivity extends BaseActicity implements RewardedVideoAdListener
{
    @BindView(R.id.btnBuy)
    Button _buyBtn;

    @BindView(R.id.adBtn)
    Button _adBtn;

    /**
     * Created in initView before the ad button gets its listener, so the button always finds an
     * instance to load into.
     */
    RewardedVideoAd mRewardedVideoAd;

    @Override
    protected int initContentView()
    {
        return R.layout.activity_openpro;
    }

    @Override
    protected void setStatusBardark()
    {this.setStatusBarDark(true);}

    @Override
    protected void initData()
    {
        _buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpGooglePlay();
            }
        });
    }

    /**
     * Opens the https store URL first; if no activity can handle it, retries with the market
     * scheme.
     */
    public void JumpGooglePlay()
    {
        try
        {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.welriza.weather.pro");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }catch (ActivityNotFoundException anfe) {
            Uri uri = Uri.parse("market://details?id=com.welriza.weather.pro");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Loading only requests the ad; playback starts from onRewardedVideoAdLoaded, so each tap ends
     * in the video being shown once loading succeeds.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(GData.AdVideoUnitId,
                new AdRequest.Builder().build());
    }

    @Override
    protected void initView()
    {
        mRewardedVideoAd =  MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        _adBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardedVideoAd();
            }
        });
    }

    /**
     * Coming back from another app, such as after leaving through the ad, reports the reward even
     * when the state is 2.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        SendRewardVideoAdReward(true);
    }

    @Override
    public void onRewarded(RewardItem reward)
    {
        Log.i("N", "onRewarded! currency: " + reward.getType() + "  amount: " +
                reward.getAmount());

        // A stored 2 is not lowered to 1, so a viewer who leaves through the ad and also earns the
        // reward is still reported with adtype 2.
        int _rewardState = SharePreUtil.getIntData("RewardVideo", 0);
        if (_rewardState != 2)
            SharePreUtil.saveIntData("RewardVideo", 1);
    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {Log.i("N", "onRewardedVideoAdLeftApplication");

        SharePreUtil.saveIntData("RewardVideo", 2);
    }

    /**
     * A failed load only logs, so the stored state stays as it was and nothing is shown.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i)
    {
        Log.i("N", "onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        Log.i("N", "onRewardedVideoAdLoaded");
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
        Log.i("N", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted()
    {
        Log.i("N", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        Log.i("N", "onRewardedVideoAdClosed");
        // Passing false skips state 2 here and leaves that report to onRestart when the user
        // returns.
        SendRewardVideoAdReward(false);
    }

    /**
     * Copy of the state being reported, read later by the response callback to pick the dialog
     * text.
     */
    int _RewardVideoValue = 0;
    String rewardStr = "";

    /**
     * With state 0 nothing is sent. Example: state 1 after a watched video posts act=rewardVideo
     * and adtype=1; a reply with err 0 resets the state to 0 and shows the AQI(PM2.5) days
     * message, while state 2 shows the AQI(PM2.5) & 48Hour text instead.
     */
    public void SendRewardVideoAdReward(boolean _leftapp)
    {
        int _rewardState = SharePreUtil.getIntData("RewardVideo", 0);
        if (_leftapp == false && _rewardState == 2)
            return;
        _RewardVideoValue = _rewardState;
        if (_RewardVideoValue >0)
        {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("act", "rewardVideo");
            formBuilder.add("adtype", "" + _rewardState);
            formBuilder.add("hash", "");

            HttpReqUtil.post(GData.RemoteURL + "weather.php", formBuilder.build(), new HttpCallback() {
                @Override
                public void onResponse(boolean error, String response)
                {
                    if (!error)
                    {
                        try {
                            JSONObject jsonObj = JSON.parseObject(response);
                            int _err = jsonObj.getIntValue("err");
                            if (_err == 0) {
                                SharePreUtil.saveIntData("RewardVideo", 0);

                                // Stores the returned dev object in the shared GData field for use
                                // elsewhere in the app.
                                com.alibaba.fastjson.JSONObject _devjson = null;
                                _devjson = jsonObj.getJSONObject("dev");
                                GData._DevJson = _devjson;

                                if (_RewardVideoValue == 1)
                                    rewardStr = "AQI(PM2.5): +" + jsonObj.getInteger("day") + " Days";
                                else
                                    rewardStr = "AQI(PM2.5) & 48Hour: +" + jsonObj.getInteger("day") + " Days";

                                // runOnUiThread builds and shows the dialog on the UI thread,
                                // whichever thread delivers the response.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog.Builder(OpenProActivity.this)
                                                .setTitle("AQI Reward")
                                                .setMessage(rewardStr)
                                                .setPositiveButton(getBaseContext().getString(R.string.ok) , new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }).setOnDismissListener(new DialogInterface.OnDismissListener()
                                        {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                            }
                                        })
                                                .show();
                                    }
                                });
                            }

                        }catch (Exception ex)
                        {

                        }
                    }
                }
            });
        }
    }
}
