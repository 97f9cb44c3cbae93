/*
 * Lets the user pick the language and the km or mile unit over the link, and opens the rename
 * screen. BaseActivity calls getData before initView, so the link helper is ready before any click
 * arrives. initView checks the stored language before it starts listening, and each later check
 * hands its index to ChangeLanguageHelper. Every click, renaming included, is refused with a toast
 * when BaseApplication reports no connection.
 */
package com.elvedex.dimentest.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elvedex.dimentest.R;
import com.elvedex.dimentest.base.BaseActivity;
import com.elvedex.dimentest.base.BaseApplication;
import com.elvedex.dimentest.ble.BleClientUtils;
import com.elvedex.dimentest.myUtils.ChangeLanguageHelper;
import com.elvedex.dimentest.myUtils.CommandUtils;
import com.elvedex.dimentest.myUtils.SharedPreferencesUtil;

/**
 * Language, km/mile unit and the entry to renaming the scooter.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Radio buttons in ChangeLanguageHelper's order, LANGUAGE_CHINA (0) to LANGUAGE_KOREAN (5).
     */
    private static final int[] LANGUAGE_IDS = {R.id.rb_chinese, R.id.rb_english, R.id.rb_russian,
            R.id.rb_german, R.id.rb_french, R.id.rb_korean};
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rg_language)
    RadioGroup rgLanguage;
    /**
     * Set in getData, which runs before initView and before any click can reach onViewClicked.
     */
    private BleClientUtils bleClientUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void getData() {
        bleClientUtils = BleClientUtils.getInstance(this);
    }

    /**
     * The stored "language" value, default 0, indexes LANGUAGE_IDS. It must be an Integer from 0
     * to 5: another type fails the cast, and a larger index throws.
     */
    @Override
    protected void initView() {
        // The stored choice is checked before the listener is set, so opening stores nothing.
        rgLanguage.check(LANGUAGE_IDS[(Integer) SharedPreferencesUtil.get(this, "language", 0)]);
        rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its index, so checking rb_german passes 3 to
                // changeLanguage. The ids are distinct, so at most one entry matches.
                for (int i = 0; i < LANGUAGE_IDS.length; i++) {
                    if (LANGUAGE_IDS[i] == checkedId) {
                        ChangeLanguageHelper.changeLanguage(SettingActivity.this, i);
                    }
                }
            }
        });
    }

    @Override
    protected void initToolbar() {
        BarUtils.transparentStatusBar(this);
        setBackPressed(toolbar);
    }

    @OnClick({R.id.tv_km, R.id.tv_mile, R.id.tv_edit_name})
    public void onViewClicked(View view) {
        // The check comes before the switch, so even tv_edit_name, which sends no command, is
        // refused while unconnected.
        if (!BaseApplication.getInstance().isConnected) {
            ToastUtils.showShort(getString(R.string.please_connect_bluetooth));
            return;
        }
        switch (view.getId()) {
            // Slot 5 is the unit bit that controller2 index 7 reports: "0" km, "1" mile.
            case R.id.tv_km:
                // km and mile send the same slot and differ only in the value string.
                CommandUtils.command3(bleClientUtils, 5, "0");
                break;
            case R.id.tv_mile:
                CommandUtils.command3(bleClientUtils, 5, "1");
                break;
            case R.id.tv_edit_name:
                // Opening the rename screen sends nothing here.
                startActivity(new Intent(this, EditDeviceNameActivity.class));
                break;
            default:
                break;
        }
    }
}
