/*
 * Attaches a DetailsMenuListFragment to a plain activity, fills its tab adapter and checks that
 * the list lays out one GradientTextView row per tab, in order, next to the fragment's
 * ProgressView.
 */
package com.amazon.tv.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.amazon.tv.uilibrary.R;
import com.amazon.tv.view.GradientTextView;
import com.amazon.tv.view.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsMenuListFragmentTest {

    @Test
    public void showsItsListAndProgressViewWithTabRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetailsMenuListFragment fragment = new DetailsMenuListFragment();
        // commitNow attaches the fragment synchronously, so its view, list and adapter exist on
        // the lines that follow.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The cast checks that progress_view inflates as a ProgressView, not merely that the id is
        // present.
        assertNotNull((ProgressView) fragment.getView().findViewById(R.id.progress_view));
        ListView list = fragment.getListView();
        DetailsTabAdapter adapter = (DetailsTabAdapter) fragment.getListAdapter();
        for (String name : new String[] {"Overview", "Episodes"}) {
            DetailsTabInfo tab = new DetailsTabInfo();
            tab.mTabName = name;
            adapter.add(tab);
        }
        // Adding to the adapter only notifies the list; idling the main looper runs the layout
        // pass that creates the row views counted below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        assertEquals("Overview", ((GradientTextView) list.getChildAt(0)).getText().toString());
        assertEquals("Episodes", ((GradientTextView) list.getChildAt(1)).getText().toString());
    }
}
