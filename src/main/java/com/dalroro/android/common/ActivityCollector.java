/*
 * Keeps one process-wide map from tag to Activity; finishAll finishes every stored activity that
 * is not already finishing, then empties the map.
 */
package com.dalroro.android.common;

import android.app.Activity;

import java.util.HashMap;

public class ActivityCollector {  
	private static ActivityCollector instance = null;
	private HashMap<String,Activity> activities = null;
	
	private ActivityCollector(){
		activities = new HashMap<String, Activity>();
	}
	
	// 获取唯一实例
	public static synchronized ActivityCollector getInstance() {  
        if (null == instance){  
        	instance = new ActivityCollector();  
        }  
        return instance;  
	}
	
	private final void finishActivity(Activity atv) {
		if (atv != null && !atv.isFinishing()) {
			atv.finish();
		}
	}
	
	/**
	 * A duplicate tag replaces the earlier activity, which is returned here and is then no longer
	 * finished by finishAll.
	 */
	public Activity register(String tag,Activity act){
		return activities.put(tag, act);
	}
	
	public void finishAll(){
		Activity atv=null;
		for(String tag:activities.keySet()){
			atv=activities.get(tag);
			finishActivity(atv);
		}
		activities.clear();
	}
	
}
