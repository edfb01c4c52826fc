/*
 * Shows one AI comic template passed in the "item" intent extra. It fills the title, badge, view
 * count, style line, hint and description, and auto-plays the template's video in a GSY player
 * whose height is derived from the video resolution. The create button sends logged-out users to
 * login; otherwise it opens AiComicCreateActivity with the template's prompt, style, styleid and
 * videoratio. Playback is paused, resumed and released through the shared GSYVideoManager in step
 * with the activity lifecycle, and back first leaves window fullscreen. The description's expanded
 * or collapsed state lives in isDescriptionExpanded and is applied only after layout, through a
 * posted callback.
 */
package com.bl.twd.aiui.aicomic.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.bl.twd.R
import com.bl.twd.aiui.activity.BaseActivity
import com.bl.twd.manager.LoginManager
import com.bl.twd.network.bean.ComicListDataItem
import com.bl.twd.utils.Utils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import java.util.Locale

/**
 * AI漫剧模板/案例详情页
 * 展示视频播放、模板信息，支持以同款创作
 */
class AiComicExampleDetailActivity : BaseActivity() {

    /**
     * Assigned in initView before any use; the lifecycle callbacks go through GSYVideoManager
     * rather than this field.
     */
    private lateinit var videoPlayer: StandardGSYVideoPlayer
    /**
     * Null when the extra is missing or is not a ComicListDataItem; then every view keeps its XML
     * default, no video plays, and the create button passes empty strings.
     */
    private var item: ComicListDataItem? = null
    private var isDescriptionExpanded = false

    override fun setLayout(): Int = R.layout.activity_ai_comic_example_detail

