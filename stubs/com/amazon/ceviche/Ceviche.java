// Stand-in for the analytics client. It keeps and logs each tracked event, so that a host can see it.
package com.amazon.ceviche;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Ceviche {
    private static Ceviche sInstance;

    /** Each tracked event as "appear", "disappear" or "click" followed by its properties. */
    public final List<String> mTracked = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized Ceviche with(Context context) {
        if (sInstance == null) {
            sInstance = new Ceviche();
        }
        return sInstance;
    }

    public void trackAppear(EventProps props) {
        track("appear", props);
    }

    public void trackDisappear(EventProps props) {
        track("disappear", props);
    }

    public void trackClick(EventProps props) {
        track("click", props);
    }

    private void track(String kind, EventProps props) {
        Log.i("Ceviche", kind + " " + props);
        mTracked.add(kind + " " + props);
    }
}
