/*
 * Stores user profiles in TB_USER. saveUser inserts the user or updates the existing row, keyed on
 * uid. The bean's id field is written to the cid column and read back through the "cid as id"
 * alias.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.exception.DbException;
import com.dalroro.android.common.utils.Logger;

/**
 * 用户信息
 */
public class UserDao extends BaseDao {

	@Override
	public String getTableName() {
		return "TB_USER";
	}

	/**
	 * The bean's id goes into cid, and the name comes from getName() rather than a field.
	 */
	public static ContentValues toContentValues(UserBean entity) {
		ContentValues values = new ContentValues();
		values.put("cid", entity.id);
		values.put("uid", entity.uid);
		values.put("name", entity.getName());
		values.put("email", entity.email);
		values.put("note", entity.note);
		values.put("avator", entity.avator);
		values.put("company", entity.company);
		values.put("postion", entity.postion);
		values.put("tel", entity.tel);
		values.put("wxNo", entity.wxNo);
		values.put("qq", entity.qq);
		return values;
	}

	@Override
	public String getCreateTableSql() {
		// uid is the primary key, which is why saveUser looks rows up by uid.
		return " CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "(cid INTEGER, uid INTEGER PRIMARY KEY,name VARCHAR(100),email VARCHAR(100),note text,avator VARCHAR(300)"
				+ ",company VARCHAR(100),	postion VARCHAR(100),tel VARCHAR(100),wxNo VARCHAR(100),qq INTEGER)";
	}

	/**
	 * "cid as id" reverses the id-to-cid mapping used in toContentValues.
	 */
	private String[] columns = { "cid as id", "uid", "name", "email", "note",
			"avator", "company", "postion", "tel", "wxNo", "qq" };

	public UserDao(Context paramContext) {
		super(paramContext, "TB_USER");
	}

	String TAG = "UserDao";

	/**
	 * 保存UserBean
	 * 
	 * @param user
	 */
	public int saveUser(UserBean user) {
		// Returns 1 on success, and 0 for a null user, a failed write or any exception.
		int result = 0;
		try {
			if (user == null)
				return result;
			Class<UserBean> cls = UserBean.class;
			String where = "uid=" + user.uid;
			// Checks whether a row with this uid exists, to choose between update and insert.
			UserBean old = queryBean(cls, where, null, columns, null);
			ContentValues values = toContentValues(user);
			boolean ret;
			if (old != null) {
				// An existing row is overwritten by the same uid condition.
				ret = update(values, where, null);
			} else {
				ret = insert(values);
			}
			if (ret) {
				Logger.debug(TAG, "保存用户信息成功!");
				result = 1;
			} else {
				Logger.debug(TAG, "保存用户信息失败!");
			}
		} catch (DbException e) {
			Logger.error(TAG, "saveUser", e);
		} catch (Exception e) {
			Logger.error(TAG, "saveUser", e);
		}
		return result;
	}

}
