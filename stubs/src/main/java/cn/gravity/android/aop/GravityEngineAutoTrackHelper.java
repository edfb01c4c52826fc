// Stand-in for the Gravity Engine attribution SDK's tracking helper: records the tracked views.
package cn.gravity.android.aop;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class GravityEngineAutoTrackHelper {
    public static final List<View> TRACKED_VIEWS = new ArrayList<>();

    public static void trackViewOnClick(View view) {
        TRACKED_VIEWS.add(view);
    }

    public static void trackViewOnClick(View view, String name) {
        TRACKED_VIEWS.add(view);
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        TRACKED_VIEWS.add(view);
    }
}
