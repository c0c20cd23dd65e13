/*
 * Reads mall list items from the tb_mallItem table through DBHelper, one page of ten rows per
 * call, filtered by mall type. Each method opens its own database and closes it before returning.
 * deleteAll removes every row of one type.
 */
package com.weltelor.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltelor.entity.bean.MallListItem;
import com.weltelor.utils.xlistviewutil.Logger;

import java.util.ArrayList;
import java.util.List;

public class MallItemDao {
	private DBHelper dbHelper;

	public MallItemDao(Context context) {
		dbHelper = new DBHelper(context);
	}
	public void add(MallListItem mallItem) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.close();
	}
	public void deleteAll(int mallType ) {
		String sql = "delete from tb_mallItem where malltype = ?";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql, new Object[] { mallType });
		db.close();
	}
	/**
	 * Delegates per item, so each element opens and closes the database once.
	 */
	public void add(List<MallListItem> mallItems) {
		for (MallListItem mallItem : mallItems) {
			add(mallItem);
		}
	}
	public List<MallListItem> list(int mallType, int currentPage){
    	List<MallListItem> mallItems = new ArrayList<MallListItem>();
    	try {
			// Pages start at 1: page 1 gives offset 0 and page 3 gives offset 20, each reading up
			// to 10 rows.
			int offset = (currentPage - 1) * 10;
			String sql = "select malltype,imgLink,name,money,state,sold from tb_mallItem where malltype = ? limit ?,? ";
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// limit takes the offset and the page size
			Cursor c = db.rawQuery(sql, new String[] { mallType + "", offset + "",
					10 + "" });
			// Five columns are copied onto each item; malltype is selected but not set on it.
			while (c.moveToNext()) {
				MallListItem mallItem = new MallListItem();
				mallItem.setGoodsPreimg(c.getString(c.getColumnIndex("imgLink")));
				mallItem.setGoodsName(c.getString(c.getColumnIndex("name")));
				mallItem.setGoodsCurprice(c.getString(c.getColumnIndex("money")));
				mallItem.setIsVirtualgoods(c.getString(c.getColumnIndex("state")));
				mallItem.setSaleCount(c.getString(c.getColumnIndex("sold")));
				mallItems.add(mallItem);
			}

			c.close();
			db.close();
			Logger.e(mallItems.size() + "  mallItems.size()");
			return mallItems;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mallItems;

    }

}
