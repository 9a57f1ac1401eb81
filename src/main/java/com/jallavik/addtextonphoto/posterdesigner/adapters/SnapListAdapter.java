/*
 * Builds a list of titled sections from Snap objects. Each section holds a nested RecyclerView of
 * background images whose orientation and snapping come from the section's gravity. Sections are
 * appended with addSnap. getItemViewType maps each gravity to one of two row layouts, and
 * createSnapViewHolder inflates it. bindSnap sets the nested list's layout manager, snap helper
 * and a new BackgroundAdapter. The see-more label forwards the section position and title to
 * SelectBGActivity when activityType is 1, otherwise to SelectOtherBGActivity.
 */
package com.jallavik.addtextonphoto.posterdesigner.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rubensousa.gravitysnaphelper.GravityPagerSnapHelper;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.jallavik.addtextonphoto.model.Snap;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectBGActivity;
import com.jallavik.addtextonphoto.posterdesigner.newClass.SelectOtherBGActivity;
import com.jallavik.addtextonphotp.R;

import java.util.ArrayList;

public class SnapListAdapter extends RecyclerView.Adapter implements GravitySnapHelper.SnapListener {

    final Context context;
    final int activityType;
    /**
     * addSnap appends here without notifying, so sections added after the list is shown need a
     * notify call from the caller.
     */
    private final ArrayList<Snap> snaps = new ArrayList<>();
    /**
     * Set on the nested list of vertical rows. On each touch it stops the parent views from
     * intercepting the gesture, so the inner list scrolls rather than the outer one. Returning
     * false leaves the event to the inner list.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    public SnapListAdapter(Context context, int activityType) {
        this.context = context;
        this.activityType = activityType;
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }

    // 0 selects the vertical row layout
    @Override
    public int getItemViewType(int i) {
        // Example: TOP, CENTER_VERTICAL and BOTTOM give 0. CENTER_HORIZONTAL, START, END, CENTER
        // and any other gravity give 1.
        switch (snaps.get(i).getGravity()) {
            case Gravity.CENTER_HORIZONTAL:
                return 1;
            case Gravity.TOP:
            case Gravity.CENTER_VERTICAL:
            case Gravity.BOTTOM:
                return 0;
            default:
                return 1;
        }
    }

    public SnapViewHolder createSnapViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_snap_vertical, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_snap, parent, false);
        }
        // Only vertical rows get the touch listener. Horizontal rows leave interception to the
        // parent as usual.
        if (viewType == 0) {
            view.findViewById(R.id.recyclerView)
                    .setOnTouchListener(touchListener);
        }
        return new SnapViewHolder(view);
    }

    public void bindSnap(final SnapViewHolder holder, final int position) {
        final Snap snap = snaps.get(position);
        // toUpperCase uses the device's default locale.
        holder.snapText.setText(snap.getText().toUpperCase());

        // Removes the fling listener a snap helper set in an earlier bind of this recycled holder.
        // SnapHelper.attachToRecyclerView throws IllegalStateException if an OnFlingListener is
        // already present.
        holder.recycler.setOnFlingListener(null);

        switch (snap.getGravity()) {
            case Gravity.START:
            case Gravity.END:
                holder.recycler.setLayoutManager(new LinearLayoutManager(holder.recycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // START and END snap horizontally and report snaps back through onSnap. The false
                // argument is passed to the snap helper's constructor.
                GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(snap.getGravity(), false, this);
                gravitySnapHelper.attachToRecyclerView(holder.recycler);
                break;
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.CENTER_VERTICAL:
                holder.recycler.setLayoutManager(new LinearLayoutManager(holder.recycler.getContext(), snap.getGravity() == Gravity.CENTER_HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
                // CENTER_HORIZONTAL and CENTER_VERTICAL both use LinearSnapHelper. The orientation comes from
                // the gravity: horizontal for CENTER_HORIZONTAL, vertical otherwise.
                new LinearSnapHelper().attachToRecyclerView(holder.recycler);
                break;
            // CENTER pages horizontally one item at a time, with pages aligned to the start edge.
            case Gravity.CENTER:
                holder.recycler.setLayoutManager(new LinearLayoutManager(holder.recycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
                new GravityPagerSnapHelper(Gravity.START).attachToRecyclerView(holder.recycler);
                break;
            // TOP, BOTTOM and unlisted gravities land here. The nested list gets the default
            // vertical LinearLayoutManager and a GravitySnapHelper for that gravity, with no snap
            // listener.
            default:
                holder.recycler.setLayoutManager(new LinearLayoutManager(holder.recycler.getContext()));
                gravitySnapHelper = new GravitySnapHelper(snap.getGravity());
                gravitySnapHelper.attachToRecyclerView(holder.recycler);
                break;
        }

        // A new BackgroundAdapter is made on every bind. The first flag is true for START, END and
        // CENTER_HORIZONTAL, and the second is true only for CENTER.
        holder.recycler.setAdapter(new BackgroundAdapter(context, snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL,
                snap.getGravity() == Gravity.CENTER, snap.getBackgroundImages(),activityType));


        // position and snap are captured at bind time. A ClassCastException from a context of the
        // wrong activity, or any exception from the call, is caught and printed, so the tap then
        // has no effect.
        holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (activityType == 1) {
                        ((SelectBGActivity) context).showSeeMore(position, snap.getText());
                    } else {
                        ((SelectOtherBGActivity) context).showSeeMoreDialog(position, snap.getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createSnapViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int i) {
        bindSnap((SnapViewHolder) x, i);
    }

    @Override
    public void onSnap(int position) {
        Log.d("Snapped: ", "" + position);
    }


    public void addSnap(Snap snap) {
        snaps.add(snap);
    }


    public static class SnapViewHolder extends RecyclerView.ViewHolder {

        public final TextView snapText;
        public final RecyclerView recycler;
        public final TextView seeMoreText;


        /**
         * Looks the three views up once. The same recyclerView id is used in both row layouts,
         * which createSnapViewHolder also relies on.
         */
        public SnapViewHolder(View itemView) {
            super(itemView);
            snapText = (TextView) itemView.findViewById(R.id.snapTextView);
            seeMoreText = (TextView) itemView.findViewById(R.id.seeMoreTextView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }


    }
}
