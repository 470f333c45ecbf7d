package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 视频
 */
public class VideoBean implements Serializable {
	/**
	 * Keep this value fixed so earlier serialized VideoBean data stays readable.
	 */
	private static final long serialVersionUID = -723232391067328242L;
	/**
	 * 视频id
	 */
	public long id;
	/**
	 * 嘉宾id
	 */
	public String uid;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 视频简介
	 */
	public String note;
	/**
	 * 嘉宾简介
	 */
	public String guestNote;
	/**
	 * 时间
	 */
	public String time;
	/**
	 * 图片
	 */
	public String logo;
	/**
	 * 视频地址
	 */
	public String url;
	/**
	 * 是否收藏
	 */
	public int isFavr;
	
}
