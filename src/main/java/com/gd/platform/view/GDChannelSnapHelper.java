/*
 * Horizontal snap helper for the channel list: after a scroll it lines up the start of the chosen
 * item with the list's start padding. findSnapView picks the first visible item if at least half
 * of it shows, otherwise the next one. findTargetSnapPosition turns fling distance into a whole
 * number of items, using the average item width from computeDistancePerChild. The
 * OrientationHelper is built from the layout manager present at attach time and shared by the snap
 * callbacks.
 */
package com.gd.platform.view;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class GDChannelSnapHelper extends SnapHelper {
    private static final float INVALID_DISTANCE = 1.0F;
    private OrientationHelper mHelper;

    public GDChannelSnapHelper() {
    }

    /**
     * Averages item width over the attached children: the span from the start of the
     * lowest-position view to the end of the highest-position view, divided by the number of
     * positions between them. Example: positions 3..6 spanning 0..800 px give 800/4 = 200. Returns
     * 1 when no child has a position or the span is 0, which avoids a division by zero.
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return 1.0F;
        } else {
            int minPosition = Integer.MAX_VALUE;
            int maxPosition = Integer.MIN_VALUE;
            int i = 0;
            View maxPositionView = null;
            View minPositionView = null;

            for (; i < childCount; ++i) {
                View child = layoutManager.getChildAt(i);
                int position = layoutManager.getPosition(child);
                if (position != -1) {
                    View newMinView = minPositionView;
                    if (position < minPosition) {
                        minPosition = position;
                        newMinView = child;
                    }
                    View newMaxView = maxPositionView;
                    if (position > maxPosition) {
                        maxPosition = position;
                        newMaxView = child;
                    }
                    minPositionView = newMinView;
                    maxPositionView = newMaxView;
                }
            }

            if(minPositionView == null || maxPositionView == null) {
                return 1.0F;
            }
            int start = Math.min(helper.getDecoratedStart(minPositionView), helper.getDecoratedStart(maxPositionView));
            int distance = Math.max(helper.getDecoratedEnd(minPositionView), helper.getDecoratedEnd(maxPositionView));
            distance = distance - start;
            if(distance == 0) {
                return 1.0F;
            }
            return distance * 1.0F / (maxPosition - minPosition + 1);
        }
    }

    /**
     * Turns velocity into a scroll distance with SnapHelper.calculateScrollDistance, keeps the
     * axis with the larger distance (y on ties), and rounds distance divided by item width.
     * Example: 650 px at 200 px per item gives round(3.25) = 3, and the sign follows the
     * direction.
     */
    private int estimateNextPositionDiffForFling(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, int velocityX, int velocityY) {
        int[] distances = this.calculateScrollDistance(velocityX, velocityY);
        velocityX = distances[0];
        velocityY = distances[1];
        float distancePerChild = this.computeDistancePerChild(layoutManager, helper);
        if (distancePerChild <= 0.0F) {
            return 0;
        } else {
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                velocityY = velocityX;
            }

            return Math.round((float) velocityY / distancePerChild);
        }
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // mHelper is created only here, so the RecyclerView's layout manager must already be set
        // before attaching; the snap callbacks read mHelper directly.
        if (recyclerView != null) {
            this.mHelper = OrientationHelper.createHorizontalHelper(recyclerView.getLayoutManager());
        }

        super.attachToRecyclerView(recyclerView);
    }

    @Override
    @Nullable
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        // Only x is set and y stays 0. Example: an item starting at -120 px with 0 padding gives
        // -120, which scrolls it back to sit fully at the start.
        out[0] = this.mHelper.getDecoratedStart(targetView) - this.mHelper.getStartAfterPadding();
        return out;
    }

    @Override
    @Nullable
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisible == -1) {
            return null;
        } else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            // Once the last item is fully visible no snap view is returned, so the list stays at
            // its end instead of snapping back.
            return null;
        } else {
            View firstView = layoutManager.findViewByPosition(firstVisible);
            // Keeps the first visible item when at least half its width is still on screen.
            // Example: width 200 with its end at 90 px is less than 100, so the list snaps to the
            // next item.
            return this.mHelper.getDecoratedEnd(firstView) >= this.mHelper.getDecoratedMeasurement(firstView) / 2 && this.mHelper.getDecoratedEnd(firstView) > 0 ? firstView : layoutManager.findViewByPosition(firstVisible + 1);
        }
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        // With fewer than 5 items no fling target is chosen, and -1 leaves the fling to
        // RecyclerView.
        if (itemCount < 5) {
            return -1;
        } else {
            View snapView = this.findSnapView(layoutManager);
            if (snapView == null) {
                return -1;
            } else {
                int position = layoutManager.getPosition(snapView);
                // LinearLayoutManager implements ScrollVectorProvider; the vector toward the last
                // item shows the layout direction.
                RecyclerView.SmoothScroller.ScrollVectorProvider provider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
                PointF vector = provider.computeScrollVectorForPosition(itemCount - 1);
                if (vector == null) {
                    return -1;
                } else {
                    // From here velocityX and velocityY hold item counts: the diff comes from
                    // horizontal velocity only and is negated when the vector points left
                    // (reversed layout).
                    velocityY = this.estimateNextPositionDiffForFling(layoutManager, this.mHelper, velocityX, 0);
                    velocityX = velocityY;
                    if (vector.x < 0.0F) {
                        velocityX = -velocityY;
                    }

                    if (velocityX == 0) {
                        return -1;
                    } else {
                        // The target is the current position plus the diff, clamped to
                        // 0..itemCount-1. Example with 6 items and snap position 2: diff 3 gives
                        // 5, diff 10 gives 12 clamped to 5, and diff -4 gives -2 clamped to 0.
                        velocityY = position + velocityX;
                        velocityX = velocityY;
                        if (velocityY < 0) {
                            velocityX = 0;
                        }

                        velocityY = velocityX;
                        if (velocityX >= itemCount) {
                            velocityY = itemCount - 1;
                        }

                        return velocityY;
                    }
                }
            }
        }
    }
}
