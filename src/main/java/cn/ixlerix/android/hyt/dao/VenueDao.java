/*
 * Maps the booth table TB_BOOTHDESCRS to VenueBean objects on top of BaseDao. getTableName and
 * getCreateTableSql give BaseDao the table it works on, and getBoothsByConfAndPvid builds a where
 * clause and reads the matching rows through queryList with a fixed column list.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.Context;

import cn.ixlerix.android.hyt.bean.VenueBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 展位信息
 * </p>
 */
public class VenueDao extends BaseDao {

	/**
	 * Every query reads these columns; bdid is selected under the alias id, so each bean gets the
	 * primary key as id.
	 */
	private static String[] columns = { "bdid as id", "confid", "name", "x",
			"y", "w", "h", "vid", "pvid", "note" };

	public VenueDao(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return "TB_BOOTHDESCRS";
	}

	/**
	 * Both the conference id and pvid must match. Rows come back unordered, and a query that
	 * throws returns null.
	 */
	public List<VenueBean> getBoothsByConfAndPvid(long confid, long pvid) {
		List<VenueBean> venueBeans = null;
		// Both values are longs, so for confid 5 and pvid 2 the clause is confid=5 and pvid=2.
		String where = "confid=" + confid + " and pvid=" + pvid;
		try {
			// The typed nulls select the queryList overload that takes a Map and an order string.
			// Bare nulls could make the call ambiguous.
			venueBeans = queryList(VenueBean.class, where, (String[]) null, columns,
					(Map) null, (String) null);
		} catch (Exception e) {
			Logger.error("BoothDao", "BoothDao getBoothById error", e);
		}

		return venueBeans;
	}

	@Override
	public String getCreateTableSql() {
		return "create table IF NOT EXISTS "
				+ tableName
				+ " ( bdid Integer PRIMARY KEY,confid Varchar(8) Not Null,name VARCHAR(60),"
				+ "note VARCHAR(300),x Integer,y Integer,w Integer,h Integer,vid Integer,pvid Integer)";
	}

}
