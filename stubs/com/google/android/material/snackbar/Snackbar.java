// Stand-in for Material's Snackbar (shows nothing): only its action click.
package com.google.android.material.snackbar;

import android.view.View;

public class Snackbar {
    private Snackbar() {
    }

    /** A tap on the action runs the action's listener. */
    public static void a(Snackbar snackbar, View.OnClickListener listener, View view) {
        listener.onClick(view);
    }
}
