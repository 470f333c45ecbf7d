/*
 * Binds a list of AgendaBean items to rows of the listview_my_schedule_item layout for a ListView.
 * The constructor resolves every layout, view and string id through ResourceIdLookup once, so
 * getView only inflates rows, caches their widgets in an AgendaViewHolder and fills them. Each
 * row's delete button gets an AgendaItemClickListener, which reads itemPartClickListener when the
 * click happens, so the listener may be set before or after rows are built. The list passed in is
 * held by reference, and its size drives getCount.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.SpeakerBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;

import java.util.List;

/**
 * 活动日程的列表项数据提供者
 * 
 */
public class AgendaAdapter extends BaseAdapter
{
	/** 上下文对象 */
	Context context;

	private LayoutInflater inflater;

	/** 日程数据列表 */
	private List<AgendaBean> agendaList;
	
	private boolean needsRefresh = true;
	
	/**
	 * Prefix put before the joined speaker names, resolved from the guestTag string in the
	 * constructor.
	 */
	private String guestLabel;
	/**
	 * Prefix put before the venue, resolved from the Meetingplace string.
	 */
	private String meetingPlaceLabel;
	
	/** 数据列表项的布局ID */
	private int itemLayoutId;
	/** 显示日期属性值的控件ID */
	private int dateViewId;
	/** 显示时间属性值的控件ID */
	private int timeViewId;
	/** 显示活动标题属性值的控件ID */
	private int titleViewId;
	/** 显示演讲人属性值的控件ID */
	private int speakerViewId;
	/** 显示活动地点属性值的控件ID */
	private int placeViewId;
	/** 显示活动删除按钮的控件ID */
	private int deleteButtonId;
	/** list item的部件点击事件监听器 */
	OnListItemPartClickListener itemPartClickListener;
	/** 资源检索器  */
	private ResourceIdLookup resHelper;
	/**
	 * Passed to DateUtils.formatLocalized with each item's date; stays 0 unless the locale integer
	 * resource resolves.
	 */
	private int localeIndex = 0;
	/**
	 * Pattern used for the date column, replaced by the agenda_favorte_dateFormte string when that
	 * resource resolves.
	 */
	private String dateFormat = "M/d";
	
	/**
	 * The list reference is kept as is, so edits made to it later show after notifyDataSetChanged;
	 * a null list makes getCount throw NullPointerException.
	 */
	public AgendaAdapter(List<AgendaBean> alist, Context context)
	{
		agendaList = alist;
		this.context = context;
		resHelper = ResourceProvider.getLookup(context);
		// loadResources reads through resHelper, so it must run after resHelper is assigned.
		loadResources();
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		meetingPlaceLabel = context.getResources().getString(resHelper.getStringId("Meetingplace"));
		guestLabel = context.getResources().getString(resHelper.getStringId("guestTag"));
	}
	
	private void loadResources()
	{
		itemLayoutId = resHelper.getLayoutId("listview_my_schedule_item");
		dateViewId = resHelper.getViewId("date");
		titleViewId = resHelper.getViewId("actTitle");
		speakerViewId = resHelper.getViewId("speakerTxt");
		timeViewId = resHelper.getViewId("time");
		placeViewId = resHelper.getViewId("placeTxt");
		deleteButtonId = resHelper.getViewId("delBtn");
		int localeResId = resHelper.getIntegerId("locale");
		// Only an id of 1 or more is read, so a lookup result of 0 or below keeps localeIndex at
		// 0.
		if(localeResId >= 1)
		{
			localeIndex = context.getResources().getInteger(localeResId);
		}
		
		localeResId = resHelper.getStringId("agenda_favorte_dateFormte");
		if(localeResId >= 1)
		{
			dateFormat = context.getResources().getString(localeResId);
		}
	}
	
	/**
	 * 设置一个样的列表项单击事件监听器
	 * 
	 * @param listener
	 */
	public void setOnListItemPartClickListener(OnListItemPartClickListener listener)
	{
		itemPartClickListener = listener;
	}

	@Override
	public int getCount()
	{
		return agendaList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions at or past the end give null, which getView treats as nothing to bind, leaving
		// the row as it was inflated or recycled.
		if (position >= agendaList.size())
		{
			return null;
		}
		return agendaList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AgendaViewHolder viewHolder;
		// A fresh row is inflated and its widgets are looked up once; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(itemLayoutId, null);
			viewHolder = new AgendaViewHolder();
			viewHolder.dateView = (TextView)convertView.findViewById(dateViewId);
			viewHolder.timeView = (TextView)convertView.findViewById(timeViewId);
			viewHolder.speakerView = (TextView)convertView.findViewById(speakerViewId);
			viewHolder.titleView = (TextView)convertView.findViewById(titleViewId);
			viewHolder.placeView = (TextView)convertView.findViewById(placeViewId);
			viewHolder.deleteButton = (Button)convertView.findViewById(deleteButtonId);
			
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (AgendaViewHolder)convertView.getTag();
		}

		Object o = getItem(position);
		if (o != null)
		{
			AgendaBean item = (AgendaBean)o;

			viewHolder.titleView.setText(item.name);
			
			// The item's date, dateFormat, the fixed pattern yyyy-MM-dd and localeIndex go to
			// DateUtils.formatLocalized; an empty result hides the date view.
			String displayValue = DateUtils.formatLocalized(item.date, dateFormat, "yyyy-MM-dd", localeIndex);
			// Both branches set visibility because a recycled row may still be hidden from an
			// earlier item.
			if(TextUtils.isEmpty(displayValue))
			{
				viewHolder.dateView.setVisibility(View.GONE);
			}else
			{
				viewHolder.dateView.setVisibility(View.VISIBLE);
				viewHolder.dateView.setText(displayValue);
			}

			displayValue = DateUtils.reformat(item.beginTime, "HH:mm", "H:mm");
			if(TextUtils.isEmpty(displayValue))
			{
				viewHolder.timeView.setVisibility(View.GONE);
			}else
			{
				viewHolder.timeView.setVisibility(View.VISIBLE);
				viewHolder.timeView.setText(displayValue);
			}
			
			// Builds guestLabel followed by the speaker names joined by commas, e.g. speakers A
			// and B give guestLabel + "A,B"; a null or empty list hides the view.
			if(item.speakers != null && item.speakers.size() >= 1) 
			{
				viewHolder.speakerView.setVisibility(View.VISIBLE);
				displayValue = guestLabel;
				
				boolean isFirst = false;
				for (SpeakerBean speaker : item.speakers)
				{
					// The flag starts false, so only the first name is added without a leading
					// comma.
					if(isFirst == false)
					{
						isFirst = true;
						displayValue += speaker.name;
					}else
					{
						displayValue += "," +speaker.name;
					}
				}
				
				viewHolder.speakerView.setText(displayValue);
			}else
			{
				viewHolder.speakerView.setVisibility(View.GONE);
			}
			
			if(TextUtils.isEmpty(item.venue))
			{
				viewHolder.placeView.setVisibility(View.GONE);
			}else
			{
				viewHolder.placeView.setVisibility(View.VISIBLE);
				// The venue follows meetingPlaceLabel directly, with no separator added here.
				viewHolder.placeView.setText(meetingPlaceLabel + item.venue);
			}
			
			// A new listener is attached on every bind so that a recycled button reports the item
			// now shown in this row.
			viewHolder.deleteButton.setOnClickListener(new AgendaItemClickListener(AgendaAdapter.this, item));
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
