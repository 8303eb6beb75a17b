/*
 * Binds a list of announcements to a RecyclerView. Each row is inflated from the announcement item
 * layout, and its image and two text views are looked up once in the nested ViewHolder. On every
 * bind, the item at that position is copied into them. The list is kept by reference and not
 * copied, so its size at each call decides how many rows the view asks for.
 */
package com.amazon.tv.releasenotes.ui.announcements;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.tv.releasenotes.R;

import java.util.List;

/**
 * Adapter for the announcements.
 */
final class AnnouncementItemAdapter extends RecyclerView.Adapter {
    private final List<AnnouncementItem> mAnnouncementItems;

    AnnouncementItemAdapter(List<AnnouncementItem> announcementItems) {
        mAnnouncementItems = announcementItems;
    }

    public final int getItemCount() {
        return this.mAnnouncementItems.size();
    }

    /**
     * Every row uses the same layout whatever viewType says. Passing false to inflate leaves
     * attaching the row to the RecyclerView.
     */
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflates the announcement item layout that represents a single scrollable announcement
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_announcement_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns this ViewHolder type. The image
     * comes from the resource id stored in the item.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // populates view with information contained in mAnnouncementItems at position
        ViewHolder holder = (ViewHolder) viewHolder;
        AnnouncementItem item = mAnnouncementItems.get(position);
        holder.mImageView.setImageResource(item.mImage);
        holder.mAnnouncementTitle.setText(item.mTitle);
        holder.mAnnouncementDesc.setText(item.mDescription);
    }

    /**
     * Manages the views associated with the announcement item layout.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final TextView mAnnouncementTitle;
        private final TextView mAnnouncementDesc;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.announcements_item_img);
            mAnnouncementTitle = itemView.findViewById(R.id.announcement_item_title);
            mAnnouncementDesc = itemView.findViewById(R.id.announcement_item_desc);
        }
    }
}