    override fun initView() {
        setTitleBar(findViewById(R.id.rl_title))

        findViewById<View>(R.id.iv_back).setOnClickListener { view ->
            finish()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }

        videoPlayer = findViewById(R.id.video_player)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvBadge = findViewById<TextView>(R.id.tv_detail_badge)
        val tvViewCount = findViewById<TextView>(R.id.tv_view_count)
        val tvStyleInfo = findViewById<TextView>(R.id.tv_style_info)
        val tvHint = findViewById<TextView>(R.id.tv_hint)
        val tvDescription = findViewById<TextView>(R.id.tv_description)
        val layoutDescToggle = findViewById<LinearLayout>(R.id.layout_desc_toggle)
        val tvDescToggle = findViewById<TextView>(R.id.tv_desc_toggle)
        val ivDescToggle = findViewById<ImageView>(R.id.iv_desc_toggle)
        val btnCreateSame = findViewById<TextView>(R.id.btn_create_same)

        // 1. 获取传递的数据
        item = intent.getSerializableExtra("item") as? ComicListDataItem

        // Every text view below is bound only when the item exists, so a null item leaves the
        // layout's placeholder content visible.
        item?.let { data ->
            tvTitle.text = data.name.orEmpty()
            tvBadge.text = buildBadgeText(data)
            tvViewCount.text = formatViewCount(data.viewcount)
            tvStyleInfo.text = buildStyleInfo(data)
            tvHint.text = buildHintText(data)
            tvDescription.text = data.prompt.orEmpty()
            bindDescriptionToggle(tvDescription, layoutDescToggle, tvDescToggle, ivDescToggle, data.prompt)

            // 2. 播放配置：判空处理
            val videoUrl = data.videourl?.ifEmpty { null } ?: data.playvideourl ?: ""
            // The url is videourl, falling back to playvideourl. When both are null or empty the
            // player is never set up, so autoplay and the fullscreen button setup are both
            // skipped.
            if (videoUrl.isNotEmpty()) {
                videoPlayer.setUp(videoUrl, true, "")
                videoPlayer.titleTextView?.visibility = View.GONE
                videoPlayer.backButton?.visibility = View.GONE
                videoPlayer.fullscreenButton?.visibility = View.VISIBLE
                videoPlayer.fullscreenButton?.setOnClickListener { view ->
                    videoPlayer.startWindowFullscreen(this, false, true)
                    GravityEngineAutoTrackHelper.trackViewOnClick(view)
                }
                videoPlayer.startPlayLogic()
            }

            // 3. 根据视频分辨率计算播放器高度
            val videoResolution = data.videoresolution
            // Example: "1080x1920" on a screen 1080 px wide and 2400 px tall gives 1080*1920/1080
            // = 1920. The cap is 2400*0.62 = 1488, so the height becomes 1488. A non-numeric part
            // or a missing second part throws, and the catch keeps the XML height.
            if (!videoResolution.isNullOrEmpty() && videoResolution.contains("x")) {
                try {
                    val parts = videoResolution.split("x")
                    val width = parts[0].toFloat()
                    val height = parts[1].toFloat()
                    val videoHeight = (resources.displayMetrics.widthPixels * height / width).toInt()
                    val maxHeight = (resources.displayMetrics.heightPixels * 0.62f).toInt()
                    val finalHeight = videoHeight.coerceIn(dp(220), maxHeight)
                    videoPlayer.layoutParams.height = finalHeight
                    videoPlayer.requestLayout()
                } catch (e: Exception) {
                    // 解析失败则使用 xml 中的默认高度
                }
            }
        }

        // Reads the field item at click time; a null item yields empty-string extras rather than a
        // blocked click.
        btnCreateSame.setOnClickListener { view ->
            if (!LoginManager.getInstance().isLoggedIn()) {
                Utils.goLogin(this)
                GravityEngineAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            val intent = Intent(this, AiComicCreateActivity::class.java)
            intent.putExtra("script", item?.prompt ?: "")
            intent.putExtra("style", item?.style ?: "")
            intent.putExtra("styleid", item?.styleid ?: "") // 传递 styleid
            intent.putExtra("videoratio", item?.videoratio ?: "") // 传递比例
            startActivity(intent)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onBackPressed() {
        // backFromWindowFull returns true when it has just closed a fullscreen window, so the
        // activity stays open on that press.
        if (GSYVideoManager.backFromWindowFull(this)) return
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player through the manager so playback does not outlive this page.
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * Truncates toward zero; for example, 220 at density 2.75 gives 605 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun bindDescriptionToggle(
        tvDescription: TextView,
        layoutDescToggle: LinearLayout,
        tvDescToggle: TextView,
        ivDescToggle: ImageView,
        description: String?,
    ) {
        // A null, empty or whitespace-only description hides the toggle and leaves the text
        // unrestricted.
        val text = description?.trim().orEmpty()
        if (text.isBlank()) {
            layoutDescToggle.visibility = View.GONE
            tvDescription.maxLines = Int.MAX_VALUE
            tvDescription.ellipsize = null
            return
        }

        isDescriptionExpanded = false
        // Starts unrestricted so that lineCount, read after layout, counts the full text rather
        // than a clipped one.
        tvDescription.maxLines = Int.MAX_VALUE
        tvDescription.ellipsize = null

        // 等待布局完成后再根据行数决定是否显示展开/收起
        tvDescription.post {
            // lineCount is only valid after the TextView has been laid out, which is why this runs
            // in a posted callback.
            updateDescriptionToggle(tvDescription, layoutDescToggle, tvDescToggle, ivDescToggle)
        }
    }

    private fun updateDescriptionToggle(
        tvDescription: TextView,
        layoutDescToggle: LinearLayout,
        tvDescToggle: TextView,
        ivDescToggle: ImageView,
    ) {
        val totalLineCount = tvDescription.lineCount
        // Example: a 5-line description exceeds 3, so the toggle is shown; the text starts
        // collapsed because isDescriptionExpanded was reset to false.
        val needsToggle = totalLineCount > DESCRIPTION_COLLAPSED_LINES
        layoutDescToggle.visibility = if (needsToggle) View.VISIBLE else View.GONE
        applyDescriptionState(tvDescription, tvDescToggle, ivDescToggle, needsToggle && isDescriptionExpanded)

        if (needsToggle) {
            layoutDescToggle.setOnClickListener {
                isDescriptionExpanded = !isDescriptionExpanded
                applyDescriptionState(tvDescription, tvDescToggle, ivDescToggle, isDescriptionExpanded)
            }
        } else {
            // Clears any listener left from an earlier bind, so a short description cannot be
            // toggled.
            layoutDescToggle.setOnClickListener(null)
        }
    }

    private fun applyDescriptionState(
        tvDescription: TextView,
        tvDescToggle: TextView,
        ivDescToggle: ImageView,
        expanded: Boolean,
    ) {
        if (expanded) {
            tvDescription.maxLines = Int.MAX_VALUE
            tvDescription.ellipsize = null
            tvDescToggle.text = "收起"
            // The same arrow icon is rotated to point one way when expanded and the opposite way
            // when collapsed.
            ivDescToggle.rotation = -90f
        } else {
            tvDescription.maxLines = DESCRIPTION_COLLAPSED_LINES
            tvDescription.ellipsize = TextUtils.TruncateAt.END
            tvDescToggle.text = "展开"
            ivDescToggle.rotation = 90f
        }
    }

    /**
     * ishot is checked first, so an item flagged both hot and new shows the hot label.
     */
    private fun buildBadgeText(item: ComicListDataItem): String = when {
        item.ishot == "1" -> "热门灵感"
        item.isnew == "1" -> "新上架"
        else -> "精选模板"
    }

    private fun formatViewCount(raw: String?): String {
        // A null, non-numeric or non-positive value shows the "just added" text. Example: "25300"
        // gives 2.53 and is formatted as "2.5万浏览"; "9999" gives "9999浏览".
        val value = raw?.trim()?.toLongOrNull() ?: return "刚刚收录"
        if (value <= 0L) return "刚刚收录"
        return if (value >= 10_000) {
            String.format(Locale.CHINA, "%.1f万浏览", value / 10_000f)
        } else {
            "${value}浏览"
        }
    }

    private fun buildStyleInfo(item: ComicListDataItem): String {
        val parts = mutableListOf<String>()
        // Splits showtext on Chinese or ASCII punctuation, slashes, pipes and whitespace, and
        // keeps the first token of at most 6 characters. Example: "甜宠，霸道总裁爱上我" gives "甜宠", because
        // the second token has 7 characters.
        item.showtext
            ?.split(Regex("[，,。；;、/|\\s]+"))
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() && it.length <= 6 }
            ?.firstOrNull()
            ?.let(parts::add)
        item.style?.takeIf { it.isNotBlank() }?.let(parts::add)
        // Known horizontal and vertical ratio spellings map to a screen-orientation label; any
        // other ratio is shown as given.
        item.videoratio?.takeIf { it.isNotBlank() }?.let { ratio ->
            val ratioText = when (ratio) {
                "16:9", "16/9", "horizontal" -> "横屏漫剧"
                "9:16", "9/16", "vertical" -> "竖屏漫剧"
                else -> ratio
            }
            parts += ratioText
        }
        // Parts are joined in the order tag, style, ratio; when none are present, a fixed fallback
        // is shown.
        return parts.joinToString(" · ").ifEmpty { "精选模板 · 漫剧鱼推荐" }
    }

    private fun buildHintText(item: ComicListDataItem): String {
        // Keywords are searched in showtext, or in prompt when showtext is blank; when both are
        // blank the generic hint is returned.
        val seed = item.showtext?.takeIf { it.isNotBlank() } ?: item.prompt?.takeIf { it.isNotBlank() } ?: return "沿用当前模板脚本后，可继续补角色、场景和分镜节奏。"
        return when {
            "逆袭" in seed || "重生" in seed -> "适合补强反转桥段和人物关系，进入创作后会更容易出戏剧冲突。"
            "甜" in seed || "恋" in seed -> "建议先细化人物互动和情绪镜头，能更快做出有代入感的成片。"
            else -> "沿用当前模板脚本后，可继续补角色、场景和分镜节奏。"
        }
    }

    companion object {
        /**
         * Serves both as the line count above which the toggle appears and as maxLines in the
         * collapsed state.
         */
        private const val DESCRIPTION_COLLAPSED_LINES = 3
    }
}
