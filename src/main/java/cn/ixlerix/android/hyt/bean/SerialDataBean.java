/*
 * For the page to be written to its file, the elements of data and the values of params must all
 * be Serializable.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page of list data cached in a file.
 */
public class SerialDataBean<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<T> data;
	public boolean hasNext;
	public HashMap<String, Serializable> params;
}
