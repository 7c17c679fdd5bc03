/*
 * Draws a row of star images as a rating control and lets touch set the score. Each slot first
 * gets the empty-star drawable; the filled part is then painted as rectangles with a BitmapShader
 * of the fill image, so a narrower rectangle shows part of a star. A touch's x position becomes a
 * mark through setStarMark, which rounds the value and redraws, and lifting the finger reports the
 * mark to the listener. Sizes and images come from custom XML attributes read in init, so both
 * constructors need non-null attrs.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gd.gdcore.utils.ResLoader;

public class GDStarBar extends View
{
	/**
	 * Custom attribute namespace that init reads every star setting from.
	 */
	private static final String NAMESPACE = "http://com.gamedreamer.sdk";

	//位图
	private Bitmap starFillBitmap;

	//位图画笔
	private Paint paint;

	//空白星星显示
	private Drawable starEmptyDrawable;

	/**星星的大小**/
	private int starSize;
	/**星星的间隔**/
	private int starDistance = 0;
	/**星星的个数**/
	private int starCount = 5;
	/**星星当前的进度值**/
	private float starMark = 0;
	/**是否必须返回整数**/
	private boolean integerMark = false;

	public GDStarBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public GDStarBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 将Drawable类型 转换为 bitmap类型
	 *
	 * @param drawable Drawable对象
	 * @return bitmap对象
	 */
	private Bitmap drawableToBitmap(Drawable drawable)
	{
		if (drawable == null)
		{
			return null;
		}
		// Rasterized at starSize square so the shader texture lines up with each star's box.
		Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, starSize, starSize);
		drawable.draw(canvas);
		return bitmap;
	}

	private void init(Context context, AttributeSet attrs)
	{
		// Being clickable makes super.onTouchEvent return true on down, so the view keeps
		// receiving move and up events.
		setClickable(true);

		//初始化默认值属性，没有到默认值
		starCount = attrs.getAttributeIntValue(NAMESPACE, "starCount", 5);
		// These attribute defaults replace the field initializers, so the spacing is 5, not 0,
		// when the attribute is absent.
		starDistance = attrs.getAttributeIntValue(NAMESPACE, "starDistance", 5);
		int starSizeRes = attrs.getAttributeResourceValue(NAMESPACE, "starSize", 0);
		// A dimension resource is converted to pixels; otherwise a raw integer is used, defaulting
		// to 70.
		starSize = starSizeRes != 0 ? context.getResources().getDimensionPixelSize(starSizeRes)
				: attrs.getAttributeIntValue(NAMESPACE, "starSize", 70);

		//获取空白Drawable和填充Bitmap
		starEmptyDrawable = ResLoader.getDrawable(context,
				attrs.getAttributeResourceValue(NAMESPACE, "starEmpty", -1));
		starFillBitmap = drawableToBitmap(ResLoader.getDrawable(context,
				attrs.getAttributeResourceValue(NAMESPACE, "starFill", -1)));

		paint = new Paint();
		paint.setAntiAlias(true);
		if (starFillBitmap != null)
		{
			// With CLAMP, a rectangle drawn at the canvas origin shows the star bitmap.
			paint.setShader(new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		else
		{
			paint.setShader(null);
		}
	}

	/**
	 * 获取星星当前的进度值
	 *
	 * @return starMark
	 */
	public float getStarMark()
	{
		return starMark;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Nothing is drawn unless both images resolved.
		if (starFillBitmap != null && starEmptyDrawable != null)
		{
			//画空白的
			for (int i = 0; i < starCount; i++)
			{
				// Star i starts at (size + distance) * i, e.g. with size 70 and distance 5, star 2
				// spans 150 to 220.
				starEmptyDrawable.setBounds((starSize + starDistance) * i, 0, (starSize + starDistance) * i + starSize, starSize);
				starEmptyDrawable.draw(canvas);
			}

			//画实心的
			if (starMark > 1)
			{
				//x1,y1,x2,y2
				canvas.drawRect(0, 0, starSize, starSize, paint);
				// Whole marks: for 3.0 the first star is drawn at 0, then i = 1 and 2 translate
				// and draw, giving three stars.
				if ((int)starMark - (starMark) == 0)
				{
					for (int i = 1; i < starMark; i++)
					{
						canvas.translate(starDistance + starSize, 0);
						canvas.drawRect(0, 0, starSize, starSize, paint);
					}
				}
				else
				{
					// Fractional marks: for 2.4, i = 1 draws the second full star, then a shift to
					// the third slot draws round(4)/10 * 70 = 28 px of fill.
					for (int i = 1; i < starMark - 1; i++)
					{
						canvas.translate(starDistance + starSize, 0);
						canvas.drawRect(0, 0, starSize, starSize, paint);
					}
					canvas.translate(starDistance + starSize, 0);
					//1.3小数点后一位为1位数，就乘10，20就除10
					canvas.drawRect(0, 0, Math.round(((starMark - (int)starMark) * 10)) * 1.0f / 10 * (starSize), starSize, paint);
				}
			}
			else
			{
				// A mark of 1 or less draws a partial first star, e.g. 0.5 gives 35 px, and 0
				// gives an empty rectangle.
				canvas.drawRect(0, 0, starSize * starMark, starSize, paint);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//重新计算宽和高的值
		setMeasuredDimension(starSize * starCount + (starCount - 1) * starDistance, starSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		//触摸的X坐标
		int touchEventX = (int)event.getX();
		// Clamps x to the view's width, so dragging outside the view gives a mark of 0 or the full
		// count.
		if (touchEventX < 0)
		{
			touchEventX = 0;
		}
		if (touchEventX > getMeasuredWidth())
		{
			touchEventX = getMeasuredWidth();
		}
		//手势按下和移动都重新计算等级
		switch (event.getAction())
		{
			//手指按下的时候，触摸是没有触发移动事件的，直接调用action_move也会执行
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				//拖动，实时拖动星星的个数，计算的时候是以一个星星的距离为一个单位，也就是距离需要包括前一个距离和一个星星
				//获取每个星星占的距离，调整为所有星星的长度
				setStarMark(touchEventX * 1.0f / (getMeasuredWidth() * 1.0f / starCount));
				break;
			case MotionEvent.ACTION_UP:
				// Only a positive mark is reported on lift; a mark of 0 never reaches the
				// listener.
				if (starMark > 0)
				{
					if (onStarChangeListener != null)
					{
						onStarChangeListener.onStarChange(starMark);
					}
				}
				break;

		}
		invalidate();
		return super.onTouchEvent(event);
	}

	/**
	 * 设置返回的必须是整数
	 */
	public void setIntegerMark(boolean isIntegerMark)
	{
		this.integerMark = isIntegerMark;
	}

	private OnStarChangeListener onStarChangeListener;

	/**
	 * 滑动停止监听
	 *
	 * @param onStarChangeListener 监听
	 */
	public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener)
	{
		this.onStarChangeListener = onStarChangeListener;
	}

	public interface OnStarChangeListener
	{
		public void onStarChange(float mark);
	}

	/**
	 * 设置星星当前的进度值
	 *
	 * @param mark 设置的位置
	 */
	public void setStarMark(float mark)
	{
		if (integerMark)
		{
			// Rounds up, e.g. 2.1 becomes 3, so any touch past the left edge gives at least 1.
			starMark = (int)(Math.ceil(mark));
		}
		else
		{
			//保留1位小数，1.25 就为1.3
			starMark = Math.round((mark * 10)) * 1.0f / 10;
		}
		invalidate();
	}
}
