/*
 * Serializable holder for one live-feed post: publisher, text, picture and thumbnail, Weibo link,
 * comment and like counts, source and date, with getSendDate giving the date as display text.
 */
package cn.ixlerix.android.hyt.bean;

import com.dalroro.android.common.utils.DateUtils;

import java.io.Serializable;

/**
 * 动态直播
 */
public class DynamicLiveBean implements Serializable {
	private static final long serialVersionUID = -2898631776952052558L;
	/**
	 * 动态id
	 */
	public String id;
	/**
	 * 发布者id
	 */
	public String publUid;
	/**
	 * 名字
	 */
	public String name;
	/**
	 * 头像
	 */
	public String portrait;
	/**
	 * 发布内容
	 */
	public String text;
	/**
	 * 图片url
	 */
	public String pic;
	/**
	 * 图片缩略图
	 */
	public String thumbnail;
	/**
	 * 微博地址
	 */
	public String wUrl;
	/**
	 * 评论数
	 */
	public int commentNum;
	/**
	 * 添加时间
	 */
	public String date;
	/**
	 * 喜欢数量
	 */
	public int praise;
	/**
	 * 来源
	 */
	public Integer sour;

	/**
	 * 日期转化
	 * 
	 * @return 转化后的时间
	 */
	public String getSendDate() {
		// A null or empty date returns an empty string, never null.
		String sendDate = "";
		if (date == null || date.length() == 0) {
			return sendDate;
		}
		sendDate = DateUtils.toDisplayTime(date);
		return sendDate;
	}
}
