/*
 * Passes web page load progress on to the guide screen, and once loading reaches 100 it shows the
 * load result and makes the content scroll view visible.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ConfGuideWebChromeClient extends WebChromeClient{

	private final ConfGuideInfor confGuideInfor;

	ConfGuideWebChromeClient(ConfGuideInfor confGuideInfor){
		this.confGuideInfor = confGuideInfor;
	}
	
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    	// Window progress runs from 0 to 10000, so WebView's 0 to 100 is multiplied by 100.
    	confGuideInfor.setProgress(100*newProgress);
    	if(newProgress == 100){
    		confGuideInfor.showLoadResult(true, null);
    		confGuideInfor.contentScroll.setVisibility(View.VISIBLE);
    	}
    }
}
