/*
 * Reads and writes exhibitor rows in TB_EXHIBITORS and wraps list results in PageModel objects.
 * The paging, letter and favorite methods share one pattern: count the matching rows, query them,
 * then set pageIndex 1 with items when rows come back, or 0 when the count was positive but
 * nothing came back. Any exception sets pageIndex to -500, and enabled is set true on every path
 * that does not throw. Reads use the columns array, whose alias returns pinyin under the bean's
 * pingyin name.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorsDao extends BaseDao {
	private final static String[] columns = new String[] { "id", "cid",
			"name", "boothSN", "pinyin as pingyin", "seq", "logo" };

	int statusOk = 1;
	int statusUnset = -1;
	int statusEmpty = 2;

	public ExhibitorsDao(Context context) {
		super(context, "TB_EXHIBITORS");
	}

	@Override
	public String getTableName() {
		return "TB_EXHIBITORS";
	}

	/**
	 * Maps a bean to a full row, including type. The read projection leaves type out, so reads
	 * never return it, and it serves only the type filter in getExhibitorsPage.
	 */
	public static ContentValues toContentValues(ExhibitorsBean bean) {
		ContentValues values = new ContentValues();
		values.put("id", bean.id);
		values.put("cid", bean.cid);
		values.put("name", bean.name);
		values.put("boothSN", bean.boothSN);
		values.put("pinyin", bean.pingyin);
		values.put("seq", bean.seq);
		values.put("logo", bean.logo);
		values.put("type", bean.type);
		return values;
	}

	@Override
	public String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS "
				+ tableName 
				+ "(id Integer PRIMARY KEY,cid Integer,name VARCHAR(60),boothSN VARCHAR(30),pinyin Varchar(300),seq Integer,logo Varchar(300),type Varchar(60))";
	}

	/**
	 * 按类型和拼音分页获取展商信息
	 */
	public PageModel<ExhibitorsBean> getExhibitorsPage(long cid, String type,
			String pingyin, int offset, int limit) {
		PageModel<ExhibitorsBean> pm = new PageModel<ExhibitorsBean>(false, limit, 1);
		try {
			String whereClasue = "cid=" + cid + " ";
			List<String> args = new ArrayList<String>();

			// The pattern matches type only inside a comma-delimited list with commas on both
			// sides. For example, type "5" matches a stored ",2,5," but not "5" or "2,5".
			if (type != null && !type.equals("")) {
				whereClasue += " and type like ? ";
				args.add("%," + type + ",%");
			}

			if (pingyin != null && !pingyin.equals("")) {
				whereClasue += " and pinyin like ? ";
				args.add("%" + pingyin + "%");
			}

			// Args are collected in the same order as their ? placeholders are appended. With no
			// filter, null is passed so nothing is bound.
			String[] whereArgs = args.isEmpty() ? null : args.toArray(new String[args.size()]);

			Logger.debug("ExhibitorDao-----------------", "select * from TB_EXHIBITORS where " + whereClasue);

			// The total is counted with the same filters, so it is the size of the whole result,
			// not of this page.
			long total = count(whereClasue, whereArgs);
			if (total > 0) {
				ArrayList<ExhibitorsBean> list = query(ExhibitorsBean.class,
						whereClasue, whereArgs, columns, null, null, "UPPER(pinyin)",
						offset, limit);
				if (list != null && list.size() > 0) {
					pm.setPageIndex(1);
					pm.setEnabled(true);
					pm.setItems(list);
					// hasMore needs a full page and rows beyond it. With total 45, offset 20 and
					// limit 20, 20 rows come back and 45 > 40, so more remain; with offset 40 only
					// 5 rows return and it stays false.
					if (list.size() == limit && total > offset + limit) {
						pm.setHasMore(true);
					}
				} else {
					// The count was positive yet no rows came back, for example when the offset
					// lies past the end; pageIndex 0 marks an empty page.
					pm.setPageIndex(0);
					pm.setEnabled(true);
				}
			} else {
				pm.setEnabled(true);
			}
			pm.setTotalCount(total);
		} catch (Exception e) {
			// -500 tells callers the database failed, distinct from 0 for an empty page.
			pm.setPageIndex(-500);
			Logger.error("ExhibitorsDao getExhibitors",
					"ExhibitorsDao getExhibitors error", e);
		}
		return pm;

	}

	public PageModel<ExhibitorsBean> getExhibitorsByLetter(long cid, char letter,
			String location) {
		PageModel<ExhibitorsBean> pm = new PageModel<ExhibitorsBean>(false);
		// Lower-case a-z is shifted to upper case by the ASCII offset, so 'c' (99) becomes 'C'
		// (67); other characters pass unchanged.
		if(letter>='a'&&letter<='z'){
			letter=(char)(letter-32);
		}
		String whereClause = "cid=" + cid;
		try {
			// The count runs before the letter bound is added, so total covers every exhibitor of
			// the cid. hasMore below then means rows exist past the letter.
			long total = count(whereClause, null);
			if (total > 0) {
				// 只取拼音排在指定字母之前或以其开头的展商
				if(letter<'Z'){
					letter++;
					whereClause += " and UPPER(pinyin)<'" + letter + "'";
				}
				ArrayList<ExhibitorsBean> list = query(ExhibitorsBean.class, whereClause,
						null, columns, null, "UPPER(pinyin),boothSN,name");
				if (list != null && list.size() > 0) {
					pm.setPageIndex(1);
					pm.setEnabled(true);
					pm.setItems(list);
					if (total > list.size()) {
						pm.setHasMore(true);
					}
				} else {
					pm.setPageIndex(0);
					pm.setEnabled(true);
				}
			} else {
				pm.setEnabled(true);
			}
			pm.setTotalCount(total);
		} catch (Exception e) {
			pm.setPageIndex(-500);
			Logger.error("ExhibitorsDao getExhibitors",
					"ExhibitorsDao getExhibitors error", e);
		}
		return pm;
	}
	
	public PageModel<ExhibitorsBean>  getFavoriteExhibitors() {
		PageModel<ExhibitorsBean> pm = new PageModel<ExhibitorsBean>(false);
		try {
			// Favorites of type 3 are matched by sourceid against exhibitor id. Neither table is
			// filtered by cid, results are ordered by booth number, and hasMore is never set here.
			String whereClasue = "id in(select sourceid from TB_FAVORITES where type=3) ";
			long total = count(whereClasue, null);
			if (total > 0) {
				ArrayList<ExhibitorsBean> list = query(ExhibitorsBean.class,
						whereClasue,null, columns, null,"boothSN");
				if (list != null && list.size() > 0) {
					pm.setPageIndex(1);
					pm.setEnabled(true);
					pm.setItems(list);
				} else {
					pm.setPageIndex(0);
					pm.setEnabled(true);
				}
			} else {
				pm.setEnabled(true);
			}
			pm.setTotalCount(total);
		} catch (Exception e) {
			pm.setPageIndex(-500);
			Logger.error("ExhibitorsDao getExhibitors",
					"ExhibitorsDao getExhibitors error", e);
		}
		return pm;
	}
	public PageModel<ExhibitorsBean> searchExhibitors(long cid, String keyword) {
		PageModel<ExhibitorsBean> pm = new PageModel<ExhibitorsBean>(false);
		try {
			// 转义单引号，避免拼接 SQL 出错
			String escaped = keyword != null ? keyword.replace("'", "''") : null;
			String whereClasue = "cid=" + cid + " and (name like '%" + escaped
					+ "%' or pinyin like '%" + escaped
					+ "%' or boothSN like '%" + escaped + "%')";
			// No count runs for a search, so the total count is left as constructed. Rows match
			// when the keyword appears in name, pinyin or booth number, and they are sorted
			// case-insensitively by pinyin.
			ArrayList<ExhibitorsBean> list = query(ExhibitorsBean.class,
					whereClasue, null, columns, null, "UPPER(pinyin)");
			if (list != null && list.size() > 0) {
				pm.setPageIndex(1);
				pm.setEnabled(true);
				pm.setItems(list);
			} else {
				pm.setPageIndex(0);
				pm.setEnabled(true);
			}
		} catch (Exception e) {
			pm.setPageIndex(-500);
			Logger.error("ExhibitorsDao getExhibitors",
					"ExhibitorsDao getExhibitors error", e);
		}
		return pm;

	}
	public List<ExhibitorsBean> getExhibitorsList(long cid, String type,
			String pingyin) {
		// The list starts empty, so a thrown query returns an empty list rather than null.
		List<ExhibitorsBean> list = new ArrayList<ExhibitorsBean>();
		try {
			String whereClasue = "cid=" + cid + " ";
			String[] whereArgs = null;

			if (pingyin != null && !pingyin.equals("")) {
				whereClasue += " and pinyin like ? ";
				whereArgs = new String[] { "%" + pingyin + "%" };
			}

			Logger.debug("ExhibitorDao-----------------", "select * from TB_EXHIBITORS where " + whereClasue);

			list = query(ExhibitorsBean.class, whereClasue, whereArgs, columns, null,"UPPER(pinyin)");

		} catch (Exception e) {
			Logger.error("ExhibitorsDao getExhibitors",
					"ExhibitorsDao getExhibitors error", e);
		}
		return list;
	}

}
