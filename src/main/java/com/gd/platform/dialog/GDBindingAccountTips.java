/*
 * Lists the user's bound accounts for one-tap login and falls back to a trial login after a
 * ten-second countdown. The countdown starts in onCreate, that is when the object is constructed,
 * and relabels the login button each second. The trial callback, an account tap with a listener,
 * or any dismissal stops it. setText uses a one-row grid for up to four accounts or a horizontal
 * scrolling list with arrow hints for more, then attaches a snap helper and the adapter. The
 * listener must be set before the countdown ends, since onFinish calls it without a check.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.platform.adapter.GDBindingAccountViewAdapter;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.util.GDAnimateUtil;
import com.gd.platform.view.GDChannelSnapHelper;

import java.util.List;

public class GDBindingAccountTips extends GDBaseDialog {

    private OnClickListener clickListener;
    private RecyclerView binding_account_rl;

    private Button gd_binding_login_btn;


    private ImageView arrow_left;
    private ImageView arrow_right;


    private CountDownTimer mTimer;

    public GDBindingAccountTips(Context context) {
        super(context);
    }


    /**
     * Notifies, stops the timer and closes; the timer's onFinish also runs this.
     */
    private void callBackWithTrial(){
        clickListener.onTrialLogin();
        stopTime();
        cancel();
    }

    private void stopTime(){
        if (mTimer!=null){
            mTimer.cancel();
        }
    }

    @Override
    public void onCreate() {

        // Only logs the scaled 170-unit height and width from GDFixHelper; nothing below uses
        // them.
        Log.i("GDBindingAccountTips","H="+GDFixHelper.getFixHeight(context, 170.0F)
                +",W="+GDFixHelper.getFixWidth(context, 170.0F));

        arrow_left.setVisibility(View.INVISIBLE);
        arrow_right.setVisibility(View.INVISIBLE);

        gd_binding_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then, if a listener is present, takes the trial path.
                cancel();
                if (clickListener!=null){
                    stopTime();
                    callBackWithTrial();
                }
            }
        });
        // Any dismissal, including the back key, stops the countdown so no trial callback fires
        // after the dialog is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopTime();
            }
        });

        // Ten seconds in one-second ticks. onTick shows whole seconds left, so 7400 ms becomes
        // "label(7s)", where label is the gd_binding_login_btn string.
        mTimer=new CountDownTimer(10000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gd_binding_login_btn.setText(String.format("%s(%ds)",ResLoader
                                .getString(context,"gd_binding_login_btn"),
                        millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                callBackWithTrial();
            }
        }.start();
    }

    @Override
    public View onCreateView() {

        return View.inflate(context,
                ResLoader.getLayout(context, "gd_binding_account_tips"), null);
    }

    public GDBindingAccountTips setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * The list must hold at least one account, because with four or fewer entries its size becomes
     * the grid span count and GridLayoutManager rejects a count below 1. For example, three
     * accounts give three columns in one row, with both arrows hidden and the adapter told the
     * list fits.
     */
    public GDBindingAccountTips setText(final List<GDBindingAccount> list) {
        boolean flag = list.size() <= 4;

        arrow_left.setVisibility(View.INVISIBLE);

        if(flag){
            arrow_right.setVisibility(View.INVISIBLE);
            GridLayoutManager gridLayoutManager=new GridLayoutManager(context,list.size(),GridLayoutManager.VERTICAL,false);
            binding_account_rl.setLayoutManager(gridLayoutManager);
        }else{
            arrow_right.setVisibility(View.VISIBLE);

            GDAnimateUtil.arrowAnimate(arrow_left,arrow_right);

            LinearLayoutManager  linearLayoutManager =
                    new LinearLayoutManager (context, LinearLayoutManager.HORIZONTAL, false);
            //得到RecyclerView管理器
            binding_account_rl.setLayoutManager(linearLayoutManager);
            // Runs after each scroll-state change. At the right end only the left arrow shows, at
            // the left start only the right arrow, and otherwise both. The right-end check comes
            // first, so a list that cannot scroll either way shows the left arrow.
            binding_account_rl.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (!recyclerView.canScrollHorizontally(1)) {
                        arrow_left.setVisibility(View.VISIBLE);
                        arrow_right.setVisibility(View.INVISIBLE);
                    } else if (!recyclerView.canScrollHorizontally(-1)) {
                        arrow_left.setVisibility(View.INVISIBLE);
                        arrow_right.setVisibility(View.VISIBLE);
                    } else {
                        arrow_left.setVisibility(View.VISIBLE);
                        arrow_right.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        new GDChannelSnapHelper().attachToRecyclerView(binding_account_rl);


        binding_account_rl.setAdapter(new GDBindingAccountViewAdapter(
                context,
                list,
                flag,
                new GDBindingAccountViewAdapter.OnItemClickedListener() {
                    @Override
                    public void onClicked(int pos) {
                        cancel();
                        if (clickListener != null) {
                            stopTime();
                            // pos indexes the same list handed to the adapter; that account's type
                            // and name go to the listener.
                            GDBindingAccount gdBindingAccount = list.get(pos);
                            clickListener.onClick(gdBindingAccount.type, gdBindingAccount.accountName);
                        }
                    }
                }));
        return this;
    }


    @Override
    public boolean isCancellable() {
        return false;
    }

    public interface OnClickListener {
        void onClick(int accountType, String accountName);
        void onTrialLogin();
    }
}
