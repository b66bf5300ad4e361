/*
 * Settings screen whose rows each start another screen: the rating row opens this app's store
 * page, the pro and free-VIP rows both open OpenProActivity, the wallpaper row opens
 * SelfWPActivity, and the back icon closes the screen. All wiring happens in initView, and
 * initData has nothing to load.
 */
package com.welriza.weather;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

public class SettingActivity extends BaseActicity
{

    @BindView(R.id.praiseLayout)
    ConstraintLayout _praiseLayout;

    @BindView(R.id.openproLayout)
    ConstraintLayout _openproLayout;

    @BindView(R.id.freevipLayout)
    ConstraintLayout _freevipLayout;

    @BindView(R.id.selfwpLayout)
    ConstraintLayout _selfwpLayout;

    @BindView(R.id.act_setback)
    ImageView _backBtn;

    @Override
    protected int initContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void setStatusBardark()
    {this.setStatusBarDark(true);}

    @Override
    protected void initData()
    {
    	
    }

    @Override
    protected void initView() {
        _praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpGooglePlay();
            }
        });

        _openproLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpOpenProAct();
            }
        });

        // Goes to the same screen as the pro row.
        _freevipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpOpenProAct();
            }
        });

        _selfwpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpSelfWPAct();
            }
        });

        _backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Tries the market scheme first and falls back to the https store page when no app handles it.
     * The id is the running app's own package name, so the link points to whatever package the app
     * is installed as.
     */
    public void JumpGooglePlay()
    {
        String packageName = App.application.getPackageName();
        try
        {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }catch (ActivityNotFoundException anfe) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    void JumpOpenProAct()
    {
        Intent _jumpact = new Intent(this, OpenProActivity.class);
        startActivityForResult(_jumpact, 0);
    }

    /**
     * Opens the wallpaper manager, whose back icon finishes it and returns here.
     */
    void JumpSelfWPAct()
    {
        Intent _jumpact = new Intent(this, SelfWPActivity.class);
        startActivityForResult(_jumpact, 0);
    }
}
