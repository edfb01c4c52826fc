/*
 * Builds a title-less dialog from the vip_dialog_common layout and exposes its title, content and
 * button views to subclasses. Subclasses reuse this shell by setting texts and replacing the
 * button's listener. The constructor makes the button dismiss, so a dialog that never calls
 * setButton still closes on tap.
 */
package com.bl.twd.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bl.twd.R;

/** A titled text with one button; a null button listener just closes it. */
public class ConsumerLawDialog extends Dialog {
    /**
     * Protected so subclasses can restyle or rewire these views directly, as they do with button.
     */
    protected final TextView titleText;
    protected final TextView contentText;
    protected final TextView button;

    public ConsumerLawDialog(@NonNull Context context) {
        super(context);
        // This must come before setContentView, because a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vip_dialog_common);
        titleText = findViewById(R.id.vip_dialog_title);
        contentText = findViewById(R.id.vip_dialog_content);
        button = findViewById(R.id.vip_dialog_button);
        button.setOnClickListener(v -> dismiss());
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * bg is a drawable resource id and textColor a color resource id. The color is resolved
     * against the dialog's context, so a raw color value here would be read as a resource id.
     */
    public void setButton(String text, @DrawableRes int bg, @ColorRes int textColor, View.OnClickListener listener) {
        button.setText(text);
        button.setBackgroundResource(bg);
        button.setTextColor(ContextCompat.getColor(getContext(), textColor));
        button.setOnClickListener(listener != null ? listener : v -> dismiss());
    }
}
