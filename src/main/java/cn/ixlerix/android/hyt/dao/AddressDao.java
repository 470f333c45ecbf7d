/*
 * Stores and reads address rows in TB_ADDRESS, each keyed by id and grouped by its cid value.
 * toContentValues maps a bean onto the six columns, and both query methods select by cid with the
 * same COLUMNS list. queryByCid hands back the raw list, while getAddresses wraps it in a
 * ResponseData with a success flag.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.AddressBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ResponseData;

import java.util.List;

public class AddressDao extends BaseDao {
	/**
	 * These names must match both the CREATE statement below and the bean fields that queryList
	 * fills.
	 */
	private static String[] COLUMNS = new String[] { "id", "cid", "city",
			"address", "lng", "lat" };
	public AddressDao(Context context) {
		super(context, "TB_ADDRESS");

	}

	@Override
	public String getTableName() {
		return "TB_ADDRESS";
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName
				+ " (id Integer PRIMARY KEY,cid Integer,"
				+ "city VARCHAR(30),address VARCHAR(200),"
				+ "lng VARCHAR(30),lat VARCHAR(30))";
	}

	public static ContentValues toContentValues(AddressBean address) {
		ContentValues values = new ContentValues();
		values.put("id", address.id);
		values.put("cid", address.cid);
		values.put("city", address.city);
		values.put("address", address.address);
		values.put("lng", address.lng);
		values.put("lat", address.lat);
		return values;
	}

	/**
	 * Returns null when the query throws; the error is only logged.
	 */
	public List<AddressBean> queryByCid(long cid) {
		List<AddressBean> items = null;
		try {
			items = super.queryList(AddressBean.class,
					"cid=" + cid, null, COLUMNS, null, null);
		} catch (Exception e) {
			Logger.error("AddressDao", "AddressDao queryByCid error", e);
		}
		return items;
	}
	

	public ResponseData<List<AddressBean>> getAddresses(long cid) {
		// Starts as a failure, so a thrown query or a null list both give success false with no
		// data.
		ResponseData<List<AddressBean>> resp = new ResponseData<List<AddressBean>>(false);
		List<AddressBean> items = null;
		try {
			items = super.queryList(AddressBean.class,
					"cid=" + cid, null, COLUMNS, null, null);
			if(items!=null) {
				resp.setSuccess(true);
				resp.setData(items);
			}
		} catch (Exception e) {
			Logger.error("AddressDao", "AddressDao getAddresses error", e);
		}
		return resp;
	}
	
}
