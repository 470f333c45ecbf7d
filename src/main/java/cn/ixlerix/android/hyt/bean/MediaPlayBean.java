/*
 * One playable media item with an id, a name and a url.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 媒体
 */
public class MediaPlayBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String name;
	public String url;
}
