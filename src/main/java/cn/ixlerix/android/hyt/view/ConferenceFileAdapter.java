/*
 * Supplies the rows of ScheduleDatum's conference-file list, each showing a file name and a
 * readable size on alternating white and gray backgrounds. Layout and view ids are looked up by
 * name through datum.resHelper. Row views are recycled, with a ViewHolder kept as each view's tag.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.ConferenceFileBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class ConferenceFileAdapter extends BaseAdapter {

	Context context;

	List<ConferenceFileBean> files;

	LayoutInflater inflater;
	final ScheduleDatum datum;

	/**
	 * A null or empty list is replaced by a new empty list, so files is non-null after
	 * construction.
	 */
	public ConferenceFileAdapter(ScheduleDatum sd, Context context, List files) {
		super();
		this.datum = sd;
		this.context = context;
		this.files = files;
		if (null == this.files || this.files.size() < 1) {
			this.files = new ArrayList<ConferenceFileBean>();
		}
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Divides by 1024 at each step, rounding half-even to two places, until the value is under
	 * 1024. For example, 1536 bytes gives "1.5KB" and 3145728 gives "3.0MB". Values of 1024 GB or
	 * more stay in GB.
	 */
	private String formatSize(long size) {
		BigDecimal bytes = new BigDecimal(size);
		BigDecimal kbSize = bytes.divide(new BigDecimal(1024), 2,
				BigDecimal.ROUND_HALF_EVEN);
		float kb = kbSize.floatValue();
		// The test uses the rounded value: 1048575 bytes rounds to 1024.00 KB, so it moves on and
		// shows "1.0MB".
		if (kb < 1024) {
			return kb + "KB";
		} else {
			BigDecimal mbSize = kbSize.divide(new BigDecimal(1024), 2,
					BigDecimal.ROUND_HALF_EVEN);
			float mb = mbSize.floatValue();
			if (mb < 1024)
				return mb + "MB";
			else {
				BigDecimal gbSize = mbSize.divide(new BigDecimal(1024), 2,
						BigDecimal.ROUND_HALF_EVEN);
				float gb = gbSize.floatValue();
				return gb + "GB";
			}
		}
	}

	@Override
	public int getCount() {
		// An empty list gives a count of 0.
		return (files != null && files.size() >= 1) ? files.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The position is passed straight to List.get.
		return (files != null && files.size() >= 1) ? files.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookup happen only for a new row; a reused row takes its holder from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					datum.resHelper.getLayoutId("listview_datum_item"), null);
			holder = new ViewHolder(ConferenceFileAdapter.this);
			holder.fileNameView = (TextView) convertView
					.findViewById(datum.resHelper.getViewId("fileName"));
			holder.fileSizeView = (TextView) convertView
					.findViewById(datum.resHelper.getViewId("fileSize"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object obj = getItem(position);
		if (obj != null) {
			ConferenceFileBean bean = (ConferenceFileBean) obj;
			holder.fileNameView.setText(bean.name);
			String size = "";
			// Sizes under 1024 are shown in bytes, and a size of zero or less leaves the text
			// empty.
			if (bean.size > 0 && bean.size < 1024) {
				size = bean.size + "B";
			} else if (bean.size >= 1024) {
				size = formatSize(bean.size);
			}
			holder.fileSizeView.setText(size);
			// Even positions get the white background and odd positions the gray one.
			if (position % 2 == 0) {
				convertView.setBackgroundResource(datum.whiteBgResId);
			} else {
				convertView.setBackgroundResource(datum.grayBgResId);
			}
		}
		return convertView;
	}
}
