/*
 * One category record with its data type and status.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 分类
 */
public class TypesBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long cid;
	public String name;
	public int num;
	public int dataType;
	public int status;
}
