/*
 * Switches the booth plan to the floor picked from the floor list. It recycles the previous
 * bitmap, sets the title and currentUrl, and shows the image from loadBitmap or, if that fails,
 * starts loadImage for mapView. Afterwards the floor popup is dismissed if it is showing.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ixlerix.android.hyt.bean.BoothBean;

import com.dalroro.android.common.utils.ResponseData;

/**
 * @Title: BoothPlanItemClickListener.java
 * @Package cn.ixlerix.android.hyt.view
 * @Description: 展馆楼层列表项点击
 *
 */
class BoothPlanItemClickListener implements AdapterView.OnItemClickListener {
	private final BoothPlanView boothPlanView;
	
	BoothPlanItemClickListener(BoothPlanView boothPlanView) {
		this.boothPlanView = boothPlanView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int which,
			long id) {
		boothPlanView.showLoading();
		// The old map bitmap is recycled to free its memory, and currentBitmap is set to null so
		// nothing uses the recycled bitmap.
		if(boothPlanView.currentBitmap != null && !boothPlanView.currentBitmap.isRecycled()){
			boothPlanView.currentBitmap.recycle();
		}
		boothPlanView.currentBitmap = null;
		
		// which indexes floors directly, so the tapped list must follow the order of floors.
		BoothBean data = (BoothBean) boothPlanView.floors.get(which);
		boothPlanView.setTitle(data.name);
		String url = data.url;
		boothPlanView.currentUrl = url;
		// An empty url shows the load-failure message instead of loading anything.
		if(!TextUtils.isEmpty(url)){
			ResponseData<Bitmap> response = boothPlanView.loadBitmap(url,true);
			if(response.isSuccess()){				
				Bitmap bitmap = response.getData();
				boothPlanView.showBitmap(bitmap, boothPlanView.mapView);
				boothPlanView.hideLoading(true, null);
			}
			else{
				boothPlanView.loadImage(url,boothPlanView.mapView);
			}				
			
		}
		else{
			boothPlanView.hideLoading(false, boothPlanView.getResources().getString(
					boothPlanView.resourceLookup.getResId("boothPlanView_loadDistributionMapFail")));
		}	
		
		if(boothPlanView.floorPopup != null && boothPlanView.floorPopup.isShowing()){
			boothPlanView.floorPopup.dismiss();
		}
	}
}
