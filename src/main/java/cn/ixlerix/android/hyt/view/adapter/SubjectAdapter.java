/*
 * Lists subjects split by date headers. An item whose id is -1 is shown as a date row that cannot
 * be selected, and any other item as a selectable subject row with an arrow on the right. The
 * constructor resolves ids, colours and the arrow drawable once. getView picks the layout for each
 * item and sets background, colour and text on every bind, so a recycled view looks right
 * whichever kind of row it last showed. isEnabled and areAllItemsEnabled tell the list that date
 * rows cannot be selected.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表适配器
 */
public class SubjectAdapter extends BaseAdapter {

    private List<SubjectBean> subjects;
    private LayoutInflater inflater;

    private int contentColor;

    private boolean dirty = true;

    private ResourceIdLookup resHelper;
    /**
     * The time ids and colour style date rows, while the content colour, selector and arrow style
     * subject rows.
     */
    private int selectorBgId, timeBgId, timeColor, subjectLayoutId, dateTimeLayoutId, dateTimeTextId, nameTextId, arrowId;
    Drawable arrow;

    public SubjectAdapter(List<SubjectBean> subjects, Context context) {
        this.subjects = subjects;
        this.resHelper = ResourceProvider.getLookup(context);
        dateTimeTextId = resHelper.getViewId("dateTimeTxt");
        dateTimeLayoutId = resHelper.getLayoutId("date_time");
        subjectLayoutId = resHelper.getLayoutId("subject_name");
        nameTextId = resHelper.getViewId("nameTxt");
        contentColor = context.getResources().getColor(resHelper.getColorId("c_hyyc_cont"));
        selectorBgId = resHelper.getDrawableId("list_subject_selector_bg");
        timeBgId = resHelper.getDrawableId("bg_hyyc_time");
        timeColor = context.getResources().getColor(resHelper.getColorId("c_hyyc_time"));
        arrowId = resHelper.getDrawableId("hyyc_cont_arrow");
        arrow = context.getResources().getDrawable(arrowId);
        // A single arrow drawable, bounded to its minimum size, is shared by all subject rows;
        // setCompoundDrawables needs bounds that are already set, which is why setBounds runs
        // here.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());

        // A null list becomes an empty one; the lookups above do not depend on the list, so this
        // order is harmless.
        if (this.subjects == null) {
            this.subjects = new ArrayList<SubjectBean>();
        }

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returning false makes the list ask isEnabled for each position instead of treating every row
     * as selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= subjects.size() ? null : subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        if (object != null) {
            SubjectBean bean = (SubjectBean) object;

            // The id -1 marks a date header; any other id is a subject.
            if (bean.id == -1) { // 时间
                SubjectViewHolder holder = null;
                // A recycled view is reused only if its id equals dateTimeTextId; otherwise the
                // date layout is inflated again.
                if (convertView != null && convertView.getId() == dateTimeTextId) {
                    holder = (SubjectViewHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(dateTimeLayoutId, null);
                    holder = new SubjectViewHolder();
                    holder.textView = (TextView) convertView.findViewById(dateTimeTextId);
                    convertView.setTag(holder);
                }
                // Background and colour are set on every bind, not only when the row is inflated.
                holder.textView.setBackgroundResource(timeBgId);
                holder.textView.setTextColor(timeColor);
                holder.textView.setText(bean.name);
            } else {
                SubjectViewHolder holder = null;
                // Subject rows are reused only when the recycled view's id equals nameTextId.
                if (convertView != null && convertView.getId() == nameTextId) {
                    holder = (SubjectViewHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(subjectLayoutId, null);
                    holder = new SubjectViewHolder();
                    holder.textView = (TextView) convertView.findViewById(nameTextId);
                    convertView.setTag(holder);
                }
                holder.textView.setBackgroundResource(selectorBgId);
                holder.textView.setTextColor(contentColor);
                // Only subject rows set the shared arrow as their right-hand compound drawable.
                holder.textView.setCompoundDrawables(null, null, arrow, null);
                holder.textView.setText(bean.name);
            }
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows with id -1 are disabled and all others enabled, matching the choice of layout in
        // getView.
        return subjects.get(position).id == -1 ? false : true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dirty = true;
    }
}
