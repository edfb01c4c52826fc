/*
 * Fills each grid cell with a product's title and real price, reusing cells the grid hands back.
 * To move the highlight, callers set the public selectedPosition and then refresh; nothing here
 * refreshes on its own.
 */
package com.bl.twd.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bl.twd.R;
import com.bl.twd.network.bean.VipProducts;

import java.util.ArrayList;
import java.util.List;

/** VIP product grid; the item at selectedPosition is highlighted. */
public class ProductAdapter extends BaseAdapter {
    private final Context context;
    private List<VipProducts> data = new ArrayList<>();
    /**
     * Defaults to 0, so the first product is highlighted until it is set; a value past the list
     * highlights none.
     */
    public int selectedPosition;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VipProducts> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public VipProducts getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids don't stay stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; only its texts and background are reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_item_product, parent, false);
        }
        VipProducts product = data.get(position);
        ((TextView) convertView.findViewById(R.id.vip_product_title)).setText(product.getTitle());
        ((TextView) convertView.findViewById(R.id.vip_product_price)).setText("￥" + product.getRealprice());
        convertView.setBackgroundColor(position == selectedPosition ? 0xFFFFE2C8 : 0xFFF5F5F5);
        return convertView;
    }
}
