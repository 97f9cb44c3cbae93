package com.elvedex.dimentest.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvedex.dimentest.R;
import com.elvedex.dimentest.myUtils.LanguageUtils;

/**
 * Sets the layout, binds it, then calls initToolbar, getData and initView in that order. The
 * context is wrapped in the chosen language.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void getData();

    protected abstract void initView();

    protected abstract void initToolbar();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initToolbar();
        getData();
        initView();
    }

    /**
     * Shows a back arrow on the toolbar that acts as the back key.
     */
    protected void setBackPressed(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        AppManager.removeActivity(this);
    }
}
