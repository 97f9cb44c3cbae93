package com.elvedex.dimentest.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvedex.dimentest.R;

/**
 * Error dialog using the dialog_error layout. Its confirm button only dismisses it, and touches
 * outside do not close it.
 */
public class ErrorDialog extends FullScreenDialog {


  private TextView tv_errorMsg;
  private TextView tv_confirm;

  public ErrorDialog(Context context) {
    super(context, R.style.DialogTheme);
    initView();
  }

  /**
   * Runs right after the base constructor, so it relies on that constructor having installed the
   * layout; otherwise findViewById returns null.
   */
  private void initView() {
    setCanceledOnTouchOutside(false);
    tv_errorMsg = findViewById(R.id.tv_errorMsg);
    tv_confirm = findViewById(R.id.tv_confirm);

    tv_confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

  }

  /**
   * Callers set the error text through the returned view.
   */
  public TextView getTv_errorMsg() {
    return tv_errorMsg;
  }

  /**
   * Replaces only the field reference; the view on screen is unchanged.
   */
  public void setTv_errorMsg(TextView tv_errorMsg) {
    this.tv_errorMsg = tv_errorMsg;
  }

  @Override
  public void show() {
    // The isShowing guard makes repeated show calls harmless.
    if (!isShowing()) {
      super.show();
    }
  }

  @Override
  protected int setLayout() {
    return R.layout.dialog_error;
  }
}
