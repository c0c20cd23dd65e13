package com.weltelor.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.activity.tradingcenter.ShoppingCarActivity;

public class CartTest extends TradingBase {

	/** User 1's two seeded lines: select one, +1, the selected total and count follow; 删除 removes it on the server. */
	@Test
	public void selectAddAndDelete() throws Exception {
		login(1);
		ShoppingCarActivity a = start(ShoppingCarActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.act_shoppingcar_listview_lv);
		View line = row(lv, 2, 0);
		long threads = volleyThreads();
		assertEquals("蓝牙耳机", text(line, R.id.item_item_productlist_name_tv));
		assertEquals("￥199.00", text(line, R.id.item_item_productlist_price_tv));
		a.findViewById(R.id.act_shoppingcar_delete_btn).performClick();
		waitToast("请选择您要删除的对象");

		line.findViewById(R.id.item_item_productlist_selected_img).performClick();
		line.findViewById(R.id.item_item_productlist_add_btn).performClick();
		assertEquals("2", text(line, R.id.item_item_productlist_counts_et));
		assertEquals("￥398.00", ((TextView) a.findViewById(R.id.act_shoppingcar_total_tv)).getText().toString());
		assertEquals("(1)", ((TextView) a.findViewById(R.id.act_shoppingcar_count_tv)).getText().toString());

		a.findViewById(R.id.act_shoppingcar_delete_btn).performClick();
		waitToast("删除购物车商品成功!");
		assertEquals(null, server.find("carts", "id", 1));
		assertEquals("智能手环", text(row(lv, 1, 0), R.id.item_item_productlist_name_tv));
		// the delete and the new list's adapter start no request queue of their own
		assertTrue(volleyThreads() <= threads);
	}
}
