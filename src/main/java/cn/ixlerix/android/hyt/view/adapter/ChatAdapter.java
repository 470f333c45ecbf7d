/*
 * Shows chat messages as two kinds of row. A message for which isLeft(currentUserId) is true uses
 * the left layout and leftAvatarUrl, and every other message uses the right layout and
 * rightAvatarUrl. Layout and view ids are resolved by name once in the constructor. getView reuses
 * a recycled row only when its id matches the layout id it needs; otherwise it inflates that
 * layout and caches a ChatViewHolder as the tag. The setters replace the current user or the right
 * avatar and then notify the list, so visible rows are bound again.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.AppointmentChatBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.BaseImageListAdapter;
import com.dalroro.android.common.widget.RoundedImageView;

/**
 * 聊天内容列表适配器
 */
public class ChatAdapter extends BaseImageListAdapter {
    private int defaultPhotoId;
    private LayoutInflater inflater;
    /**
     * Passed to AppointmentChatBean.isLeft to choose the side of each message.
     */
    private long currentUserId;
    private long peerId;
    private String rightAvatarUrl, leftAvatarUrl;
    private int leftItemLayoutId, rightItemLayoutId;
    private int leftAvatarId, leftMessageId, leftTimeId;
    private int rightAvatarId, rightMessageId, rightTimeId;

    public ChatAdapter(Context context, long currentUserId, String rightAvatarUrl, String leftAvatarUrl, long peerId) {
        super(context, null);

        this.rightAvatarUrl = rightAvatarUrl;
        this.currentUserId = currentUserId;
        this.leftAvatarUrl = leftAvatarUrl;
        this.peerId = peerId;

        inflater = getInflater();
        ResourceIdLookup resHelper = ResourceProvider.getLookup(context);
        leftItemLayoutId = resHelper.getLayoutId("chat_listview_item_left");
        rightItemLayoutId = resHelper.getLayoutId("chat_listview_item_right");

        leftAvatarId = resHelper.getViewId("avatar_chat_left");
        leftMessageId = resHelper.getViewId("message_chat_left");
        leftTimeId = resHelper.getViewId("timeText");
        rightAvatarId = resHelper.getViewId("avatar_chat_right");
        rightMessageId = resHelper.getViewId("message_chat_right");
        // Both sides resolve the same "timeText" name; findViewById searches inside the row it is
        // called on, so each row finds its own child.
        rightTimeId = resHelper.getViewId("timeText");

        defaultPhotoId = resHelper.getDrawableId("photo_default");
    }

    /**
     * A new current user can move messages to the other side, so every visible row is bound again.
     */
    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
        notifyDataSetChanged();
    }

    /**
     * After construction only the right avatar can be replaced; the left url stays as it was
     * given.
     */
    public void setRightAvatarUrl(String rightAvatarUrl) {
        this.rightAvatarUrl = rightAvatarUrl;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder = null;
        // If the item is null, nothing is bound and the recycled view is returned unchanged.
        Object object = getItem(position);
        String imageUrl = null;

        if (object != null) {
            AppointmentChatBean content = (AppointmentChatBean) object;
            if (content.isLeft(currentUserId)) {
                // The recycled row is reused only if its id equals leftItemLayoutId. Any other
                // row, or no row, leads to a fresh left inflation, so a right-side row is not
                // rebound as a left one.
                if (convertView != null && convertView.getId() == leftItemLayoutId) {
                    holder = (ChatViewHolder) convertView.getTag();
                } else {
                    holder = new ChatViewHolder();
                    convertView = inflater.inflate(leftItemLayoutId, null);
                    holder.avatarView = (RoundedImageView) convertView.findViewById(leftAvatarId);
                    holder.messageText = (TextView) convertView.findViewById(leftMessageId);
                    holder.timeText = (TextView) convertView.findViewById(leftTimeId);

                    convertView.setTag(holder);
                }
                imageUrl = leftAvatarUrl;
            } else {
                // Same reuse test as on the left side, against rightItemLayoutId.
                if (convertView != null && convertView.getId() == rightItemLayoutId) {
                    holder = (ChatViewHolder) convertView.getTag();
                } else {
                    holder = new ChatViewHolder();
                    convertView = inflater.inflate(rightItemLayoutId, null);
                    holder.avatarView = (RoundedImageView) convertView.findViewById(rightAvatarId);
                    holder.messageText = (TextView) convertView.findViewById(rightMessageId);
                    holder.timeText = (TextView) convertView.findViewById(rightTimeId);

                    convertView.setTag(holder);
                }
                imageUrl = rightAvatarUrl;
            }

            // The avatar url depends only on the side, not on the message, so all rows on one side
            // show the same picture.
            loadImage(imageUrl, holder.avatarView, null, defaultPhotoId);
            holder.messageText.setText(content.content);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
