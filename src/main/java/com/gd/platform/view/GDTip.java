/*
 * Builds a non-cancelable alert dialog through chained setters that all write into one
 * AlertDialog.Builder, then show() creates and displays it on the main thread. Each button setter
 * stores its listener in a field and registers click handlers that read that field when clicked,
 * so a later setter call replaces the listener for every button already wired to it. Setters
 * without the Str suffix resolve their text arguments through ResLoader.getString; the Str
 * variants use the text as given. Single, double and three setters share the builder's positive,
 * negative and neutral slots, so calling more than one overwrites the buttons in the shared slots.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gd.gdcore.utils.ResLoader;

public class GDTip {
    private final Context context;
    /**
     * Bound to the main looper so the runnable posted by show() runs on the UI thread whichever
     * thread calls show().
     */
    private final Handler handler = new Handler(Looper
            .getMainLooper());
    /**
     * Holds all configuration until show() runs; setters called after the posted runnable has run
     * no longer affect the visible dialog.
     */
    private AlertDialog.Builder mBuilder;
    /**
     * Stays null until the runnable posted by show() executes.
     */
    private AlertDialog mAlertDialog;
    /**
     * Read inside each click handler at click time, not captured when the handler is created.
     */
    private DoubleListener doubleListener;
    private SingleListener singleListener;
    private ThreeListener threeListener;

    public GDTip(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        mBuilder = new AlertDialog.Builder(context);
        // With cancel disabled, back presses and outside touches do not dismiss the dialog, so the
        // user must pick one of the configured buttons.
        mBuilder.setCancelable(false);
    }

    public GDTip setIcon(int icon) {
        mBuilder.setIcon(ResLoader.getDrawable(context, icon));
        return this;
    }

    public GDTip setMessage(String message) {
        // The argument is passed to ResLoader.getString rather than shown as is; use setMessageStr
        // for literal text.
        mBuilder.setMessage(ResLoader.getString(context, message));
        return this;
    }
    public GDTip setMessageStr(String message) {
        mBuilder.setMessage(message);
        return this;
    }
    /**
     * Argument order is negative, then positive; a single listener receives both clicks through
     * onNegative and onPositive.
     */
    public GDTip setOnDoubleListener(String negative, String positive, DoubleListener doubleListener) {
        this.doubleListener = doubleListener;
        mBuilder.setNegativeButton(ResLoader.getString(context, negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // A null listener is allowed; the dialog's button click still happens but nothing
                // is forwarded.
                if (GDTip.this.doubleListener != null) {
                    GDTip.this.doubleListener.onNegative();
                }
            }
        }).setPositiveButton(ResLoader.getString(context, positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.doubleListener != null) {
                    GDTip.this.doubleListener.onPositive();
                }
            }
        });
        return this;
    }

    public GDTip setOnDoubleListenerStr(String negative, String positive, DoubleListener doubleListener) {
        this.doubleListener = doubleListener;
        mBuilder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.doubleListener != null) {
                    GDTip.this.doubleListener.onNegative();
                }
            }
        }).setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.doubleListener != null) {
                    GDTip.this.doubleListener.onPositive();
                }
            }
        });
        return this;
    }

    /**
     * Fills only the positive slot, so a negative button from an earlier double-listener call
     * stays, with handlers that call the double listener.
     */
    public GDTip setOnSingleListener(String positive, SingleListener singleListener) {
        this.singleListener = singleListener;
        mBuilder.setPositiveButton(ResLoader.getString(context, positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.singleListener != null) {
                    GDTip.this.singleListener.onPositive();
                }
            }
        });
        return this;
    }

    public GDTip setOnSingleListenerStr(String positive, SingleListener singleListener) {
        this.singleListener = singleListener;
        mBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.singleListener != null) {
                    GDTip.this.singleListener.onPositive();
                }
            }
        });
        return this;
    }

    /**
     * Arguments run positive, negative, neutral, which differs from setOnThreeListenerStr
     * (negative, neutral, positive); swapping the two calls mislabels buttons.
     */
    public GDTip setOnThreeListener(String positive, String negative, String neutral, ThreeListener threeListener) {
        this.threeListener = threeListener;
        mBuilder.setPositiveButton(ResLoader.getString(context, positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onPositive();
                }
            }
        });
        mBuilder.setNegativeButton(ResLoader.getString(context, negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onNegative();
                }
            }
        });
        mBuilder.setNeutralButton(ResLoader.getString(context, neutral), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onNeutral();
                }
            }
        });
        return this;
    }

    /**
     * Same three slots as setOnThreeListener but with literal text and a different argument order.
     */
    public GDTip setOnThreeListenerStr(String negative, String neutral, String positive, ThreeListener threeListener) {
        this.threeListener = threeListener;
        mBuilder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onNegative();
                }
            }
        });
        mBuilder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onNeutral();
                }
            }
        });
        mBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onPositive();
                }
            }
        });
        return this;
    }

    /**
     * Only a resource-resolved title setter exists; the text always goes through
     * ResLoader.getString.
     */
    public GDTip setTitle(String title) {
        mBuilder.setTitle(ResLoader.getString(context, title));
        return this;
    }

    public void show() {
        // A non-Activity context or a finishing Activity makes show() a silent no-op, and no
        // dialog is created.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                // Dialog creation is deferred to the posted runnable, so the builder's state at
                // run time, not at this call, decides what appears.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAlertDialog = mBuilder.create();
                        mAlertDialog.show();
                        // Sticky immersive flags hide the status and navigation bars for the
                        // dialog window; bars swiped into view hide again automatically.
                        mAlertDialog.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                });
            }
        }
    }

    public interface SingleListener {
        void onPositive();
    }

    public interface DoubleListener {
        void onPositive();

        void onNegative();
    }

    public interface ThreeListener {
        void onPositive();

        void onNegative();

        void onNeutral();
    }
}
