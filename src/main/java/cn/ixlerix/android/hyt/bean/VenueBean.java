/*
 * One venue record as the server sends it, serializable as a whole.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 展位
 */
public class VenueBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String confid;
	public String name;
	public int x;
	public int y;
	public int w;
	public int h;
	public long vid;
	public long pvid;
	public String note;
}
