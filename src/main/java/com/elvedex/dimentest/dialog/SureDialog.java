package com.elvedex.dimentest.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.elvedex.dimentest.R;

/**
 * Yes/no dialog using the sure_dialog layout. Either button reports its choice to a
 * DialogInterface.OnClickListener and then cancels the dialog. Touches outside do not close it.
 */
public class SureDialog extends FullScreenDialog implements View.OnClickListener {

    private TextView cancel, msg, sure;



    /**
     * Must be set before either button is clicked, since onClick calls it without a null check.
     */
    private DialogInterface.OnClickListener onClickListener;

    public SureDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public SureDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }



    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        cancel = findViewById(R.id.cancel);
        msg = findViewById(R.id.msg);
        sure =  findViewById(R.id.sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    public void setMessage(String s) {
        msg.setText(s);
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Passes plain 0 for cancel and 1 for sure, not the DialogInterface.BUTTON_
                // constants.
                onClickListener.onClick(this, 0);
                break;
            case R.id.sure:
                onClickListener.onClick(this, 1);
                break;
        }
        // Runs after either button, so the dialog's cancel handling also runs on a confirm.
        cancel();
    }

    @Override
    protected int setLayout() {
        return R.layout.sure_dialog;
    }

}
