package com.elvedex.dimentest.activity;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.elvedex.dimentest.R;
import com.elvedex.dimentest.base.BaseActivity;

/**
 * Shows a policy's title and text with a back arrow. UserAgreementActivity shows the other policy
 * on the same layout.
 */
public class PrivacyPolicyActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initView() {
        title.setText(R.string.privacy_policy);
        tvContent.setText(R.string.privacy_policy_content);
    }

    @Override
    protected void initToolbar() {
        BarUtils.transparentStatusBar(this);
        setBackPressed(toolbar);
    }
}
