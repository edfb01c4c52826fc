/*
 * Base fragment that offers status-bar padding through BaseActivity and one blocking progress
 * dialog at a time.
 */
package com.bl.twd.aiui.fragment;

import android.app.ProgressDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bl.twd.aiui.activity.BaseActivity;

public class BaseFragment extends Fragment {
    private ProgressDialog loadingDialog;

    public void setStatusBarView(View view) {
        BaseActivity.padStatusBar(view);
    }

    /**
     * A dialog already showing is closed first, so at most one exists. The new one is
     * indeterminate, and the user cannot cancel it.
     */
    public void showLoading(String msg) {
        dismissLoading();
        loadingDialog = ProgressDialog.show(requireContext(), null, msg, true, false);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a stale reference is not
        // kept.
        loadingDialog = null;
    }
}
