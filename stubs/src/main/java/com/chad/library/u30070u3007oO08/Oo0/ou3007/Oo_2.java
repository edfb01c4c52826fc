// Stand-in for BaseRecyclerViewAdapterHelper 3.x: the item click listener.
package com.chad.library.u30070u3007oO08.Oo0.ou3007;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface Oo_2 {
    void Oo0(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
