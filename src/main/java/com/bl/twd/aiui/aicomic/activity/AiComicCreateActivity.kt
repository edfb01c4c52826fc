/*
 * Reads the style, style id, video ratio and a starting script from the intent, then shows the
 * style and ratio. A tap on create sends all four values with the script. A loading dialog covers
 * the request: success opens the works list and closes this screen, while failure keeps the script
 * here for another try.
 */
package com.bl.twd.aiui.aicomic.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bl.twd.R
import com.bl.twd.aiui.activity.BaseActivity
import com.bl.twd.chat.ApiClient
import com.bl.twd.chat.callback.ResponseCallback
import com.hjq.toast.Toaster

/** Creates a comic mission (code 13227) from the script and the template's style and ratio. */
class AiComicCreateActivity : BaseActivity() {

    override fun setLayout(): Int = R.layout.activity_ai_comic_create

    override fun initView() {
        // Missing extras become empty strings, so the request always carries all four keys.
        val style = intent.getStringExtra("style").orEmpty()
        val styleId = intent.getStringExtra("styleid").orEmpty()
        val videoRatio = intent.getStringExtra("videoratio").orEmpty()
        val scriptEdit = findViewById<EditText>(R.id.et_create_script)
        scriptEdit.setText(intent.getStringExtra("script").orEmpty())
        findViewById<TextView>(R.id.tv_create_style).text =
            "风格：${style.ifEmpty { "默认" }}  比例：${videoRatio.ifEmpty { "默认" }}"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_create).setOnClickListener {
            // The text is trimmed, so a script of only spaces counts as empty and is refused.
            val script = scriptEdit.text.toString().trim()
            if (script.isEmpty()) {
                Toaster.show("请先输入剧本内容")
                return@setOnClickListener
            }
            create(hashMapOf("script" to script, "style" to style, "styleid" to styleId, "videoratio" to videoRatio))
        }
    }

    private fun create(params: HashMap<String, Any>) {
        showLoading("正在提交...")
        ApiClient.requestWithMap(this, "13227", params, object : ResponseCallback {
            override fun onSuccess(response: String?) {
                dismissLoading()
                Toaster.show("创作任务已提交")
                AiComicWorksActivity.start(this@AiComicCreateActivity)
                finish()
            }

            override fun onFailed(msg: String?) {
                dismissLoading()
                // A failure with no message only closes the loading dialog.
                if (!msg.isNullOrEmpty()) Toaster.show(msg)
            }
        })
    }
}
