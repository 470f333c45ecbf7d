/*
 * Binds the user's own guest rows, each showing the name, company with position, an avatar loaded
 * through ImageLoader, and a delete button. Rows are reused through MyGuestViewHolder. Avatar
 * results arrive through MyGuestImageCallback, which draws only if the view's tag still matches
 * the URL. Delete taps go through MyGuestClickListener to the listener set with
 * setPartClickListener.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.view.OnListItemPartClickListener;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.widget.RoundedImageView;

import java.util.List;

public class MyGuestAdapter extends BaseAdapter {
	private boolean notifyEnabled = true;
	private List<GuestBean> guests;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Package-visible so MyGuestClickListener can read it at click time; while it is null, taps do
	 * nothing.
	 */
	OnListItemPartClickListener listener;

	private int itemLayoutRes;
	private int avatarImgId;
	private int guesterNameId;
	private int profileTxtId;

	private ResourceIdLookup dataHelper;
	private int defaultImageRes;
	/**
	 * Decoded once in the constructor and shared by every row that has no loaded avatar.
	 */
	private Bitmap defaultBitmap;
	private int delBtnId;

	Context context;

	public MyGuestAdapter(List<GuestBean> guests, ImageLoader imageLoader, Context context) {
		this.guests = guests;
		this.context = context;
		this.dataHelper = ResourceProvider.getLookup(context);
		// initResIds resolves ids through dataHelper, so it must run after that field is assigned.
		this.initResIds();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		defaultImageRes = dataHelper.getDrawableId("photo_default");
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), defaultImageRes, null);

	}

	private void initResIds() {
		itemLayoutRes = dataHelper.getLayoutId("listview_my_guest_item");
		avatarImgId = dataHelper.getViewId("avatarImg");
		guesterNameId = dataHelper.getViewId("gusterName");
		profileTxtId = dataHelper.getViewId("profileTxt");
		delBtnId = dataHelper.getViewId("delBtn");
	}

	public void setPartClickListener(OnListItemPartClickListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return guests.size();
	}

	public Object getItem(int position) {
		return position >= guests.size() ? null : guests.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, null);
			MyGuestViewHolder viewHolder = new MyGuestViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(guesterNameId);
			viewHolder.companyView = (TextView) convertView.findViewById(profileTxtId);
			viewHolder.avatarView = (RoundedImageView) convertView.findViewById(avatarImgId);
			viewHolder.delBtn = (Button) convertView.findViewById(delBtnId);
			convertView.setTag(viewHolder);
		}
		MyGuestViewHolder viewHolder = (MyGuestViewHolder) convertView.getTag();
		Object obj = getItem(position);
		if (obj != null) {
			GuestBean guest = (GuestBean) obj;
			viewHolder.nameView.setText(guest.name);
			// Company and position are always joined with a space, without checking either part
			// for empty.
			viewHolder.companyView.setText(guest.company + " " + guest.postion);

			String imageUrl = guest.avator;

			if (imageUrl != null && !imageUrl.equals("")) {
				Logger.log("", "imageUrl=" + imageUrl);
				ImageView imageView = viewHolder.avatarView;
				// The URL tag lets MyGuestImageCallback reject a result meant for a guest that
				// this recycled row no longer shows.
				imageView.setTag(imageUrl);
				Drawable imageDrawable = imageLoader.loadDrawable(context, imageUrl,
						new MyGuestImageCallback(this, imageView));
				
				// A non-null return is shown at once; otherwise the default bitmap stays until the
				// callback delivers the image.
				if (imageDrawable != null) {
					imageView.setImageDrawable(imageDrawable);
				} else {
					viewHolder.avatarView.setImageBitmap(defaultBitmap);
				}
			} else {
				viewHolder.avatarView.setImageBitmap(defaultBitmap);
			}
			
			// A new listener on every bind ties the button to the guest now in this row, so a
			// recycled row never reports its previous guest.
			viewHolder.delBtn.setOnClickListener(new MyGuestClickListener(this, guest));
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Restores notifyEnabled after every notification.
		super.notifyDataSetChanged();
		notifyEnabled = true;
	}
}
