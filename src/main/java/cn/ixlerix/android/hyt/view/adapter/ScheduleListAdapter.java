/*
 * Adapts AgendaBean objects to schedule rows: each bind shows the begin and end time on two lines,
 * the agenda name, a guest line joined from the speakers SpeakerDao returns for the agenda id, and
 * a favourite mark when FavoritesDao holds a matching record. Layout, view, drawable and string
 * ids are resolved by name once in the constructor, and rows keep their views in a
 * ScheduleListViewHolder tag. The list passed in is used directly, so clearAgendas and addAgendas
 * change the caller's list too.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.SpeakerBean;
import cn.ixlerix.android.hyt.dao.FavoritesDao;
import cn.ixlerix.android.hyt.dao.SpeakerDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView数据适配器
 * 
 */
public class ScheduleListAdapter extends BaseAdapter
{
	/** 会议日程的schedule列表 */
	private List<AgendaBean> agendaList;
	private ArrayList<AgendaBean> agendaCache;
	
	/**
	 * Checked before clearAgendas and addAgendas notify the list; it starts true and
	 * notifyDataSetChanged sets it true again.
	 */
	private boolean needsRefresh = true;
	
	private Context context;
	private LayoutInflater inflater;
	
	/** 数据列表项的布局ID */
	private int itemLayoutId;
	private int scheduleLayoutId;
	private int dateTimeId;
	private int contentLayoutId; 
	private int motifId;
	private int meetingPlaceId;
	private int guesterId;
	private int collectMarkId;
	
	private int selectorBackgroundRes;
	private int collectIconRes;
	
	private String boothLabel;
	private String guestLabel;
	
	private SpeakerDao speakerDao;
	private FavoritesDao dao;

	/** List数据的构造函数*/
	public ScheduleListAdapter(List<AgendaBean> list, Context context)
	{
		agendaList = list;
		this.context = context;
		// A null list is replaced by an empty one, so the other methods never meet a null
		// agendaList.
		if(agendaList == null)
		{
			agendaList = new ArrayList<AgendaBean>();
		}
		
		inflater = LayoutInflater.from(context);
		
		// Ids are resolved once here rather than on each bind.
		ResourceIdLookup resHelper = ResourceProvider.getLookup(context);
		itemLayoutId = resHelper.getLayoutId("schedule_list_item");
		scheduleLayoutId = resHelper.getViewId("scheduleLayout");
		dateTimeId = resHelper.getViewId("dateTimeTxt");
		contentLayoutId = resHelper.getViewId("contentLayout");
		motifId = resHelper.getViewId("motifTxt");
		meetingPlaceId = resHelper.getViewId("meetingplaceTxt");
		guesterId = resHelper.getViewId("guesterTxt");
		collectMarkId = resHelper.getViewId("collectMarkImg");
		
		selectorBackgroundRes = resHelper.getDrawableId("list_subject_selector_bg");
		collectIconRes = resHelper.getDrawableId("ic_collect_mark");
		
		// Labels are read once; guestLabel is put in front of the joined speaker names on each
		// bind.
		boothLabel = context.getResources().getString(resHelper.getStringId("agenda_booth"));
		guestLabel = context.getResources().getString(resHelper.getStringId("agenda_guest"));
	}
	
	/**
	 * Empties the live list and the cache, then notifies while needsRefresh is set.
	 */
	public void clearAgendas()
	{
		if(agendaList != null)
		{
			agendaList.clear();
		}
		
		if(agendaCache != null)
		{
			agendaCache.clear();
		}
		
		if(needsRefresh)
		{
			this.notifyDataSetChanged();
		}
	}

