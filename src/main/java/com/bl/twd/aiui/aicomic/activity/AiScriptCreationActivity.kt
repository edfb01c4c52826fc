/*
 * First step of creation: a non-empty script passes to the create screen as its "script" extra. No
 * style, style id or ratio is sent, so those arrive empty there.
 */
package com.bl.twd.aiui.aicomic.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.bl.twd.R
import com.bl.twd.aiui.activity.BaseActivity
import com.hjq.toast.Toaster

/** Takes a script and hands it on to AiComicCreateActivity. */
class AiScriptCreationActivity : BaseActivity() {

    override fun setLayout(): Int = R.layout.activity_ai_script_creation

    override fun initView() {
        val scriptEdit = findViewById<EditText>(R.id.et_script_input)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_script_next).setOnClickListener {
            val script = scriptEdit.text.toString().trim()
            if (script.isEmpty()) {
                Toaster.show("请先输入剧本内容")
                return@setOnClickListener
            }
            // This screen stays open, so back from the create screen returns here with the text
            // still in place.
            startActivity(Intent(this, AiComicCreateActivity::class.java).putExtra("script", script))
        }
    }
}
