/*
 * Outlines a TextView's text by drawing it twice per frame, stroke then fill.
 */
package com.pellalix.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * 描边文字：先画描边，再画文字本身
 */
class ViewStrokeText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        // The colour is saved first because setTextColor below overwrites it for the stroke pass
        // and must be restored.
        val textColor = currentTextColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
        setTextColor(Color.BLACK)
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        setTextColor(textColor)
        super.onDraw(canvas)
    }
}
