package com.elvedex.dimentest.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.elvedex.dimentest.R;

/**
 * Password prompt using the dialog_password layout. Confirm accepts text only when it is exactly
 * six characters long; it then passes the text to OnConfirmListener and dismisses. Shorter or
 * longer text shows a toast and keeps the dialog open. Cancel notifies OnCancelListener, and the
 * back key notifies OnBackPressListener.
 */
public class PasswordDialog extends FullScreenDialog {

    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private EditText et_pass;
    private String message_str;
    private String title_str;
    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;
    private OnBackPressListener onBackPressListener;

    public PasswordDialog(Context context) {
        super(context, R.style.DialogTheme);
        initView(context);
    }

    private void initView(final Context context) {
        setCancelable(true);
        // A touch outside closes the dialog without calling any of the three listeners.
        setCanceledOnTouchOutside(true);
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        et_pass = findViewById(R.id.et_pass);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts characters, not digits, so any six characters pass this check.
                if (et_pass.getText().length()==6){
                    // Calls onConfirmListener with no null check, so it must be set before the
                    // user can confirm.
                    onConfirmListener.onClick(et_pass.getText().toString());
                    dismiss();
                }else {
                    ToastUtils.showShort("请输入六位数字密码");
                }
            }
        });
        // Calls onCancelListener with no null check before dismissing.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelListener.onClick();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The base call runs first and, since the dialog is cancelable, closes it before
        // onBackPressListener is told.
        super.onBackPressed();
        onBackPressListener.onCancel();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnBackPressListener(OnBackPressListener onBackPressListener) {
        this.onBackPressListener = onBackPressListener;
    }

    public String getTitle_str() {
        return title_str;
    }

    /**
     * Updates both the stored string and the visible title; setMessage_str below does the same for
     * the message.
     */
    public void setTitle_str(String title_str) {
        this.title_str = title_str;
        tv_title.setText(title_str);
    }

    public String getMessage_str() {
        return message_str;
    }

    public void setMessage_str(String message_str) {
        this.message_str = message_str;
        tv_message.setText(message_str);
    }

    public interface OnConfirmListener {
        void onClick(String password);
    }

    public interface OnCancelListener {
        void onClick();
    }

    public interface OnBackPressListener {
        void onCancel();
    }

    @Override
    protected int setLayout() {
        return R.layout.dialog_password;
    }
}
