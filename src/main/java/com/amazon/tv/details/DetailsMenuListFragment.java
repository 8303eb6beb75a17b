/*
 * Shows the details-page menu as a list. The inflated layout supplies a progress view, and once
 * the hosting activity exists the list is bound to an adapter over the fragment's tab entries.
 */
package com.amazon.tv.details;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.uilibrary.R;
import com.amazon.tv.view.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class DetailsMenuListFragment extends ListFragment {
    private ProgressView mProgressView;
    private List<DetailsTabInfo> mTabList = new ArrayList<DetailsTabInfo>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.details_menu_list_fragment, container, false);
        this.mProgressView = (ProgressView) view.findViewById(R.id.progress_view);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the list to mTabList through a DetailsTabAdapter, with the activity as the
        // adapter's context.
        setListAdapter(new DetailsTabAdapter(getActivity(), this.mTabList));
    }
}
