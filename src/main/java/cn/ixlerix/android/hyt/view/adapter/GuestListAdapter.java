/*
 * Binds GuestBean rows to a list, each showing the name, an optional marker icon, company plus
 * position, a favorite indicator read from FavoritesDao, and an avatar fetched through
 * ImageLoader. Resource ids are resolved by name once in the constructor through ResourceIdLookup,
 * and getView reuses rows through GuestViewHolder. Avatar loading is split in two: getView tags
 * the ImageView with the URL and passes a GuestImageCallback to the loader, which checks that tag
 * before drawing. clear and addGuests change the backing list and notify observers while
 * notifyEnabled is true.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.dao.FavoritesDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GuestListAdapter extends BaseAdapter {
	/**
	 * Gates the notifications in clear and addGuests; notifyDataSetChanged sets it back to true
	 * after each call.
	 */
	private boolean notifyEnabled = true;
	/**
	 * Held by reference, so the caller's list and getGuests share it; a null argument becomes an
	 * empty list so getCount never sees null.
	 */
	private List<GuestBean> guests;
	/**
	 * Within this class it is only emptied, by clear.
	 */
	private ArrayList<GuestBean> cache;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private FavoritesDao dataHelper;

	private int itemLayoutRes;
	private int avatarImgId;
	private int nameTxtId;
	private int companyColor;
	private int photoDefaultId;
	private int memoTxtId;
	private int summaryTxtId;
	private int collectImgId;

	private Drawable defaultAvatar;
	
	/**
	 * Trailing marker drawn after the name for guests whose mode matches the tag value; stays null
	 * when the icon_dater drawable is not found.
	 */
	private Drawable iconDrawable;
	private int iconDaterId;

	public GuestListAdapter(List<GuestBean> guests, ImageLoader imageLoader, Context context) {
		this.guests = guests;
		if (guests == null) {
			this.guests = new ArrayList<GuestBean>();
		}
		this.cache = new ArrayList<GuestBean>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		dataHelper = new FavoritesDao(context);
		this.imageLoader = imageLoader;
		// initRes

		ResourceIdLookup dataHelper = ResourceProvider.getLookup(context);
		this.itemLayoutRes = dataHelper.getLayoutId("listview_guest_item");
		this.avatarImgId = dataHelper.getViewId("avatorImg");
		this.nameTxtId = dataHelper.getViewId("nameTxt");
		memoTxtId = dataHelper.getViewId("memoTxt");
		summaryTxtId = dataHelper.getViewId("summaryTxt");
		this.collectImgId = dataHelper.getViewId("collectImg");

		this.photoDefaultId = dataHelper.getDrawableId("photo_default");
		
		this.iconDaterId = dataHelper.getDrawableId("icon_dater");
		// Ids below 1 are taken as a missing resource. Bounds are set because
		// setCompoundDrawables, unlike its WithIntrinsicBounds variant, relies on bounds already
		// being set.
		if(iconDaterId >= 1){
			this.iconDrawable = context.getResources().getDrawable(iconDaterId);
			iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),iconDrawable.getMinimumHeight());
		}
		
		defaultAvatar = context.getResources().getDrawable(photoDefaultId);
				
		this.companyColor = dataHelper.getColorId("c_f88701");

	}
	
	public void clear() {
		guests.clear();
		cache.clear();

		if (notifyEnabled) {
			notifyDataSetChanged();
		}
	}

	public void addGuests(List<GuestBean> list) {
		if (list != null) {
			guests.addAll(list);
			if (notifyEnabled) {
				notifyDataSetChanged();
			}
		}
	}
	
	public List<GuestBean> getGuests() {
		return guests;
	}

	public int getCount() {
		return guests.size();
	}

	public Object getItem(int position) {
		// Positions past the end yield null, which getView treats as leaving the row unbound.
		return position >= guests.size() ? null : guests.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Subview lookups run only when a row is first inflated; recycled rows reuse the
			// holder stored in the tag.
			convertView = inflater.inflate(itemLayoutRes, null);
			GuestViewHolder viewHolder = new GuestViewHolder();
			viewHolder.avatarView = (RoundedImageView) convertView.findViewById(avatarImgId);
			viewHolder.nameView = (TextView) convertView.findViewById(nameTxtId);
			viewHolder.companyView = (TextView) convertView.findViewById(memoTxtId);
			viewHolder.memoView = (TextView) convertView.findViewById(summaryTxtId);
			viewHolder.collectView = (ImageView) convertView.findViewById(collectImgId);
			convertView.setTag(viewHolder);

		}

		GuestViewHolder viewHolder = (GuestViewHolder) convertView.getTag();
		Object obj = getItem(position);
		if (obj != null) {
			GuestBean guest = (GuestBean) obj;
			viewHolder.nameView.setText(guest.name);

			if(!TextUtils.isEmpty(guest.mode) && guest.mode.equals("拟邀")){
				// Both branches set the drawables explicitly because a recycled row may still show
				// the marker from a previous guest.
				viewHolder.nameView.setCompoundDrawables(null, null, iconDrawable, null);
			}else{			
				viewHolder.nameView.setCompoundDrawables(null, null, null, null);
			}
			
			String company = guest.company;
			// Position is appended after a space only when it is non-empty, e.g. company "Acme"
			// and position "CTO" give "Acme CTO".
			if (!TextUtils.isEmpty(guest.postion)) {
				company = company + " " + guest.postion;
			}

			if (!TextUtils.isEmpty(company)) {
				viewHolder.companyView.setVisibility(View.VISIBLE);
				viewHolder.companyView.setText(company);
			} else {
				viewHolder.companyView.setVisibility(View.GONE);
			}

			// The memo line is hidden on every bind in this list.
			viewHolder.memoView.setVisibility(View.GONE);

			if(dataHelper == null){
				dataHelper = new FavoritesDao(context);
			}
			
			// Looks up a favorite by the guest's cid, id and the constant 2; a null result hides
			// the collect icon, anything else shows it.
			if (dataHelper.getFavorite(guest.cid, guest.id, 2) == null) {
				viewHolder.collectView.setVisibility(View.GONE);
			} else {
				viewHolder.collectView.setVisibility(View.VISIBLE);
			}

			String imageUrl = guest.avator;

			if (imageUrl != null && !imageUrl.equals("")) {
				Logger.log("", "imageUrl=" + imageUrl);
				ImageView imageView = viewHolder.avatarView;
				// This tag is the value GuestImageCallback compares the finished URL against.
				imageView.setTag(imageUrl);
				Drawable imageDrawable = imageLoader.loadDrawable(context, imageUrl,
						new GuestImageCallback(this, imageView));
				// A non-null return is shown at once; otherwise the default avatar stays until the
				// callback replaces it.
				if (imageDrawable != null) {
					imageView.setImageDrawable(imageDrawable);
				} else {
					viewHolder.avatarView.setImageDrawable(defaultAvatar);
				}
			} else {
				viewHolder.avatarView.setImageDrawable(defaultAvatar);
			}

		}
		return convertView;
	}


	// BaseAdapter
	@Override
	public void notifyDataSetChanged() {
		// Restores notifyEnabled after every notification, whether it comes from this class or
		// from callers.
		super.notifyDataSetChanged();
		notifyEnabled = true;
	}

}
