package com.elvedex.dimentest.activity;

import com.elvedex.dimentest.R;

/**
 * The user agreement, on the privacy policy's layout and bindings.
 */
public class UserAgreementActivity extends PrivacyPolicyActivity {

    @Override
    protected void initView() {
        title.setText(R.string.user_agreement);
        tvContent.setText(R.string.user_agreement_content);
    }
}
