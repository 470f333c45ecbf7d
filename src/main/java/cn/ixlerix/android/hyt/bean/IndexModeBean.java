/*
 * Serializable description of one home-page module: title, icon name, sort index, state,
 * permission, the class name to open and a message count. toString prints the title, icon and
 * class name.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 主页模块
 *
 */
public class IndexModeBean implements Serializable {
	private static final long serialVersionUID = -6549656420844538816L;
	public String titleName;
	/**
	 * 图片名称
	 */
	public String iconName;
	/**
	 * 排序
	 */
	public int index;
	/**
	 * 数据状态
	 */
	public int state;
	/**
	 * 权限
	 */
	public String purview;
	/**
	 * 跳转的className名称
	 */
	public String className;
	/**
	 * 消息数量
	 */
	public int msgNum;

	@Override
	public String toString() {
		return "IndexModeBean [titleName=" + titleName + ", iconName="
				+ iconName + ", calssName=" + className + "]";
	}

}
