/*
 * Keeps favorites in TB_FAVORITES; each row links a source record id and a numeric type to a cid.
 * addFavorite upserts by sourceid and type, while getFavorite and deleteFavorite match on cid,
 * sourceid and type. Each method logs its failures and returns false or null.
 */
package cn.ixlerix.android.hyt.dao;

import android.content.ContentValues;
import android.content.Context;

import cn.ixlerix.android.hyt.bean.FavoriteBean;
import cn.ixlerix.android.hyt.db.BaseDao;

import com.dalroro.android.common.utils.Logger;

public class FavoritesDao extends BaseDao {
	/**
	 * The alias returns date_time under the bean's dateTime name.
	 */
	private static String[] columns=new String[]{"id","cid","sourceid","type","date_time as dateTime"};

	public FavoritesDao(Context context) {
		super(context);
		this.tableName = "TB_FAVORITES";
	}
	@Override
	public String getCreateTableSql() {
		// id is AUTOINCREMENT, which is why addFavorite never puts an id into its values.
		return " CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ " (id Integer PRIMARY KEY AUTOINCREMENT,cid Integer,sourceid Integer,type Integer,date_time VARCHAR(20))";
	}

	@Override
	public String getTableName() {
		return "TB_FAVORITES";
	}

	public boolean deleteFavoriteById(int id){
		boolean status = false;
		
		String whereClause = "id="+id;
		try {
			status = super.delete(whereClause, null);
			
		} catch (Exception e) {
			Logger.error("FavoritesService", "FavoritesService delete error", e);
		}
		return status;
	}
	
	/**
	 * 取消收藏
	 * @param cid 会议ID
	 * @param sid 数据ID
	 * @param type 类型
	 * @return 是否成功状态
	 */
	public boolean deleteFavorite(long cid,long sid,int type){
		boolean status = false;
		
		String whereClause = "cid="+cid+" and sourceid="+sid+" and type="+type;
		try {
			status = super.delete(whereClause, null);
			
		} catch (Exception e) {
			Logger.error("FavoritesService", "FavoritesService delete error", e);
		}
		return status;
	}
	
	/**
	 * 添加收藏
	 * @param bean 收藏实体
	 * @return 成功 还是 失败
	 */
	public boolean addFavorite(FavoriteBean bean) {
		
		boolean status = false;
		ContentValues values=new ContentValues();
		values.put("cid", bean.cid);
		values.put("sourceid", bean.sourceid);
		values.put("type", bean.type);
		values.put("date_time", bean.dateTime);

		try {
			// The existing row is looked up without cid. Favoriting the same source and type under
			// another cid therefore updates that row and moves its cid, instead of inserting a
			// second row.
			String whereClause="sourceid="+bean.sourceid+" and type="+bean.type;
			FavoriteBean fbean=(FavoriteBean)query(FavoriteBean.class, whereClause, null, columns, null);
			if(fbean!= null){
				status = update(values, whereClause, null);
			}else{
				status=insert(values);
			}
			
		} catch (Exception e) {
			Logger.error("FavoritesService", "FavoritesService insert error", e);
		}
		return status;
	}


	/**
	 * 查找用户的收藏
	 * @param cid 会议号
	 * @param sid 对象ID
	 * @param type 收藏类型
	 */
	public FavoriteBean getFavorite(long cid,long sid,int type){
		FavoriteBean bean = null;
		String whereClause = "cid="+cid+" and sourceid="+sid+" and type="+type;
		try {
			// A thrown query also leaves the result null.
			bean= super.query(FavoriteBean.class, whereClause, null, columns, null);
			
		} catch (Exception e) {
			Logger.error("FavoritesService", "FavoritesService getFavorite error", e);
		}
		return bean;
	}

}
