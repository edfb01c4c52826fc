// Stand-in for the Snowplow tracker SDK: keeps trackers by namespace.
package com.snowplowanalytics.snowplow;

import com.snowplowanalytics.snowplow.controller.TrackerController;

import java.util.HashMap;
import java.util.Map;

public class Snowplow {
    private static final Map<String, TrackerController> TRACKERS = new HashMap<>();

    /**
     * This takes only a namespace, while the library's createTracker also needs a Context and a
     * network endpoint.
     */
    public static TrackerController createTracker(String namespace) {
        TrackerController tracker = new TrackerController();
        TRACKERS.put(namespace, tracker);
        return tracker;
    }

    public static TrackerController getTracker(String namespace) {
        return TRACKERS.get(namespace);
    }
}
