package com.bl.baseutils.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A button-like TextView on a rounded orange gradient, unless the layout gives a background. */
public class GradientView extends TextView {
    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFFB347, 0xFFFF6A3D});
            bg.setCornerRadius(100f);
            setBackground(bg);
        }
    }
}
