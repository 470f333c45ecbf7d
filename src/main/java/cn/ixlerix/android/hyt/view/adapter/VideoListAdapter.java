/*
 * Binds VideoBean items from the BaseListAdapter item list to rows of video_list_item_view,
 * caching each row's views in a VideoViewHolder stored as the view's tag. For each row it loads
 * the logo through the inherited loadImage, with photo_default as the fallback, and shows the
 * name. It shows the guest note and the date only when they are non-empty. The thumbnail view is
 * handed to bindItemPart together with the item and its position.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.R;
import cn.ixlerix.android.hyt.bean.VideoBean;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.BaseListAdapter;
import com.dalroro.android.common.utils.DateUtils;

import java.util.List;

public class VideoListAdapter extends BaseListAdapter {

    public VideoListAdapter(Context context, List<?> itemSource) {
        super(context, itemSource);
        // The fallback drawable id is looked up by name once, at construction, and reused for
        // every row's logo.
        defaultPhotoRes = ResourceProvider.getInstance(context).getDrawableId("photo_default");
        inflater = getInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_item_view, null);
            holder = new VideoViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.VideoListItemImage);
            holder.nameText = (TextView) convertView.findViewById(R.id.nick_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.data_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.delivery_time);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);
            // With viewMode 1 the thumbnail gets the grid frame drawable once, when the row is
            // first inflated, not on each rebind.
            if(viewMode == 1) {
                holder.thumbnail.setImageResource(R.drawable.video_list_frame_grid);
            } else if(viewMode == 2) {
            }

            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        Object item = getItem(position);
        // Items that are null or are not a VideoBean leave the row as it was inflated or as it was
        // last bound.
        if(item != null && item instanceof VideoBean) {
            VideoBean video = (VideoBean) item;
            loadImage(video.logo, holder.avatar, null, defaultPhotoRes);
            holder.nameText.setText(video.name);

            // Visibility is set in both branches because a recycled row may have hidden this view
            // for an earlier item.
            if(TextUtils.isEmpty(video.guestNote)) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(video.guestNote);
            }

            // Keeps only the year-month-day part of a "yyyy-MM-dd HH:mm:ss" value; an empty result
            // hides the time view.
            String formatedTime = DateUtils.convert(video.time, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd");

            if(TextUtils.isEmpty(formatedTime)) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setText(formatedTime);
                holder.timeText.setVisibility(View.VISIBLE);
            }

            bindItemPart(holder.thumbnail, video, position);
        }

        return convertView;
    }

    private int defaultPhotoRes;
    private LayoutInflater inflater;
    private int viewMode = 1;
}
