// Stand-in for the Qiyu customer-service SDK: the app-supplied image loader.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);
}
