/*
 * Binds customer-service question entries to list rows, reusing row views through a ViewHolder
 * kept in each view's tag. For each GDQuestionInfo, getView sets a status badge, the title and the
 * answer count. The status code decides the badge's background level and text. A last-activity
 * line joins a localized label with a formatted time.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDQuestionInfo;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDTimeUtil;

import java.util.List;

public class GDCsOnlineAdapter extends GDBaseAdapter
{
	public GDCsOnlineAdapter(Context context, List list)
	{
		super(context, list);
	}

	private int getDrawableId(String drawableName)
	{
		return ResLoader.getDrawableId(context, drawableName);
	}
	private String getString(String keyName)
	{
		return ResLoader.getString(context, keyName);
	}

	private void setStatus(int status,TextView statusTV)
	{
		// The badge background must be a level-aware drawable. Status 0 selects level 0 and the
		// waiting text, and 1 selects replied. Any other value, such as 2, falls through to
		// completed.
		statusTV.getBackground().setLevel(status);
		statusTV.setText(getString(status == 0?"gd_cs_msg_status_waiting":
						(status == 1?"gd_cs_msg_status_replied":"gd_cs_msg_status_completed")));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2)
	{
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = View.inflate(context, ResLoader.getId(context,"layout","gd_cs_online_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		GDQuestionInfo questionInfo = (GDQuestionInfo) getItem(position);

		// status badge
		setStatus(questionInfo.getStatus(),holder.gd_status);
		holder.gd_title.setText(questionInfo.getTitle());
		holder.gd_count.setText(""+(questionInfo.getAnswerNum()));
		StringBuffer dateStr = new StringBuffer(ResLoader.getString(this.context,"gd_cs_online_last_data"));
		// When there is no answer time the creation time is shown instead, so a question with no
		// replies still gets a date.
		String time = questionInfo.getLastAnswerTime()==null?questionInfo.getCreateTime():questionInfo.getLastAnswerTime();
		// The label comes first, and the time is reduced to month-day hour:minute.
		holder.gd_date.setText(dateStr.append(GDTimeUtil.formatTime(time, "MM-dd HH:mm")).toString());
		return convertView;
	}
	
	public class ViewHolder extends GDViewHolder
	{
		TextView gd_status;
		TextView gd_count;
		TextView gd_title;
		TextView gd_date;
		public ViewHolder(View parent, Context context) {
			super(parent, context);
		}
	}


}
