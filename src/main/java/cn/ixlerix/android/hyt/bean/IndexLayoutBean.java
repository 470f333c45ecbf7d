/*
 * The three lists are read by the same index: entry i of each list describes module i, so all
 * three must be the same length.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页布局: the layout type and the module names, classes and icon names, in display order.
 */
public class IndexLayoutBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String indexLayout;
	public ArrayList<String> indexModeName;
	public ArrayList<String> indexModeClass;
	public ArrayList<String> indexModeResId;
}
