/*
 * Compound view that inflates layout_switch_text into itself and offers two labels, for single and
 * total mileage, plus a value text. Tapping a label stores the matching SelectMode and reports it
 * to the OnMileClickListener, true for single and false for total. changeMode restyles the labels,
 * and setValue1 sets the shown value. The view starts in SINGLEMILEAGE style with the value 0.00
 * km.
 */
package com.elvedex.dimentest.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedex.dimentest.R;
import com.elvedex.dimentest.myUtils.DisplayUtil;

public class SwitchText extends LinearLayout {
    public enum SelectMode {
        TOTALMILEAGE, SINGLEMILEAGE
    }

    private Context context;
    private SelectMode selectMode = SelectMode.SINGLEMILEAGE;
    TextView text1;
    TextView text2;
    TextView value1;

    /**
     * The one- and two-argument constructors delegate here, so every instance inflates its
     * children once.
     */
    public SwitchText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public void setValue1(String s) {
        value1. setText(s);
    }

    public SwitchText(Context context) {
        this(context, null);
    }

    public SwitchText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // With attachToRoot true the children are added to this layout, and the returned view is
        // this layout itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_switch_text, this, true);
        text1 = inflate.findViewById(R.id.text1);
        text2 = inflate.findViewById(R.id.text2);
        value1 = inflate.findViewById(R.id.value1);
        value1.setText("0.00 km");
        text1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so one must be set before either
                // label is tapped.
                selectMode = SelectMode.SINGLEMILEAGE;
                onMileClickListener.onClick(true);

            }
        });
        text2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode = SelectMode.TOTALMILEAGE;
                onMileClickListener.onClick(false);
            }
        });
        changeMode(this.selectMode);
    }

    /**
     * The selected label is full white at dp_17, and the other is white at 0x80 alpha, about half
     * opacity, at dp_12. setTextSize(float) reads sp, so each pixel dimension passes through
     * DisplayUtil.px2sp first.
     */
    public void changeMode(SelectMode mode) {
        if (mode == SelectMode.TOTALMILEAGE) {
            text2.setTextColor(Color.parseColor("#ffffff"));
            text2.setTextSize(DisplayUtil.px2sp(context, getResources().getDimension(R.dimen.dp_17)));

            text1.setTextColor(Color.parseColor("#80ffffff"));
            text1.setTextSize(DisplayUtil.px2sp(context, getResources().getDimension(R.dimen.dp_12)));
        } else {
            text1.setTextColor(Color.parseColor("#ffffff"));
            text1.setTextSize(DisplayUtil.px2sp(context, getResources().getDimension(R.dimen.dp_17)));

            text2.setTextColor(Color.parseColor("#80ffffff"));
            text2.setTextSize(DisplayUtil.px2sp(context, getResources().getDimension(R.dimen.dp_12)));
        }
    }

    public SelectMode getSelectMode() {
        return selectMode;
    }

    public interface OnMileClickListener {
        void onClick(Boolean isMode);
    }

    public OnMileClickListener onMileClickListener;

    public OnMileClickListener getOnMileClickListener() {
        return onMileClickListener;
    }

    public void setOnMileClickListener(OnMileClickListener onMileClickListener) {
        this.onMileClickListener = onMileClickListener;
    }


}
