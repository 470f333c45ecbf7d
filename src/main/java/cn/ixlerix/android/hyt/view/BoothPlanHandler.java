/*
 * Takes the floor list that the booth plan task sends as message type 26 and stores it in floors,
 * then titles the screen with the first floor's name and shows its image. An empty list shows a
 * no-map message. A null list, or a message of any other type, shows a request-failure message.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.BoothBean;

import java.util.List;

class BoothPlanHandler extends Handler {
	private final BoothPlanView boothPlanView;
	
	BoothPlanHandler(BoothPlanView boothPlanView) {
		this.boothPlanView = boothPlanView;		
	}
	
	@Override
	public void handleMessage(Message msg) {
		int state = msg.what;

		if(state == 26){			
			if(msg.obj != null){
				boothPlanView.floors = (List)msg.obj;
				if(boothPlanView.floors != null && boothPlanView.floors.size() > 0){
					// The first floor in the list is the one shown at first.
					BoothBean booth = (BoothBean) boothPlanView.floors.get(0);
					boothPlanView.setTitle(booth.name);
					boothPlanView.selectBoothImage(boothPlanView.floors);
				}					
				else{
					boothPlanView.hideLoading(false, boothPlanView.getResources().getString(
							boothPlanView.resourceLookup.getResId("boothPlanView_noDistributionMap")));
				}
										
			}
			else{
				boothPlanView.hideLoading(false, boothPlanView.getResources().getString(
						boothPlanView.resourceLookup.getResId("boothPlanView_requestDistributionMapFail")));
			}
		}
		else{
			boothPlanView.hideLoading(false, boothPlanView.getResources().getString(
					boothPlanView.resourceLookup.getResId("boothPlanView_requestDistributionMapFail")));
		}
	}
}
