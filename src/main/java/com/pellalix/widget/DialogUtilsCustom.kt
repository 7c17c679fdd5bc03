/*
 * Builds and shows two kinds of confirm dialog for an Activity and reports button presses through
 * DialogCallback. showDialog uses the stock AlertDialog buttons. showCustomLayoutDialog inflates
 * dialog_custom, fills its title, text and two buttons, and wires those buttons itself, adding a
 * press-scale effect through addBounceEffect. Both hand the final show to the Activity's UI
 * thread, so they may be called from another thread.
 */
package com.pellalix.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.pellalix.channelagent.R

class DialogUtilsCustom {
    private var builder: AlertDialog.Builder? = null

    /**
     * Both methods here pass the pressed dialog to onNegativeClick, while onPositiveClick gets
     * nothing, so a caller that must act on the dialog itself can only do so from the negative
     * path.
     */
    interface DialogCallback {
        fun onPositiveClick()
        fun onNegativeClick(dialog: DialogInterface?)
    }

    fun showDialog(
        activity: Activity,
        title: String?,
        content: String?,
        positiveText: String?,
        negativeText: String?,
        callback: DialogCallback
    ) {
        // The builder is kept in a field, so each call replaces the previous one; it is read only
        // inside the UI-thread block below.
        builder  = AlertDialog.Builder(activity)
            .setMessage(content)
            .setTitle(title)
            .setPositiveButton(positiveText) { di, i ->
                callback.onPositiveClick()
            }
            .setNegativeButton(negativeText) { di, i ->
                callback.onNegativeClick(di)
            }

        activity.runOnUiThread {
            builder!!.create().show()
        }
    }


    fun showCustomLayoutDialog(
        activity: Activity,
        title:String,
        content:String,
        positiveText:String = "确定",
        negativeText:String = "取消",
        callback: DialogCallback
    ) {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_custom, null)
        val tvTitle: TextView = dialogView.findViewById(R.id.dialog_title)
        val tvContent: TextView = dialogView.findViewById(R.id.dialog_content)
        val btnPositive: Button = dialogView.findViewById(R.id.dialog_positive)
        val btnNegative: Button = dialogView.findViewById(R.id.dialog_negative)
        addBounceEffect(btnPositive)
        addBounceEffect(btnNegative)
        tvTitle.text = title
        tvContent.text = content
        btnPositive.text = positiveText
        btnNegative.text = negativeText

        val dialog = AlertDialog.Builder(activity, R.style.CustomDialog)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // Clears the window's own background so only what the inflated layout draws is visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        btnPositive.setOnClickListener {
            callback.onPositiveClick()
            dialog.dismiss()
        }

        btnNegative.setOnClickListener {
            callback.onNegativeClick(dialog)
            dialog.dismiss()
        }
        activity.runOnUiThread {
            dialog.show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addBounceEffect(view: View) {
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Shrinks to 92% over 80 ms on press; both up and cancel restore full size, so
                    // a press dragged off the view does not leave it shrunk.
                    v.animate()
                        .scaleX(0.92f)
                        .scaleY(0.92f)
                        .setDuration(80)
                        .start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(80)
                        .start()
                }
            }
            // Returning false leaves the event unconsumed, so the view's click listener still
            // fires after the scale animation starts.
            false
        }
    }
}
