/*
 * Receives a loaded floor image and shows it, after first calling boothPlanView.loadBitmap for the
 * same url and preferring that bitmap when the call succeeds.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageLoadedListener;
import com.dalroro.android.common.utils.ResponseData;

class BoothPlanImageLoadCallback implements ImageLoadedListener {
	private final BoothPlanView boothPlanView;
	private final ImageView imageView;

	BoothPlanImageLoadCallback(BoothPlanView boothPlanView,ImageView imageView) {
		this.boothPlanView = boothPlanView;
		this.imageView = imageView;
	}

	public void showImage(Bitmap bitmap,String url) {
		ImageView img = imageView;
		
		// When the loaded bitmap or the target view is missing, only the loadBitmap result is
		// used, and if that also fails the load-failure message is shown.
		if(imageView == null || bitmap == null){				
			ResponseData<Bitmap> response = boothPlanView.loadBitmap(url,true);
			bitmap = null;
			if(response.isSuccess()){
				bitmap = response.getData();
			}
			if(bitmap != null){
				boothPlanView.showBitmap(bitmap, img);
				boothPlanView.hideLoading(true, null);
			}
			else{
				boothPlanView.hideLoading(false,
						boothPlanView.getString(boothPlanView.resourceLookup.getResId("boothPlanView_loadDistributionMapFail")));
			}
		}		
		else{			
			ResponseData<Bitmap> response = boothPlanView.loadBitmap(url,true);
			if(response.isSuccess()){
				// The passed-in bitmap is recycled before it is replaced so its pixel memory is
				// freed, and if loadBitmap fails it is shown unchanged.
				if(!bitmap.isRecycled()){
					bitmap.recycle();
				}					
				bitmap = response.getData();
			}
			
			boothPlanView.showBitmap(bitmap, img);
			boothPlanView.hideLoading(true, null);
		}
	}
	
	@Override
	public void imageLoaded(Object data, String uri) {
		Bitmap bitmap = (Bitmap)data;
		showImage(bitmap, uri);	
	}
}
