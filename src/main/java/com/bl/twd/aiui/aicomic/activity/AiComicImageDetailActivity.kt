/*
 * Shows one generated inspiration image for an asset and lets the user either request a
 * regeneration or apply the image, then reports that choice back to the activity that launched it.
 * A caller starts it with openForResult, which puts the URL, asset id and type into extras.
 * initView reads those extras back and wires the buttons. Applying sends the asset id and URL to
 * the server through ApiClient, and only a successful reply finishes the page with RESULT_OK and
 * the URL. assetTypeLabel supplies the asset word used in the button and dialog texts.
 */
package com.bl.twd.aiui.aicomic.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bl.twd.R
import com.bl.twd.aiui.activity.BaseActivity
import com.bl.twd.chat.ApiClient
import com.bl.twd.chat.callback.ResponseCallback
import com.bl.twd.ui.dialog.util.DialogUtils
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster

/**
 * 灵感图片详情页
 * 支持重新生成和应用灵感
 */
class AiComicImageDetailActivity : BaseActivity() {

    /**
     * These keys are shared by createIntent, initView and the result intent, so renaming one
     * breaks only the matching read.
     */
    companion object {
        const val EXTRA_IMAGE_URL = "extra_image_url"
        const val EXTRA_ASSET_ID = "extra_asset_id"
        const val EXTRA_RESULT_IMAGE_URL = "extra_result_image_url"
        const val EXTRA_ASSET_TYPE = "extra_asset_type"

        /**
         * 创建跳转Intent
         */
        fun createIntent(context: Context, imageUrl: String, assetId: String, assetType: Int): Intent {
            return Intent(context, AiComicImageDetailActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_URL, imageUrl)
                putExtra(EXTRA_ASSET_ID, assetId)
                putExtra(EXTRA_ASSET_TYPE, assetType)
            }
        }

        /**
         * 发起带返回值的跳转
         */
        fun openForResult(
            activity: Activity, requestCode: Int, imageUrl: String, assetId: String, assetType: Int
        ) {
            activity.startActivityForResult(createIntent(activity, imageUrl, assetId, assetType), requestCode)
        }
    }

    private lateinit var ivDetail: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var btnReplace: TextView
    private lateinit var btnApply: TextView

    /**
     * Placeholders until initView overwrites them; type 1 matches the getIntExtra default and the
     * "角色" label.
     */
    private var imageUrl: String = ""
    private var assetId: String = ""
    private var assetType: Int = 1

    override fun setLayout(): Int = R.layout.activity_ai_comic_image_detail

    override fun initView() {
        setTitleBar(findViewById(R.id.rlTitleBar))
        tvTitle = findViewById(R.id.tv_title)
        ivDetail = findViewById(R.id.iv_detail_image)
        btnReplace = findViewById(R.id.btn_replace)
        btnApply = findViewById(R.id.btn_apply)

        // Missing extras become empty strings, so the later isBlank checks catch both absent and
        // blank values.
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL) ?: ""
        assetId = intent.getStringExtra(EXTRA_ASSET_ID) ?: ""
        assetType = intent.getIntExtra(EXTRA_ASSET_TYPE, 1)

        tvTitle.text = "灵感详情"
        btnReplace.text = "重新生成灵感"
        btnApply.text = "应用到当前" + assetTypeLabel() + "灵感"

        // With a blank URL nothing is loaded, and the ImageView keeps whatever the layout gives
        // it.
        if (!imageUrl.isBlank()) {
            Glide.with(this).load(imageUrl).into(ivDetail)
        }

        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        btnReplace.setOnClickListener { confirmReplace() }
        btnApply.setOnClickListener { instantApply() }
    }

    /**
     * 弹窗确认重新生成
     */
    private fun confirmReplace() {
        // Confirming finishes the page with RESULT_OK and no image URL, so the caller can tell a
        // regeneration request from an apply (which carries the URL) and from back (cancelled).
        DialogUtils.showConfirmDialog(
            this, "重新生成这张灵感", "重新生成当前" + assetTypeLabel() + "灵感后会消耗积分，是否继续", "继续生成", "取消", true
        ) {
            // 直接返回，不携带 EXTRA_RESULT_IMAGE_URL
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * 应用当前灵感图片
     */
    private fun instantApply() {
        // Both checks return before showLoading, so invalid input never leaves a loading dialog
        // open.
        if (assetId.isBlank()) {
            Toaster.show("灵感ID无效")
            return
        }
        if (imageUrl.isBlank()) {
            Toaster.show("灵感图片地址无效")
            return
        }

        showLoading("正在应用灵感...")

        // "assetId" and "imgUrl" are the field names sent in the request map.
        val requestParams = HashMap<String, Any>()
        requestParams["assetId"] = assetId
        requestParams["imgUrl"] = imageUrl

        ApiClient.requestWithMap(this,
            "13204",
            requestParams,
            object : ResponseCallback {
                override fun onFailed(msg: String?) {
                    dismissLoading()
                    // The loading dialog is always dismissed, but a null or blank message shows
                    // no toast.
                    if (!msg.isNullOrBlank()) {
                        Toaster.show(msg)
                    }
                }

                // The response body is ignored; the result carries the same URL that was sent, not
                // one read from the reply.
                override fun onSuccess(response: String?) {
                    dismissLoading()
                    Toaster.show(assetTypeLabel() + "灵感已应用")
                    val resultIntent = Intent().apply {
                        putExtra(EXTRA_RESULT_IMAGE_URL, imageUrl)
                    }
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            })
    }

    /**
     * 获取当前资产类型文案
     */
    private fun assetTypeLabel(): String {
        // For example, assetType 2 gives "场景", so the apply button reads "应用到当前场景灵感"; an unknown
        // value such as 0 falls back to "灵感" and yields "应用到当前灵感灵感".
        return when (assetType) {
            1 -> "角色"
            2 -> "场景"
            3 -> "道具"
            else -> "灵感"
        }
    }
}
