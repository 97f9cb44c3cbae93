package com.elvedex.dimentest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog whose content is the layout from setLayout(), set in the constructor so subclasses can
 * look up their views right after super(). The window spans the screen's width.
 */
public abstract class FullScreenDialog extends Dialog {

  public FullScreenDialog(Context context, int theme) {
    super(context, theme);
    setContentView(setLayout());
    Window window = getWindow();
    if (window != null) {
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  protected abstract int setLayout();
}
