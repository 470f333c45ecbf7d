/*
 * Each constructor fills one list and leaves the other null. hasNext, page and maxWid start at
 * false and 0, and the caller sets them.
 */
package cn.ixlerix.android.hyt.bean;

import com.dalroro.api.weibo.bean.Status;
import com.dalroro.api.weibo.bean.WeiboBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cached weibo list: the conference wall (seriaWeibolist, keyed by weiboTopic) or one user's
 * timeline (weibolist, keyed by whuid), with the paging state to continue from.
 */
public class SerialWeiboDataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<WeiboBean> seriaWeibolist;
	public ArrayList<Status> weibolist;
	public String weiboTopic;
	public String whuid;
	public String pageInfo;
	public boolean hasNext;
	public int page;
	public long maxWid;

	/**
	 * The wall form: weibolist and whuid stay null.
	 */
	public SerialWeiboDataBean(ArrayList<WeiboBean> list, String pageInfo, String weiboTopic) {
		this.seriaWeibolist = list;
		this.pageInfo = pageInfo;
		this.weiboTopic = weiboTopic;
	}

	/**
	 * The timeline form: seriaWeibolist stays null, and weiboTopic is kept as well.
	 */
	public SerialWeiboDataBean(ArrayList<Status> list, String whuid, String pageInfo, String weiboTopic) {
		this.weibolist = list;
		this.whuid = whuid;
		this.pageInfo = pageInfo;
		this.weiboTopic = weiboTopic;
	}
}
