// Stand-in for the vendored camera module's base Application.
package com.cgfay.camera.utils;

import android.app.Application;

public class APP extends Application {
}
