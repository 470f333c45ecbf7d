/*
 * Binds a list of EventBean objects to rows from listview_event_item, keeping the four text views
 * in a ScheduleViewHolder set as the row's tag. Start times are split by DateUtils into a day part
 * and a time part, and the place line joins the Meetingplace label, resolved once in the
 * constructor, to the address.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;

import java.util.List;

/**
 * On-site event list: date, time, title and place of each event of one conference.
 */
public class EventAdapter extends BaseAdapter {
	private List<EventBean> events;
	private LayoutInflater inflater;
	private ResourceIdLookup resourceIds;
	private String meetingPlaceLabel;
	long cid;

	OnListItemPartClickListener itemPartClickListener;

	/**
	 * Events are kept by reference; clear and addEvents change the caller's list.
	 */
	public EventAdapter(List<EventBean> events, Activity activity, long cid) {
		this.events = events;
		this.cid = cid;
		this.resourceIds = ResourceProvider.getLookup(activity);
		this.inflater = LayoutInflater.from(activity);
		meetingPlaceLabel = activity.getString(resourceIds.getStringId("Meetingplace"));
	}

	public void setItemPartClickListener(OnListItemPartClickListener listener) {
		this.itemPartClickListener = listener;
	}

	/**
	 * A null list is ignored and no notify is sent.
	 */
	public void addEvents(List<EventBean> list) {
		if (list != null) {
			events.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		events.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return events.size();
	}

	public Object getItem(int position) {
		// Positions at or past the end give null, and getView then leaves the row as it is.
		return position >= events.size() ? null : events.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout root's own layout params are not applied.
			convertView = inflater.inflate(resourceIds.getLayoutId("listview_event_item"), null);
			ScheduleViewHolder holder = new ScheduleViewHolder();
			holder.dateTxt = (TextView) convertView.findViewById(resourceIds.getViewId("date"));
			holder.timeTxt = (TextView) convertView.findViewById(resourceIds.getViewId("time"));
			holder.titleTxt = (TextView) convertView.findViewById(resourceIds.getViewId("actTitle"));
			holder.placeTxt = (TextView) convertView.findViewById(resourceIds.getViewId("placeTxt"));
			convertView.setTag(holder);
		}
		ScheduleViewHolder holder = (ScheduleViewHolder) convertView.getTag();
		EventBean event = (EventBean) getItem(position);
		if (event != null) {
			holder.titleTxt.setText(event.title);
			// The stored "yyyy-MM-dd HH:mm:ss" text becomes month/day without leading zeros here,
			// and hour:minute without a leading hour zero below.
			holder.dateTxt.setText(DateUtils.reformat(event.startTime, "yyyy-MM-dd HH:mm:ss", "M/d"));
			holder.timeTxt.setText(DateUtils.reformat(event.startTime, "yyyy-MM-dd HH:mm:ss", "H:mm"));
			// Visibility is set both ways because a recycled row may carry the last event's state;
			// a null or empty address hides the line.
			if (TextUtils.isEmpty(event.addres)) {
				holder.placeTxt.setVisibility(View.GONE);
			} else {
				holder.placeTxt.setVisibility(View.VISIBLE);
				holder.placeTxt.setText(meetingPlaceLabel + event.addres);
			}
		}
		return convertView;
	}
}
