// Stand-in for the Qiyu customer-service SDK: quick entry taps.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface QuickEntryListener {
    void onClick(Context context, String shopId, QuickEntry quickEntry);
}
