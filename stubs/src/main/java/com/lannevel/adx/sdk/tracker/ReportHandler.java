// Stand-in for the adx SDK's event reporter: logs each event and keeps it in a list instead of
// sending it to the adx server.
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ReportHandler {
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static void onEvent(String name, Map<String, String> params) {
        BLogger.d("UAD_REPORT", name + " " + params);
        events.add(new Event(name, params));
    }

    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }
}
