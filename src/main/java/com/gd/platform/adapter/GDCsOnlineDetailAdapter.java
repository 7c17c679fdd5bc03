/*
 * Renders a customer-service conversation as a list with two row types. getItemViewType sends
 * entries whose sender is "player" to the right-hand layout and all others to the left, and
 * getView inflates or reuses the matching layout. setView fills a holder with the base64-decoded
 * message text, hidden when blank, and with up to three image thumbnails loaded through Glide.
 * Tapping a thumbnail opens GdCsImagePagerActivity with the full URL list and that thumbnail's
 * index.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.activity.GdCsImagePagerActivity;
import com.gd.platform.dto.GDCsOnlineDetailInfo;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDSelectableLinkTextView;

import java.util.ArrayList;
import java.util.List;

public class GDCsOnlineDetailAdapter extends GDBaseAdapter<GDCsOnlineDetailInfo>
{
	/**
	 * getViewTypeCount returns this, and ListView needs every getItemViewType result to lie in
	 * 0..1, which TYPE_RIGHT and TYPE_LEFT meet.
	 */
	private final int VIEW_TYPE_COUNT = 2;
	private final int TYPE_RIGHT = 0;
	private final int TYPE_LEFT = 1;
	public GDCsOnlineDetailAdapter(List list, Context mContext)
	{
		super(mContext, list);
	}

	/**
	 * Opens the image pager at the given index.
	 */
	private void go2ImagePager(int currentIndex, List<String> list) {
		Intent intent=new Intent(context,GdCsImagePagerActivity.class);
		intent.putExtra("img_position",currentIndex);
		// The cast lets the list go into the Intent as a Serializable extra; the list passed in
		// must be an ArrayList or the cast throws.
		intent.putExtra("img_urls",(ArrayList)list);
		GDPluginActivityHelper.startActivity(context,intent);
	}

	private void setView(GDCsOnlineDetailInfo cs,ViewHolder h)
	{
		// Content that is null or only whitespace hides the text view; otherwise the stored
		// content is base64-decoded before display.
		boolean isEmps = (cs.getContent()==null || cs.getContent().trim().equals(""))?true:false;
		h.gd_content.setVisibility(isEmps?View.GONE:View.VISIBLE);
		h.gd_content.setText(isEmps?"":GDUtil.base64Decode(cs.getContent()));
		List<String> imgUrls = cs.getImgUrls();
		// getImgUrls must not return null, since size() is called on it.
		int size = imgUrls.size();
		h.gd_imgs_content.setVisibility(size>0?View.VISIBLE:View.GONE);
		if(size>0)
		{
			// Only three image views exist, so at most the first three URLs get a visible
			// thumbnail.
			for(int i =0;i<3;i++)
			{
				if (i<size)
					h.imgs.get(i).setVisibility(View.VISIBLE);
				else
					h.imgs.get(i).setVisibility(View.GONE);
			}
			// The container width grows with the image count: two images give 2*140+10 = 290,
			// applied through GDFixHelper in WINDOWS mode.
			GDFixHelper.on(h.gd_imgs_content).setWidth(size*140+10F).builder(GDFixHelper.ViewType.WINDOWS);
			for(int i =0;i<h.imgs.size();i++)
			{
				final int finalIndex = i;
				ImageView imgView = h.imgs.get(i);
				if(imgView.getVisibility() == View.VISIBLE)
				{
					String imgUrl = imgUrls.get(i).startsWith("http")?imgUrls.get(i):"file://"+imgUrls.get(i);
					Glide.with(context).load(imgUrl).placeholder(ResLoader.getDrawable(context,"gd_cs_no_img")).into(imgView);
				}
				// finalIndex holds the loop index for the listener, so the pager opens at the
				// tapped thumbnail.
				imgView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						go2ImagePager(finalIndex,imgUrls);
					}
				});
			}
			h.gd_imgs_count.setText(""+size);
		}
	}

	@Override
	public int getItemViewType(int postion)
	{
		GDCsOnlineDetailInfo cs = (GDCsOnlineDetailInfo)getItem(postion);
		// getFrom must be non-null here; any sender other than "player" is drawn on the left.
		int type = cs.getFrom().equals("player")?TYPE_RIGHT:TYPE_LEFT;
		return type;
	}
	
	@Override
	public View getView(int postion, View convertView, ViewGroup arg2)
	{
		int type = getItemViewType(postion);
		ViewHolder p_h = null;
    	ViewHolder m_h = null;
    	if(convertView == null)
    	{
    		if(type == TYPE_RIGHT)
    		{
    			convertView = View.inflate(context, ResLoader.getId(context,"layout","gd_cs_online_detail_right"), null);
        		p_h = new ViewHolder(convertView, context);
        		convertView.setTag(p_h);
    		}else if(type == TYPE_LEFT)
    		{
    			convertView = View.inflate(context, ResLoader.getId(context,"layout","gd_cs_online_detail_left"), null);
        		m_h = new ViewHolder(convertView, context);
        		convertView.setTag(m_h);
    		}
    	}else
    	{
    		// Because two view types are reported, ListView only hands back a convertView of the
    		// same type, so the tagged holder matches the layout.
    		if(type == TYPE_RIGHT)
    			p_h = (ViewHolder)convertView.getTag();
    		else if(type == TYPE_LEFT)
    			m_h = (ViewHolder)convertView.getTag();
    	}
		switch (type)
		{
			case TYPE_RIGHT:
				
				setView((GDCsOnlineDetailInfo)getItem(postion),p_h);
				break;
				
			case TYPE_LEFT:
				setView((GDCsOnlineDetailInfo)getItem(postion),m_h);
				break;
			default:
				break;
		}

		return convertView;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return VIEW_TYPE_COUNT;
	}

	public static class ViewHolder extends GDViewHolder
	{
		GDSelectableLinkTextView gd_content;
		GDFixRelativeLayout gd_imgs_content;
		ImageView gd_img0;
		ImageView gd_img1;
		ImageView gd_img2;
		TextView gd_imgs_count;
		/**
		 * Field initializers run after super() returns, so the three image views are added here in
		 * order 0, 1, 2 once the base constructor has run.
		 */
		List<ImageView> imgs = new ArrayList<>();
		public ViewHolder(View parent, Context context) {
			super(parent, context);
			imgs.add(gd_img0);
			imgs.add(gd_img1);
			imgs.add(gd_img2);
		}

	}
}
