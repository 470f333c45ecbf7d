/*
 * Shows AnnounceBean items as rows of message and time, built from the announce_item_view layout.
 * The constructor reads the time colour, the locale index and the date pattern once. getView
 * inflates rows, caches their two text views in an AnnounceViewHolder and fills them. addAnnounces
 * and clearAnnounces change the held list in place and then call notifyDataSetChanged so that the
 * ListView redraws.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.AnnounceBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.NoticeListCallback;

import com.dalroro.android.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表数据的提供者
 */
public class AnnounceAdapter extends BaseAdapter
{
	/** 上下文对象 */
	Context context;

	private LayoutInflater inflater;

	/** 公告数据列表 */
	private List<AnnounceBean> announces;
	private ArrayList<AnnounceBean> pendingAnnounces;
	
	private boolean needsRefresh = true;
	
	private ResourceIdLookup resourceIds;
	private int timeColor;

	private int unselectedIconId;
	int listMode;
	private NoticeListCallback itemClickListener;

	int localeIndex = 0;
	/**
	 * Default display pattern for creation times, replaced by the locale_date_format string when
	 * that lookup does not return -1.
	 */
	String dateFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 构造器
	 * 
	 * @param alist
	 *            要显示的数据列表
	 * @param context 上下文
	 * @param mode 列表模式
	 */
	public AnnounceAdapter(List<AnnounceBean> alist, Context context, int mode)
	{
		announces = alist;
		resourceIds = ResourceProvider.getLookup(context);
		
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timeColor = context.getResources().getColor(resourceIds.getColorId("c_gglb_time"));
		listMode = mode;
		
		unselectedIconId = resourceIds.getDrawableId("icon_yclb_js_unselected");
		
		int resId = resourceIds.getIntegerId("locale");
		// Here only a lookup result of -1 is skipped, and in that case localeIndex stays 0.
		if(resId != -1)
		{
			localeIndex = context.getResources().getInteger(resId);
		}
		
		resId = resourceIds.getStringId("locale_date_format");
		if(resId != -1)
		{
			dateFormat = context.getResources().getString(resId);
		}
	}
	
	/**
	 * 清除数据列表
	 */
	public void clearAnnounces()
	{
		// Each list is cleared only when it is non-null, so calling this before any data is loaded
		// leaves them untouched.
		if(announces != null)
			announces.clear();
		if(pendingAnnounces != null)
			pendingAnnounces.clear();
		
		// Notifies only while needsRefresh is true; it starts true, and notifyDataSetChanged sets
		// it true again.
		if (needsRefresh)
		{
			this.notifyDataSetChanged();
		}
	}
	
	public void setItemClickListener(NoticeListCallback callback)
	{
		itemClickListener = callback;
	}

	/**
	 * 添加数据
	 */
	public void addAnnounces(List<AnnounceBean> items)
	{
		// A null list is ignored; otherwise the items are appended to the held list, which must be
		// non-null and accept addAll.
		if (items != null)
		{
			announces.addAll(items);
			if (needsRefresh)
			{
				this.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public int getCount()
	{
		return announces.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions at or past the end return null, and getView then binds nothing.
		if (position >= announces.size())
		{
			return null;
		}
		return announces.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AnnounceViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = inflater.inflate(resourceIds.getLayoutId("announce_item_view"), null);
			viewHolder = new AnnounceViewHolder();
			viewHolder.messageView = (TextView)convertView.findViewById(resourceIds.getViewId("msgTxt"));
			viewHolder.timeView = (TextView)convertView.findViewById(resourceIds.getViewId("timeTxt"));
			// The time colour does not depend on the item, so it is applied once when the row is
			// created rather than on every bind.
			viewHolder.timeView.setTextColor(timeColor);

			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (AnnounceViewHolder)convertView.getTag();
		}

		Object o = getItem(position);
		if (o != null)
		{
			AnnounceBean item = (AnnounceBean)o;

			// Visibility is set in both branches because recycled rows may carry state from an
			// earlier announcement.
			if (TextUtils.isEmpty(item.message))
			{
				viewHolder.messageView.setVisibility(View.GONE);
			} else
			{
				viewHolder.messageView.setVisibility(View.VISIBLE);
				// 将 windows换行符替换为 android换行符
				String replaceString = item.message.replace("\r\n", "\n");
				viewHolder.messageView.setText(replaceString);
			}
			
			if(!TextUtils.isEmpty(item.crdate))
			{
				// crdate, dateFormat, the fixed pattern yyyy-MM-dd HH:mm:ss and localeIndex go to
				// DateUtils.formatLocalized; an empty crdate hides the time view.
				String timeLabel = DateUtils.formatLocalized(item.crdate, dateFormat, "yyyy-MM-dd HH:mm:ss", localeIndex); 
				viewHolder.timeView.setText(timeLabel);
				viewHolder.timeView.setVisibility(View.VISIBLE);
			}else
			{
				viewHolder.timeView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		needsRefresh = true;
	}
}
