/*
 * Stores contact entries (name, phone and extension phone) in TB_CONTACTINFOR and lists those
 * belonging to one cid. toContentValues maps a bean onto the five columns, and queryByCid selects
 * them in no set order.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.ContactInforBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactInforDao extends BaseDao {
	/**
	 * The names match the CREATE statement and the bean fields that queryList fills.
	 */
	private static String[] COLUMNS = new String[] { "id", "cid", "name", "phone",
			"extPhone" };
	public ContactInforDao(Context context) {
		super(context,"TB_CONTACTINFOR");
	}

	@Override
	public String getTableName() {
		return "TB_CONTACTINFOR";
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + tableName + " (id Integer PRIMARY KEY,cid "
				+ "Integer ,name VARCHAR(100), phone VARCHAR(50),"
				+ "extPhone VARCHAR(50))";
	}
	public static ContentValues toContentValues(ContactInforBean contact) {
		ContentValues values = new ContentValues();
		values.put("id", contact.id);
		values.put("cid", contact.cid);
		values.put("name", contact.name);
		values.put("phone", contact.phone);
		values.put("extPhone", contact.extPhone);

		return values;
	}
	public List<ContactInforBean> queryByCid(long cid) {
		// The caller gets this empty list if queryList throws; on success it is replaced by the
		// query's result.
		List<ContactInforBean> items = new ArrayList<ContactInforBean>();
		try {
			items = super.queryList(ContactInforBean.class, "cid="+cid, null, COLUMNS, null,null);
		} catch (Exception e) {
			Logger.error("ContactInforDao", "ContactInforDao queryContactByCid error", e);
		}
		return items;
	}
	
}
