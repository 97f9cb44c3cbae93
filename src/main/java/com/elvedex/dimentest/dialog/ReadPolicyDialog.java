package com.elvedex.dimentest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvedex.dimentest.R;

/**
 * Policy dialog that inflates dialog_read_policy and binds its views with ButterKnife. The clicks
 * are routed through ReadPolicyDialog_ViewBinding into onViewClicked. Touches outside do not close
 * it.
 */
public class ReadPolicyDialog extends Dialog {
  /**
   * Package-private so the binding class can assign it directly; the same holds for the other
   * bound fields.
   */
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_content)
  TextView tvContent;
  @BindView(R.id.tv_cancel)
  Button tvCancel;
  @BindView(R.id.tv_confirm)
  Button tvConfirm;
  @BindView(R.id.linearLayout5)
  LinearLayout linearLayout5;
  private CancelClickListener cancelClickListener;
  private ConfirmClickListener confirmClickListener;
  private Unbinder unbinder;

  public ReadPolicyDialog(Context context) {
    super(context, R.style.MyDialog);

    View view = LayoutInflater.from(context).inflate(R.layout.dialog_read_policy, null);
    setContentView(view);

    // Keeps the Unbinder that clears these fields and click listeners when unbind is called.
    unbinder = ButterKnife.bind(this, view);
    setCanceledOnTouchOutside(false);
    initView();
  }

  private void initView() {



  }

  @OnClick({R.id.tv_cancel, R.id.tv_confirm})
  public void onViewClicked(View view) {

    switch (view.getId()) {
      case R.id.tv_cancel:
        // With no cancel listener set, tapping cancel does nothing and the dialog stays open.
        if (cancelClickListener != null) {
          cancelClickListener.onClick();
          dismiss();
        }
        break;
      case R.id.tv_confirm:
        // Confirm never dismisses, so the confirm listener has to close the dialog itself.
        if (confirmClickListener != null) {
          confirmClickListener.onClick();
        }
        break;
    }
  }

  public interface ConfirmClickListener {
    void onClick();
  }

  public ConfirmClickListener getConfirmClickListener() {
    return confirmClickListener;
  }

  public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
    this.confirmClickListener = confirmClickListener;
  }

  public interface CancelClickListener {
    void onClick();
  }

  public CancelClickListener getCancelClickListener() {
    return cancelClickListener;
  }

  public void setCancelClickListener(CancelClickListener cancelClickListener) {
    this.cancelClickListener = cancelClickListener;
  }



}
