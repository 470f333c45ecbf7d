/*
 * Binds schedule events to rows showing title, start date, start time and place, plus a delete
 * button; date, time and place are each hidden when empty. The start-time string is parsed as
 * yyyy-MM-dd HH:mm:ss and reformatted twice by DateUtils. Rows reuse ScheduleViewHolder, and
 * delete taps go through ScheduleClickListener to the listener given to setPartClickListener.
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

import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.view.OnListItemPartClickListener;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
	private boolean notifyEnabled = true;
	private List<EventBean> events;
	private LayoutInflater inflater;

	private int itemLayoutRes;
	private int dateId;
	private int timeId;
	private int titleId;
	private int speakerId;
	private int placeId;

	private ResourceIdLookup dataHelper;
	/**
	 * Localized label read once and placed in front of each place text.
	 */
	private String meetingPlaceLabel;
	private int delBtnId;

	Context context;

	/**
	 * Package-visible so ScheduleClickListener can reach it when tapped; while it is null, taps
	 * are ignored.
	 */
	OnListItemPartClickListener listener;

	public ScheduleAdapter(List<EventBean> events, Context context) {
		this.events = events;
		this.context = context;
		this.dataHelper = ResourceProvider.getLookup(context);
		// Must follow the dataHelper assignment, since every id is resolved through it.
		initResIds();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		meetingPlaceLabel = context.getResources().getString(dataHelper.getStringId("Meetingplace"));
	}

	private void initResIds() {
		itemLayoutRes = dataHelper.getLayoutId("listview_my_schedule_item");
		dateId = dataHelper.getViewId("date");
		titleId = dataHelper.getViewId("actTitle");
		speakerId = dataHelper.getViewId("speakerTxt");
		timeId = dataHelper.getViewId("time");
		placeId = dataHelper.getViewId("placeTxt");
		delBtnId = dataHelper.getViewId("delBtn");
	}

	public void setPartClickListener(OnListItemPartClickListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return events.size();
	}

	public Object getItem(int position) {
		return position >= events.size() ? null : events.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, null);
			ScheduleViewHolder viewHolder = new ScheduleViewHolder();
			viewHolder.dateTxt = (TextView) convertView.findViewById(dateId);
			viewHolder.timeTxt = (TextView) convertView.findViewById(timeId);
			viewHolder.speakerTxt = (TextView) convertView.findViewById(speakerId);
			// The speaker line is hidden once when the row is created, and this adapter never
			// shows it again.
			viewHolder.speakerTxt.setVisibility(View.GONE);
			viewHolder.titleTxt = (TextView) convertView.findViewById(titleId);
			viewHolder.placeTxt = (TextView) convertView.findViewById(placeId);
			viewHolder.delBtn = (Button) convertView.findViewById(delBtnId);
			convertView.setTag(viewHolder);
		}
		ScheduleViewHolder viewHolder = (ScheduleViewHolder) convertView.getTag();
		Object obj = getItem(position);
		if (obj != null) {
			EventBean event = (EventBean) obj;
			viewHolder.titleTxt.setText(event.title);
			// Yields month and day without leading zeros; a null or empty result hides the date
			// view.
			String date = DateUtils.reformat(event.startTime, "yyyy-MM-dd HH:mm:ss", "M/d");
			if (TextUtils.isEmpty(date)) {
				viewHolder.dateTxt.setVisibility(View.GONE);
			} else {
				viewHolder.dateTxt.setVisibility(View.VISIBLE);
				viewHolder.dateTxt.setText(date);
			}

			// Hour without a leading zero and two-digit minutes, e.g. 09:05 becomes 9:05.
			String time = DateUtils.reformat(event.startTime, "yyyy-MM-dd HH:mm:ss", "H:mm");
			if (TextUtils.isEmpty(time)) {
				viewHolder.timeTxt.setVisibility(View.GONE);
			} else {
				viewHolder.timeTxt.setVisibility(View.VISIBLE);
				viewHolder.timeTxt.setText(time);
			}
			if (TextUtils.isEmpty(event.addres)) {
				viewHolder.placeTxt.setVisibility(View.GONE);
			} else {
				viewHolder.placeTxt.setVisibility(View.VISIBLE);
				// The label is joined directly to the address, with no separator added here.
				viewHolder.placeTxt.setText(meetingPlaceLabel + event.addres);
			}
			
			// A new listener on every bind, so a recycled row reports the event it currently
			// shows.
			viewHolder.delBtn.setOnClickListener(new ScheduleClickListener(this, event));
		}
		return convertView;
	}

	// BaseAdapter
	@Override
	public void notifyDataSetChanged() {
		// Restores notifyEnabled after every notification.
		super.notifyDataSetChanged();
		notifyEnabled = true;
	}

}
