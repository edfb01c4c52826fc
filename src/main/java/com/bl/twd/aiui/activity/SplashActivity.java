/*
 * Entry screen. It makes sure the application's SDKs are set up and marks startup ready. It then
 * forwards to MainActivity, passing the recover tab as "index" along with the recover reason, and
 * finishes itself. newIntent builds the intent that brings the app back here.
 */
package com.bl.twd.aiui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bl.twd.BaseApplication;
import com.bl.twd.R;

public class SplashActivity extends Activity {

    public static Intent newIntent(Context context, int tab, String reason, boolean clearTask) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(BaseApplication.KEY_RECOVER_TAB, tab);
        intent.putExtra(BaseApplication.KEY_RECOVER_REASON, reason);
        // Started from the Application context too, so it always needs its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Clearing the task removes any existing activities, so the new start begins from this
        // screen alone.
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        BaseApplication application = BaseApplication.getInstance();
        // initSdks runs only while the application isn't ready, so a later start doesn't repeat
        // it.
        if (!application.isReady()) {
            application.initSdks();
        }
        application.markStartupReady("splash");
        Intent intent = new Intent(this, MainActivity.class);
        // A missing tab extra gives index 0.
        intent.putExtra("index", getIntent().getIntExtra(BaseApplication.KEY_RECOVER_TAB, 0));
        intent.putExtra(BaseApplication.KEY_RECOVER_REASON, getIntent().getStringExtra(BaseApplication.KEY_RECOVER_REASON));
        startActivity(intent);
        finish();
    }
}
