/*
 * Hosts AiComicWorksFragment in its container below a back button.
 */
package com.bl.twd.aiui.aicomic.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.bl.twd.R
import com.bl.twd.aiui.activity.BaseActivity
import com.bl.twd.aiui.aicomic.fragment.AiComicWorksFragment

class AiComicWorksActivity : BaseActivity() {

    override fun setLayout(): Int = R.layout.activity_ai_comic_works

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // After recreation, the fragment manager restores the old fragment, so a new one is added
        // only on first creation; this avoids two stacked lists.
        if (supportFragmentManager.findFragmentById(R.id.fl_works) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_works, AiComicWorksFragment()).commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AiComicWorksActivity::class.java))
        }
    }
}
