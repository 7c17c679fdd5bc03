/*
 * A text view whose text can be selected and copied and whose web URLs are turned into links after
 * each setText. A custom movement method opens the tapped link in a browser, but passes touches
 * through unchanged while a selection action mode is active. A static weak reference tracks which
 * instance has an open selection, so other code can query or close it through the static methods.
 */
package com.gd.platform.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView that automatically detects and makes links clickable,
 * while supporting text selection and copy-paste functionality.
 */
public class GDSelectableLinkTextView extends androidx.appcompat.widget.AppCompatTextView {

    private boolean isInSelectionMode = false;
    private android.view.ActionMode currentActionMode = null;

    /**
     * Shared across all instances, so at most one view is tracked at a time; it is weak so a
     * tracked view can still be garbage collected.
     */
    private static java.lang.ref.WeakReference<GDSelectableLinkTextView> activeSelectionRef = null;

    public GDSelectableLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GDSelectableLinkTextView(Context context) {
        super(context);
        init();
    }

    public GDSelectableLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextIsSelectable(true);
        setLongClickable(true);
        setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                isInSelectionMode = true;
                currentActionMode = mode;
                setActiveSelection(GDSelectableLinkTextView.this);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                // Returning false reports that the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, android.view.MenuItem item) {
                // Returning false lets the default items such as copy run normally.
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
                // This runs however the mode ends, including through closeSelectionMode, so the
                // flags and the static reference are always reset together.
                isInSelectionMode = false;
                currentActionMode = null;
                clearActiveSelectionRef();
            }
        });

        // Installed after setTextIsSelectable so this movement method is the one left in effect.
        setMovementMethod(new SelectableLinkMovementMethod());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // Posted so linkifying runs on the UI thread after this setText has finished.
        post(new Runnable() {
            @Override
            public void run() {
                autoDetectLinks();
            }
        });
    }

    private void autoDetectLinks() {
        CharSequence text = getText();
        if (text != null && text.length() > 0) {
            Spannable spannable;
            if (text instanceof Spannable) {
                spannable = (Spannable) text;
            } else {
                spannable = new SpannableString(text);
                // This nested setText posts another pass; that pass sees Spannable text and
                // linkifies what the view actually holds.
                setText(spannable, BufferType.SPANNABLE);
            }

            // Only web URLs become links; emails and phone numbers are left as plain text.
            Linkify.addLinks(spannable, Linkify.WEB_URLS);
        }
    }

    public class SelectableLinkMovementMethod extends LinkMovementMethod {
        private SelectableLinkMovementMethod() {}

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // While selecting, touches get the default handling, so dragging a selection handle
            // over a link does not open it.
            if (isInSelectionMode) {
                return super.onTouchEvent(widget, buffer, event);
            }

            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch into text-layout coordinates, e.g. x 120 with 20 px left
                // padding and no scroll becomes 100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                if (layout != null) {
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // A zero-length range returns the spans that cover the touched offset; if
                    // several overlap, the first is used.
                    URLSpan[] urlSpans = buffer.getSpans(off, off, URLSpan.class);
                    if (urlSpans.length > 0) {
                        String url = urlSpans[0].getURL();
                        openUrlInBrowser(url);
                        // Consuming the up event keeps the base class from also acting on the tap.
                        return true;
                    }
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }

    public boolean isInSelectionMode() {
        return isInSelectionMode;
    }

    /**
     * finish triggers onDestroyActionMode, which also clears the static reference.
     */
    public void closeSelectionMode() {
        if (currentActionMode != null) {
            currentActionMode.finish();
            currentActionMode = null;
        }
    }

    private static void setActiveSelection(GDSelectableLinkTextView view) {
        activeSelectionRef = new java.lang.ref.WeakReference<>(view);
    }

    private static GDSelectableLinkTextView getActiveSelection() {
        return activeSelectionRef != null ? activeSelectionRef.get() : null;
    }

    /**
     * Does nothing when no view is tracked or the tracked view has been collected.
     */
    public static void clearActiveSelection() {
        GDSelectableLinkTextView activeView = getActiveSelection();
        if (activeView != null) {
            // Close the selection mode on the view itself
            activeView.closeSelectionMode();
        }
    }

    private static void clearActiveSelectionRef() {
        if (activeSelectionRef != null) {
            activeSelectionRef.clear();
            activeSelectionRef = null;
        }
    }

    /**
     * True only while the tracked view still exists and is still in selection mode.
     */
    public static boolean hasActiveSelection() {
        GDSelectableLinkTextView activeView = getActiveSelection();
        return activeView != null && activeView.isInSelectionMode();
    }

    private void openUrlInBrowser(String url) {
        try {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because the view's context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
