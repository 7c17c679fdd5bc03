/*
 * Binds image-folder entries to list rows, reusing row views through a ViewHolder stored in each
 * view's tag. Each row shows the folder name, its top image loaded with Glide and the image count.
 * A check mark appears only on the row whose index equals the selected field, which callers set
 * through setSelected.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDImageFloder;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

public class GDCsListImageDirAdapter  extends GDBaseAdapter<GDImageFloder>
{
	private final static String TAG="GDCsListImageDirAdapter";
    /**
     * Defaults to 0, so the first folder is marked until setSelected is called; setSelected does
     * not refresh the list by itself.
     */
    private int selected;			// index of the selected folder
	public GDCsListImageDirAdapter(Context context, List<GDImageFloder> list)
	{
		super(context, list);
	}
	
    public int getSelected()
    {
    	return selected;
    }
    
	@Override
	public View getView(int positon, View convertView, ViewGroup arg2)
	{
		ViewHolder holder = null;
    	if(convertView == null)
    	{
    		convertView = View.inflate(context, ResLoader.getLayout(context, "gd_cs_list_img_dir_item"), null);
    		holder = new ViewHolder(convertView, context);
    		convertView.setTag(holder);
    	}else
    	{
    		holder = (ViewHolder)convertView.getTag();
    	}
    	GDImageFloder imgDir = (GDImageFloder) getItem(positon);
    	// Hidden first because a recycled row may still show the mark from another position.
    	holder.gd_select.setVisibility(View.INVISIBLE);
    	holder.gd_dir_name.setText(imgDir.getFolderName());
    	Glide.with(context).load("file://"+imgDir.getTopImagePath()).placeholder(ResLoader.getDrawable(context,"gd_cs_no_img")).into(holder.gd_dir_img);
    	holder.gd_dir_count.setText(imgDir.getImageCounts()+ResLoader.getString(context,"gd_cs_select_img_piece"));
    	if(selected == positon)
        {
    		holder.gd_select.setVisibility(View.VISIBLE);
        }
		return convertView;
	}
	
	public void setSelected(int selected)
	{
		this.selected = selected;
		
	}
	
	public  class ViewHolder extends GDViewHolder
	{
		ImageView gd_select;
		TextView gd_dir_name;
		TextView gd_dir_count;
		ImageView gd_dir_img;
		public ViewHolder(View parent, Context context) {
			super(parent, context);
		}
	}
}
