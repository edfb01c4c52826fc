/*
 * Template for text pages: subclasses supply the title and body, and onCreate puts them into the
 * shared layout's two text views. The class is package-private, so only pages in this package can
 * extend it.
 */
package com.bl.twd.aiui.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bl.twd.R;

/** A titled page of explanatory text. */
abstract class TextPageActivity extends AppCompatActivity {
    protected abstract String pageTitle();

    protected abstract String pageText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity_text);
        ((TextView) findViewById(R.id.vip_page_title)).setText(pageTitle());
        ((TextView) findViewById(R.id.vip_page_text)).setText(pageText());
    }
}
