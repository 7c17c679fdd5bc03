/*
 * Shows the login channel names from the given list in a RecyclerView and reports taps by position
 * to the caller's listener. show() chooses the layout: up to four channels sit in a single grid
 * row, and more go into a horizontal scrolling list whose left and right arrows follow the scroll
 * position. Both layouts get a GDChannelSnapHelper and a GDLoginChannelViewAdapter.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.adapter.GDLoginChannelViewAdapter;
import com.gd.platform.util.GDAnimateUtil;

import java.util.List;

public class GDChannelView extends GDBaseView {
    private ImageView arrow_left;
    private ImageView arrow_right;
    private RecyclerView gd_login_grid_view;
    private final List<String> mList;
    private final onClickListener mListener;

    /**
     * The list is stored by reference and must be non-null because show() reads its size; the
     * listener may be null.
     */
    public GDChannelView(Activity activity, List<String> loginChannelList, onClickListener onClickListener) {
        super(activity);
        this.mList = loginChannelList;
        this.mListener = onClickListener;
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public View onCreateView() {
        return View.inflate(this.activity, ResLoader.getLayout(this.activity, "gd_channel_view"), null);
    }

    /**
     * Expects arrow_left, arrow_right and gd_login_grid_view to be populated before it is called.
     */
    public void show() {
        boolean isGrid = false;
        // One column per channel; an empty list still gets one column, as
        // GridLayoutManager rejects a span count of 0.
        if (this.mList.size() <= 4) {
            // Hidden arrows keep their space.
            this.arrow_left.setVisibility(View.INVISIBLE);
            this.arrow_right.setVisibility(View.INVISIBLE);
            this.gd_login_grid_view.setLayoutManager(new GridLayoutManager(this.activity, Math.max(1, this.mList.size()), GridLayoutManager.VERTICAL, false));
            isGrid = true;
        } else {
            // The list starts at its first item, so only the right arrow is shown.
            this.arrow_left.setVisibility(View.INVISIBLE);
            this.arrow_right.setVisibility(View.VISIBLE);
            GDAnimateUtil.arrowAnimate(this.arrow_left, this.arrow_right);
            // The layout manager is set before the snap helper is attached, because the helper
            // builds its OrientationHelper from it at attach time.
            this.gd_login_grid_view.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
            this.gd_login_grid_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // If the list can't scroll right it is at the end and only the left arrow
                    // shows; if it can't scroll left it is at the start and only the right arrow
                    // shows; otherwise both show. Arrows change only when the scroll state
                    // changes.
                    if (!recyclerView.canScrollHorizontally(1)) {
                        GDChannelView.this.arrow_left.setVisibility(View.VISIBLE);
                        GDChannelView.this.arrow_right.setVisibility(View.INVISIBLE);
                    } else if (!recyclerView.canScrollHorizontally(-1)) {
                        GDChannelView.this.arrow_left.setVisibility(View.INVISIBLE);
                        GDChannelView.this.arrow_right.setVisibility(View.VISIBLE);
                    } else {
                        GDChannelView.this.arrow_left.setVisibility(View.VISIBLE);
                        GDChannelView.this.arrow_right.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

        (new GDChannelSnapHelper()).attachToRecyclerView(this.gd_login_grid_view);
        // isGrid tells the adapter which layout is in use; taps are forwarded only when a listener
        // was given.
        this.gd_login_grid_view.setAdapter(new GDLoginChannelViewAdapter(this.activity, isGrid, this.mList, new GDLoginChannelViewAdapter.OnItemClickedListener() {
            @Override
            public void onClicked(int position) {
                if (mListener != null) {
                    mListener.onClick(position);
                }

            }
        }));
    }

    /**
     * Receives the adapter position of the tapped channel.
     */
    public interface onClickListener {
        void onClick(int position);
    }
}
