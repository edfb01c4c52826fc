/*
 * Base for screens. onCreate inflates the layout from setLayout, binds the ButterKnife views and
 * then calls initView, so subclasses can use bound views inside initView. It also pushes title or
 * status bar views below the status bar, and it holds at most one modal loading dialog.
 */
package com.bl.twd.aiui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog loadingDialog;

    protected abstract int setLayout();

    protected void initView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initView();
    }

    public void setTitleBar(View view) {
        padStatusBar(view);
    }

    public void setStatusBarView(View view) {
        padStatusBar(view);
    }

    /** Pads the view's top by the status-bar height; a fixed height grows by the same amount. */
    public static void padStatusBar(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a height of 0 or more is a fixed size; MATCH_PARENT and WRAP_CONTENT are negative
        // and are left alone. For example, a 48px bar under a 24px status bar becomes 72px.
        if (params.height >= 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public void showLoading(String msg) {
        // Closing any earlier dialog first keeps only one on screen.
        dismissLoading();
        // The dialog is indeterminate and can't be cancelled, so it stays until dismissLoading.
        loadingDialog = ProgressDialog.show(this, null, msg, true, false);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
