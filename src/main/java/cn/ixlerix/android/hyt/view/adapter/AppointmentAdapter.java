/*
 * Fills the rows of an appointment list. The constructor resolves the row layout, its child view
 * ids and a default photo by name once, and getView reuses those ids for every row. Each row view
 * is inflated once, its children are cached in an AppointmentViewHolder stored as the view's tag,
 * and recycled rows read the holder back instead of searching again. Row data comes from getItem
 * of BaseImageListAdapter, which gets no list in the constructor, so items reach it through that
 * base class.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.AppointmentBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.BaseImageListAdapter;
import com.dalroro.android.common.widget.RoundedImageView;

/**
 * 我的约谈列表adapter
 */
public class AppointmentAdapter extends BaseImageListAdapter {
    private LayoutInflater inflater;
    private int defaultPhotoId;
    /**
     * Resource ids resolved by name once in the constructor and reused on every bind.
     */
    private int itemLayoutId, nameTextId, tipTextId, timeTextId, badgeId, imageId;

    public AppointmentAdapter(Context context) {
        super(context, null);

        inflater = getInflater();
        ResourceIdLookup resHelper = ResourceProvider.getLookup(context);
        itemLayoutId = resHelper.getLayoutId("appointment_listview_item");
        nameTextId = resHelper.getViewId("nameText");
        tipTextId = resHelper.getViewId("tipText");
        timeTextId = resHelper.getViewId("timeText");
        badgeId = resHelper.getViewId("badger");
        imageId = resHelper.getViewId("bigImageView");
        // Drawable id passed to loadImage together with each avatar url.
        defaultPhotoId = resHelper.getDrawableId("photo_default");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppointmentViewHolder holder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children are looked up once; a recycled row already carries its holder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new AppointmentViewHolder();
            holder.nameText = (TextView) convertView.findViewById(nameTextId);
            holder.tipText = (TextView) convertView.findViewById(tipTextId);
            holder.timeText = (TextView) convertView.findViewById(timeTextId);
            holder.badgeText = (TextView) convertView.findViewById(badgeId);
            holder.avatarView = (RoundedImageView) convertView.findViewById(imageId);

            convertView.setTag(holder);
        } else {
            holder = (AppointmentViewHolder) convertView.getTag();
        }

        // getItem may return null, and then the row is returned as it is, without binding.
        Object object = getItem(position);
        if (object != null) {
            AppointmentBean bean = (AppointmentBean) object;

            loadImage(bean.avator, holder.avatarView, null, defaultPhotoId);

            holder.nameText.setText(bean.name);
            holder.tipText.setText(bean.content);

            // A count of zero or below hides the badge, and a positive count such as 3 shows it
            // with the text "3". Both branches set visibility because a recycled row keeps the
            // badge state of the item it showed before.
            if (bean.num <= 0) {
                holder.badgeText.setVisibility(View.GONE);
            } else {
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText(bean.num + "");
            }

            // The time text comes from the bean's releaseTime() method, not from a raw field.
            holder.timeText.setText(bean.releaseTime());
        }

        return convertView;
    }
}
