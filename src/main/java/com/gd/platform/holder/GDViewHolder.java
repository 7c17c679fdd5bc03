package com.gd.platform.holder;

import android.content.Context;
import android.view.View;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ViewUtilV2;

/**
 * Base of the list adapters' row holders: fills the subclass's view fields from the row view by
 * id name. The adapter keeps the holder as the row's tag.
 */
public class GDViewHolder {

    /**
     * Runs before the subclass's field initializers, so view fields must not have one.
     */
    public GDViewHolder(View convertView, Context context) {
        ViewUtilV2.initView(this, new ViewFinder(convertView, context));
    }
}
