/*
 * Returns two fixed lists: four subtitle font choices as TextBean and five review texts. Each call
 * builds a new Arrays.asList list, which is fixed-size: set works, but add or remove throws
 * UnsupportedOperationException.
 */
package com.bl.twd.manager;

import com.bl.twd.network.bean.TextBean;

import java.util.Arrays;
import java.util.List;

/** The app's fixed content: subtitle fonts and member reviews. */
public class ReviewRepository {
    private static final ReviewRepository INSTANCE = new ReviewRepository();

    public static ReviewRepository getInstance() {
        return INSTANCE;
    }

    public List<TextBean> getTextList() {
        return Arrays.asList(
                new TextBean("", "默认字体"),
                new TextBean("font_song", "宋体"),
                new TextBean("font_kai", "楷体"),
                new TextBean("font_hei", "黑体"));
    }

    public List<String> getReviews() {
        return Arrays.asList(
                "开通会员后生成不限次数，做漫剧方便多了！",
                "模板很多，风格也全，一键就能出片。",
                "无水印导出太香了，发给朋友都说好看。",
                "客服回复很快，终身会员很划算。",
                "灵感库里的素材很丰富，创作效率提高不少。");
    }
}
