/*
 * Serializable holder for one hall: name, map URL with w and h, floor level, type, a selection
 * flag, validity status and the VenueBean entries inside it.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 展馆
 * 
 */
public class BoothBean implements Serializable {
	private static final long serialVersionUID = 4144427041127737103L;
	/**
	 * id 展馆id
	 */
	public long id;
	/**
	 * cid.
	 */
	public long cid;
	/**
	 * 展馆名称
	 */
	public String name;
	/**
	 * 地图url
	 */
	public String url;
	public int w;
	public int h;
	/**
	 * 所属楼层
	 */
	public int level;
	/**
	 * 展馆分类
	 */
	public int type;
	/**
	 * 是否被选中
	 */
	public boolean isChecked;
	/**
	 * 是否有效
	 */
	public int status;
	
	public ArrayList<VenueBean> arrVenue;

	@Override
	public String toString() {
		// Only the name, so any widget that renders items by toString shows the hall name.
		return name;
	}
}
