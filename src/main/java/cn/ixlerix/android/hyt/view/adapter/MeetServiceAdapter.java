/*
 * Shows a list of meeting service entries, one title per row. The given list is kept, or replaced
 * by an empty one when it is null. getView binds each row through a ServiceViewHolder cached as
 * the row's tag. A row whose title is null or empty hides its text view instead of showing a blank
 * line.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.MeetServiceBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议服务列表适配器
 */
public class MeetServiceAdapter extends BaseAdapter {

    private List<MeetServiceBean> services;
    private LayoutInflater inflater;
    private boolean dirty = true;

    private ResourceIdLookup resHelper;
    private int selectorBgId, itemLayoutId, nameTextId;

    public MeetServiceAdapter(List<MeetServiceBean> services, Context context) {
        this.services = services;
        this.resHelper = ResourceProvider.getLookup(context);

        // Null becomes an empty list, so getCount and getItem do not dereference null.
        if (this.services == null) {
            this.services = new ArrayList<MeetServiceBean>();
        }

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectorBgId = resHelper.getDrawableId("list_event_selector_bg");
        itemLayoutId = resHelper.getLayoutId("listview_guide_item");
        nameTextId = resHelper.getViewId("nameTxt");
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null, which getView treats as nothing to bind.
        return position >= services.size() ? null : services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder = null;
        // The layout is inflated once per row view; recycled views bring back their holder through
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new ServiceViewHolder();
            holder.titleText = (TextView) convertView.findViewById(nameTextId);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }

        Object object = getItem(position);
        if (object != null) {
            MeetServiceBean serviceBean = (MeetServiceBean) object;

            // Both branches set visibility because a recycled row may still be hidden from an
            // earlier entry that had no title.
            if (TextUtils.isEmpty(serviceBean.title)) {
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setText(serviceBean.title);
                holder.titleText.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dirty = true;
    }
}