	/** 添加agenda对象到列表 */
	public void addAgendas(List<AgendaBean> items)
	{
		if(items != null)
		{
			// Items are appended in order with duplicates kept; a null argument changes nothing
			// and sends no notify.
			agendaList.addAll(items);
		
			if(needsRefresh)
			{
				this.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * This returns the live list, not a copy; changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<AgendaBean> getAgendas()
	{
		return agendaList;
	}

	@Override
	public int getCount()
	{
		return agendaList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions at or past the end give null, and getView then leaves the row's views as they
		// were.
		if(position >= agendaList.size())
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
		ScheduleListViewHolder viewHolder;
		if(convertView == null)
		{
			// Inflated with no parent, so the layout root's own layout params are not applied.
			convertView = inflater.inflate(itemLayoutId, null);
			viewHolder = new ScheduleListViewHolder();
			
			viewHolder.layout = (RelativeLayout)convertView.findViewById(scheduleLayoutId);
			// The background and mark icon are the same for every row, so they are set once at
			// inflation.
			viewHolder.layout.setBackgroundResource(selectorBackgroundRes);
			viewHolder.dateTimeView = (TextView) convertView.findViewById(dateTimeId);
			viewHolder.motifView = (TextView)convertView.findViewById(motifId);
			viewHolder.meetingPlaceView = (TextView)convertView.findViewById(meetingPlaceId);
			// The place view is hidden here and nothing in this adapter shows it again.
			viewHolder.meetingPlaceView.setVisibility(View.GONE);
			viewHolder.guesterView = (TextView)convertView.findViewById(guesterId);
			viewHolder.collectMarkView = (ImageView)convertView.findViewById(collectMarkId);
			viewHolder.collectMarkView.setImageResource(collectIconRes);
			
			convertView.setTag(viewHolder);
		}else
		{
			// A recycled row keeps the holder, background and mark icon made at inflation, so only
			// the per-item content is set below.
			viewHolder = (ScheduleListViewHolder)convertView.getTag();
		}
		
		Object o = getItem(position);
		if (o != null)
		{
			AgendaBean item = (AgendaBean)o;
			
			String guesterName = "";
			// Both DAOs are created on the first bind and reused afterwards.
			if(speakerDao == null)
			{
				speakerDao = new SpeakerDao(context);
			}
			// The speakers are read on every bind of the row. Null entries are skipped and names
			// are joined with commas, e.g. "Li,Wang". An empty name before any other name adds
			// nothing.
			List<SpeakerBean> speakers = speakerDao.getSpeakersByAgendaId(item.id);
			// A null result from the DAO leaves the guest name empty.
			if(speakers != null)
			{
				int arraySize = speakers.size();
				for(int speakerIndex = 0; speakerIndex < arraySize; speakerIndex++)
				{
					SpeakerBean speaker = speakers.get(speakerIndex);
					if(speaker != null)
					{
						if(TextUtils.isEmpty(guesterName))
						{
							guesterName = speaker.name;
						}else
						{
							guesterName = guesterName + "," +speaker.name;
						}
					}
				}
			}
			
			// Begin and end times are shown as stored, begin above end, with no reformatting.
			viewHolder.dateTimeView.setText(item.beginTime + "\n" +item.endTime);
			
			viewHolder.motifView.setText(item.name);
			// Set both ways because a recycled row may still show an earlier agenda's guests; no
			// speakers, or only empty names, hide the line.
			if(TextUtils.isEmpty(guesterName))
			{
				viewHolder.guesterView.setVisibility(View.GONE);
			}else
			{
				viewHolder.guesterView.setVisibility(View.VISIBLE);
				viewHolder.guesterView.setText(guestLabel+guesterName);
			}
			
			if(dao == null)
			{
				dao =  new FavoritesDao(context);
			}
			// The mark shows only when a favorite exists for this item's cid and id with the third
			// argument 1. It is set both ways because rows are recycled.
			if(dao.getFavorite(item.cid, item.id, 1) == null)
			{
				viewHolder.collectMarkView.setVisibility(View.GONE);
			}else
			{
				viewHolder.collectMarkView.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		// Every notify, including ones made from outside this class, goes through here and leaves
		// needsRefresh true.
		super.notifyDataSetChanged();
		needsRefresh = true;
	}
}
