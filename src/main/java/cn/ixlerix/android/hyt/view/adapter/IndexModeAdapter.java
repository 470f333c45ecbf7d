/*
 * Supplies cells for index-mode entries, each with a title, an icon and an optional message-count
 * badge. The column count picks the item layout in the constructor, and updateLayoutParams
 * precomputes square sizes for the single-column cell, which getView then applies. Icons come
 * either from files in the app's private storage through loadLocalIcon or from drawables resolved
 * by name, and fall back to the default photo. exchangeItems moves one entry within the list and
 * notifies observers.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.IndexModeBean;
import cn.ixlerix.android.hyt.config.DisplayUtils;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class IndexModeAdapter extends BaseAdapter {

	private Context context;
	private Resources resources;
	private ResourceIdLookup resourceHelper;
	/**
	 * Replaced by the caller's list only for 1 or 2 columns, so any other column count leaves the
	 * adapter with zero rows.
	 */
	private List<IndexModeBean> items;

	private int itemLayoutRes;

	private int itemImageId;
	private int itemTextId;
	private int msgTextId;
	private int defaultIconRes;

	private int titleColor;

	private int imgLayoutId;
	
	private int linearImgLayoutId;
	
	/**
	 * These three stay null until updateLayoutParams runs; until then getView skips resizing and
	 * the layout's own sizes apply.
	 */
	private RelativeLayout.LayoutParams imgLayoutParams;
	
	private RelativeLayout.LayoutParams nameLayoutParams;
	
	private LinearLayout.LayoutParams itemImageParams;

	private int columns = 1;

	private LayoutInflater inflater;

	/**
	 * 是否加载本地图标，否则加载Resource图标
	 */
	private boolean loadLocalIcons;

	public IndexModeAdapter(Context context, List<IndexModeBean> items,
			boolean loadLocalIcons, int columns, int num) {
		this.context = context;
		this.resources = context.getResources();
		this.loadLocalIcons = loadLocalIcons;
		resourceHelper = ResourceProvider.getLookup(context);

		this.items = new ArrayList<IndexModeBean>();

		// items初始化为空对象，防止出现空指针
		if (columns == 1) {
			this.itemLayoutRes = resourceHelper
					.getLayoutId("main_item_view");
			this.items = items;
		} else if (columns == 2) {
			this.itemLayoutRes = resourceHelper
					.getLayoutId("main_list_item_view");
			this.items = items;
		} 
		
		this.columns = columns;

		this.itemImageId = resourceHelper
				.getViewId("ItemImage");
		this.itemTextId = resourceHelper
				.getViewId("ItemText");

		// 显示消息数量TextView
		this.msgTextId = resourceHelper
				.getViewId("msgTxt");

		this.defaultIconRes = resourceHelper.getDrawableId("photo_default");

		this.imgLayoutId = resourceHelper.getViewId("imgeLayout");
		
		this.linearImgLayoutId = resourceHelper.getViewId("linearImgLayout");
		

		// The color id is resolved to an actual color value once, because getView applies it to
		// every title.
		this.titleColor = context.getResources().getColor(resourceHelper.getColorId("c_index_name"));

		inflater = LayoutInflater.from(context);

	}

	/**
	 * Returns null when the name is null, when no such file exists in the app's private file
	 * directory, or when opening it fails; getView then shows the default icon.
	 */
	private Drawable loadLocalIcon(String iconUrl) {
		Drawable avatorBp = null;
		if (iconUrl != null) {
			String filename = iconUrl;
			// Only the last path segment is kept, because getFileStreamPath and openFileInput take
			// bare file names; e.g. "icons/home.png" becomes "home.png".
			if (filename.indexOf(File.separator) != -1) {
				String[] items = iconUrl.split(File.separator);
				filename = items[items.length - 1];
			}
			File file = context.getFileStreamPath(filename);
			if (file.exists()) {// 是否存在
				FileInputStream fis = null;
				try {
					fis = context.openFileInput(filename);
					avatorBp = Drawable.createFromStream(fis, filename);
				} catch (FileNotFoundException e) {
					Logger.log("IndexViewAdapter", "createDrawable", e);
				}
			}
		}
		return avatorBp;
	}

	

	/**
	 * Builds square sizes from a cell of width by height. The outer image layout takes the longer
	 * side. The name area is the shorter side minus the scaled name height, and the image is that
	 * minus the scaled padding as well.
	 */
	public void updateLayoutParams(int width, int height) {

		int paddingDim = context.getResources().getDimensionPixelOffset(resourceHelper.getDimenId("grid_item_imglayout_padding"));
		int grid_item_name_height = context.getResources().getDimensionPixelOffset(resourceHelper.getDimenId("grid_item_name_height"));
		
		int paddingPix = paddingDim;
		int itemNamePix =  grid_item_name_height;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int paddingDp = dm.densityDpi;
		
		// Below the default density of 160 dpi, pixel values are scaled by 160/densityDpi; e.g. at
		// 120 dpi a 30 px name height becomes 30*160/120 = 40. At other densities
		// DisplayUtils.scaleSize does the scaling.
		if(paddingDp < DisplayMetrics.DENSITY_DEFAULT){
			itemNamePix = (int) Math.ceil(itemNamePix * DisplayMetrics.DENSITY_DEFAULT / paddingDp);
			paddingPix = (int) Math.ceil(paddingPix * DisplayMetrics.DENSITY_DEFAULT / paddingDp);
			
		}else{
			itemNamePix = DisplayUtils.scaleSize(context, itemNamePix);
			paddingPix = DisplayUtils.scaleSize(context, paddingPix);
		}
		
		// 外层取较长边，名称区域和图片按较短边计算
		int itemWidth = width;
		int itemNameWidth = 0;
		int itemImageWidth = 0;
		
		// With name height 40 and padding 10, width 200 and height 300 give name 160, image 150
		// and outer 300; width 300 and height 200 give the same inner sizes and outer 300.
		if (height > width) {
			itemNameWidth = width - itemNamePix;
			itemImageWidth = width - itemNamePix - paddingPix; 
			itemWidth = height;

		} else if (height < width) {
			itemNameWidth = height - itemNamePix;
			itemImageWidth = height - itemNamePix - paddingPix; 
			
		} else {// width == height
			itemNameWidth = width - itemNamePix;
			itemImageWidth = width - itemNamePix - paddingPix; 
		}

		// One params object of each kind is shared by every cell that getView creates afterwards.
		imgLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
		
		nameLayoutParams = new RelativeLayout.LayoutParams(itemNameWidth, itemNameWidth);
		nameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		itemImageParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageWidth);
	
	}

	/**
	 * Inserts the entry at its target and then removes the original, whose index shifts with
	 * direction. E.g. [A,B,C,D] from 0 to 2: insert at 3 gives [A,B,C,A,D], remove 0 gives
	 * [B,C,A,D]; from 3 to 1: insert at 1 gives [A,D,B,C,D], remove 4 gives [A,D,B,C]; equal
	 * positions leave the list unchanged.
	 */
	public void exchangeItems(int fromPosition,int toPosition){
		Logger.log("", "exchange " + fromPosition + "--"+toPosition);
		Object obj = getItem(fromPosition);
		Logger.log("", "exchange "+ fromPosition + "========"+ toPosition);
		if(fromPosition<toPosition){
			items.add(toPosition+1, (IndexModeBean)obj);
			items.remove(fromPosition);
		}else{
			items.add(toPosition, (IndexModeBean)obj);
			items.remove(fromPosition+1);
		}
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		// A null list and an empty list both report zero rows.
		return items == null || items.size() < 1 ? 0 : items.size();
	}

	@Override
	public Object getItem(int positon) {
		return items == null || positon >= items.size()  ? null : items.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a new cell is inflated on every call, so the sizes and
		// resources are applied afresh each time.
		View view = inflater.inflate(this.itemLayoutRes, null);

		ImageView imageView = (ImageView) view
				.findViewById(this.itemImageId);
		
		if(this.columns ==1){
			RelativeLayout imgLayout = (RelativeLayout) view.findViewById(imgLayoutId);
			if( imgLayoutParams != null){
				// The centering rule is added to the shared params on every call; adding the same
				// RelativeLayout rule again only overwrites it.
				imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				imgLayout.setLayoutParams(imgLayoutParams);
			}
			
			LinearLayout imgLinearLayout = (LinearLayout) view.findViewById(linearImgLayoutId);
			if( nameLayoutParams != null){
				imgLinearLayout.setLayoutParams(nameLayoutParams);
			}
			
			if(itemImageParams != null){
				imageView.setLayoutParams(itemImageParams);
			}
		}
		

		TextView titleTv = (TextView) view
				.findViewById(this.itemTextId);
		TextView msgTv = (TextView) view.findViewById(this.msgTextId);

		// Reads the list directly rather than through getItem, so the position has to be in range.
		IndexModeBean indexModeBean = this.items.get(position);
		if (indexModeBean != null) {
			titleTv.setText(indexModeBean.titleName);
			titleTv.setTextColor(titleColor);

			if (this.loadLocalIcons) {
				Drawable avatorBp = loadLocalIcon(indexModeBean.iconName);
				if (avatorBp == null) {
					imageView.setImageResource(this.defaultIconRes);
				} else {
					imageView.setImageDrawable(avatorBp);
				}
			} else {
				// The lookup's -1 is treated as meaning no drawable has that name.
				int id = this.resourceHelper.getDrawableId(indexModeBean.iconName);
				if (id == -1) {
					imageView.setImageResource(this.defaultIconRes);
				} else {
					imageView.setImageResource(id);
				}
			}

			// Zero or negative counts hide the badge; a positive count shows as plain digits, e.g.
			// 3 shows "3".
			if (indexModeBean.msgNum <= 0) {
				msgTv.setVisibility(View.GONE);
			} else {
				msgTv.setText(indexModeBean.msgNum + "");
				msgTv.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

}
