/*
 * A message dialog with yes and no buttons and an optional title. Both buttons share one static
 * click class that holds this dialog and a button id, and it calls onYesClick or onNoClick on the
 * current listener. Neither button closes the dialog, so the caller must cancel it from the
 * callbacks.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

/**
 * 带文字和取消的dialog.
 */
public class GDDialogWith2Btn extends GDBaseDialog {

    private TextView gd_title;
    private TextView gd_iscompleted;

    private Button gd_yes;
    private Button gd_no;
    GDBtnClickListener mListener;

    public GDDialogWith2Btn(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        // Each button gets its own listener instance carrying its id: no is 2, yes is 1.
        gd_no.setOnClickListener(new DialogBtnClickListener(this, DialogBtnClickListener.NBTN_CLICK));
        gd_yes.setOnClickListener(new DialogBtnClickListener(this, DialogBtnClickListener.YBTN_CLICK));
    }

    @Override
    public View onCreateView() {
        return View.inflate(context,
                ResLoader.getLayout(context, "gd_dialog_with_2btn"), null);
    }

    /**
     * 自定义文本内容
     *
     * @param msg 文本内容
     */
    public void setMsg(String msg) {
        gd_iscompleted.setText(msg);
    }


    public void setTitle(String title) {
        // The title is made visible only here, so it keeps the layout's default visibility until a
        // title is set.
        gd_title.setVisibility(View.VISIBLE);
        gd_title.setText(title);
    }

    public void setYBtn(String yesMsg){
        gd_yes.setText(yesMsg);
    }

    public void setNBtn(String noMsg){
        gd_no.setText(noMsg);
    }

    //监听事件的接口
    public interface GDBtnClickListener{
        void onYesClick();
        void onNoClick();
    }

    /**
     * The dialog's mListener is read on each click, so setBtnClickListener may come after
     * construction. An id other than 1 or 2 would match no case and do nothing.
     */
    private static class DialogBtnClickListener implements View.OnClickListener {
        private static final int YBTN_CLICK = 1;
        private static final int NBTN_CLICK = 2;
        private final GDDialogWith2Btn  mDialogWith2Btn;
        private final int mId;

        public DialogBtnClickListener(GDDialogWith2Btn dialogWith2Btn, int id) {
            mDialogWith2Btn = dialogWith2Btn;
            mId = id;
        }

        @Override
        public void onClick(View v) {
            switch (mId){
                case YBTN_CLICK:
                    if (mDialogWith2Btn.mListener!=null){
                        mDialogWith2Btn.mListener.onYesClick();
                    }
                    break;
                case NBTN_CLICK:
                    if (mDialogWith2Btn.mListener!=null){
                        mDialogWith2Btn.mListener.onNoClick();
                    }
                    break;
            }
        }
    }


    /**
     * 设置事件接口回调
     * @param mListener 按钮点击回调
     */
    public void setBtnClickListener(GDBtnClickListener mListener) {
        this.mListener = mListener;
    }
}
