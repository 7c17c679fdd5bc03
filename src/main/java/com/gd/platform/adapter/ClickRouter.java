/*
 * Sends clicks from one listener type to several unrelated handlers. The kind chosen at
 * construction picks a branch in onClick, and target and argument are cast to that branch's types
 * at click time.
 */
package com.gd.platform.adapter;

import android.view.View;
import android.widget.RadioButton;

import com.google.android.material.snackbar.Snackbar;
import com.linecorp.linesdk.dialog.SendMessageDialog;
import com.linecorp.linesdk.dialog.internal.TargetUser;
import com.linecorp.linesdk.widget.LoginButton;
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout;

/**
 * Shared click listener that forwards the click to the handler selected by {@code kind}.
 */
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickRouter(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls notifyItemClick on the adapter. Kinds 1 to 3 pass target, argument and the
        // view to static methods. Any other kind, including negatives, takes the LoginButton
        // branch. A wrong target or argument type throws ClassCastException only when the view is
        // clicked.
        switch (kind) {
            case 0:
                ((GDMemberCenterBindChannelListAdapter) target).notifyItemClick((GDMemberCenterBindChannelListAdapter.ViewHolder) argument, view);
                break;
            case 1:
                Snackbar.a((Snackbar) target, (View.OnClickListener) argument, view);
                break;
            case 2:
                FeedBackLinerLayout.b((FeedBackLinerLayout) target, (RadioButton) argument, view);
                break;
            case 3:
                SendMessageDialog.e((SendMessageDialog) target, (TargetUser) argument, view);
                break;
            default:
                LoginButton.b((LoginButton) target, (View.OnClickListener) argument, view);
                break;
        }
    }
}
