/*
 * Binds each review string, as given, into the text view of the review row layout. The rows come
 * in through the list set with setList.
 */
package com.bl.twd.aiui.adapter.rv;

import androidx.annotation.NonNull;

import com.bl.twd.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/** One member review per item. */
public class ReviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ReviewAdapter() {
        super(R.layout.vip_item_review);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.vip_review_text, item);
    }
}
