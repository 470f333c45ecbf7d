/*
 * Lists guests, each with a check box and optional microblog accounts on two services. A null list
 * becomes an empty one, and a non-null list is kept by reference, so later changes to it appear
 * after notifyDataSetChanged. Checking a row goes through GuestCheckListener, which updates both
 * the guest's isChecked flag and the shared checkedGuests list. getView restores each check box
 * from isChecked on every bind. Each service's icon and name show only when its account id is not
 * blank, and the whole account area is hidden when neither id is set.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 嘉宾列表适配器
 */
public class GuestAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GuestBean> guests;
    /**
     * Guests currently checked, in the order they were checked. It is package-private so
     * GuestCheckListener can change it, and getCheckedGuests returns this same list object.
     */
    ArrayList<GuestBean> checkedGuests;
    private boolean dirty = true;

    private int itemLayoutId, checkBoxId, guestNameId, weiboLayoutId;
    private int sinaIconId, sinaTextId, tecentIconId, tecentTextId;

    public GuestAdapter(List<GuestBean> guests, Context context) {
        this.guests = guests;
        // Replacing null with an empty list lets getCount and getItem work without null checks.
        if (this.guests == null) {
            this.guests = new ArrayList<GuestBean>();
        }

        checkedGuests = new ArrayList<GuestBean>();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ResourceIdLookup resHelper = ResourceProvider.getLookup(context);
        itemLayoutId = resHelper.getLayoutId("check_guest_item_view");
        checkBoxId = resHelper.getViewId("checkBox");
        guestNameId = resHelper.getViewId("guestName");
        weiboLayoutId = resHelper.getViewId("weiboLayout");
        sinaIconId = resHelper.getViewId("sinaIcon");
        sinaTextId = resHelper.getViewId("sinaText");
        tecentIconId = resHelper.getViewId("tecentIcon");
        tecentTextId = resHelper.getViewId("tecentText");
    }

    /**
     * Null and "" count as blank; a string made only of spaces does not.
     */
    private boolean isBlank(String s) {
        return s == null || s.equals("");
    }

    public ArrayList<GuestBean> getCheckedGuests() {
        return checkedGuests;
    }

    public List<GuestBean> getGuests() {
        return guests;
    }

    @Override
    public int getCount() {
        return guests.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing, and getView then skips
        // binding.
        return position >= guests.size() ? null : guests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckGuestViewHolder holder = null;
        // A row is inflated only when nothing is recycled; otherwise the holder is read back from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new CheckGuestViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(checkBoxId);
            holder.nameText = (TextView) convertView.findViewById(guestNameId);
            holder.weiboLayout = (LinearLayout) convertView.findViewById(weiboLayoutId);
            holder.sinaIcon = (ImageView) convertView.findViewById(sinaIconId);
            holder.sinaText = (TextView) convertView.findViewById(sinaTextId);
            holder.tecentIcon = (ImageView) convertView.findViewById(tecentIconId);
            holder.tecentText = (TextView) convertView.findViewById(tecentTextId);

            convertView.setTag(holder);
        } else {
            holder = (CheckGuestViewHolder) convertView.getTag();
        }

        Object object = getItem(position);
        if (object != null) {
            GuestBean guest = (GuestBean) object;

            // check listener
            holder.checkBox.setOnCheckedChangeListener(new GuestCheckListener(this, guest));

            // setChecked runs the listener when the state changes, which keeps checkedGuests in
            // step. For example, binding a checked guest onto a row that shows unchecked adds that
            // guest if it is not already listed.
            if (guest.isChecked) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.nameText.setText(guest.name);

            String sinaUid = guest.sinaWeibo;
            String tecentUid = guest.qqWeibo;
            // Display names fall back to the guest's name; for example, a null sinaNickName shows
            // name instead.
            String sinaName = guest.sinaNickName;
            if (isBlank(sinaName)) {
                sinaName = guest.name;
            }
            String tecentName = guest.qqNickName;
            if (isBlank(tecentName)) {
                tecentName = guest.name;
            }

            // Visibility depends on the account ids, not on the nicknames. With only qqWeibo set,
            // the area is shown and the sina icon and text are hidden.
            if (isBlank(sinaUid) && isBlank(tecentUid)) {
                holder.weiboLayout.setVisibility(View.GONE);
            } else {
                holder.weiboLayout.setVisibility(View.VISIBLE);
                // Each service is shown or hidden on its own, and both views are set on every bind
                // so that recycled rows do not keep an old state.
                if (isBlank(sinaUid)) {
                    holder.sinaIcon.setVisibility(View.GONE);
                    holder.sinaText.setVisibility(View.GONE);
                } else {
                    holder.sinaIcon.setVisibility(View.VISIBLE);
                    holder.sinaText.setVisibility(View.VISIBLE);
                    holder.sinaText.setText(sinaName);
                }

                if (isBlank(tecentUid)) {
                    holder.tecentIcon.setVisibility(View.GONE);
                    holder.tecentText.setVisibility(View.GONE);
                } else {
                    holder.tecentIcon.setVisibility(View.VISIBLE);
                    holder.tecentText.setVisibility(View.VISIBLE);
                    holder.tecentText.setText(tecentName);
                }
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
