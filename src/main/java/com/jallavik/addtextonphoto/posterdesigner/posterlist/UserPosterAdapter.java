/*
 * Feeds a RecyclerView with one cell per stored poster, showing the thumbnail decoded from the
 * poster's file path. A tap on the thumbnail or on the delete icon calls back into the owning
 * MyPosterActivity with the poster's id and the holder's current position. Opening and deleting
 * happen in that activity; the adapter only reads the list it was given.
 */
package com.jallavik.addtextonphoto.posterdesigner.posterlist;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallavik.addtextonphoto.posterdesigner.data.PosterItem;
import com.jallavik.addtextonphoto.posterdesigner.newClass.MyPosterActivity;
import com.jallavik.addtextonphotp.R;

import java.util.ArrayList;

/** The grid of the user's saved posters: each cell its thumbnail and a delete control. */
public class UserPosterAdapter extends RecyclerView.Adapter<UserPosterAdapter.PosterViewHolder> {
    final MyPosterActivity activity;
    /**
     * Held by reference, not copied, so the activity must call the adapter's notify methods after
     * changing the list.
     */
    final ArrayList<PosterItem> posters;

    public UserPosterAdapter(MyPosterActivity activity, ArrayList<PosterItem> posters) {
        this.activity = activity;
        this.posters = posters;
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(final PosterViewHolder holder, int position) {
        final PosterItem poster = posters.get(position);
        // The thumbnail file is decoded again on each bind, at full size.
        holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(poster.getThumbUri()));
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time, so it reflects
                // moves and removals made since this cell was bound.
                activity.openPoster(poster.getId(), holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDeleteDialog(poster.getId(), holder.getAdapterPosition());
            }
        });
    }

    static class PosterViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView delete;

        PosterViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_poster);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
