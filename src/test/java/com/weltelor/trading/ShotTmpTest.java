package com.weltelor.trading;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.ralsania.yunjs.R;
import com.weltelor.activity.tradingcenter.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpTest extends TradingBase {
	static void shot(View v, String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/trading/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void shots() throws Exception {
		login(1);
		Activity a = start(ShoppingCarActivity.class);
		row((ListView) a.findViewById(R.id.act_shoppingcar_listview_lv), 2, 0);
		a.findViewById(R.id.act_shoppingcar_selectall_ll).performClick();
		waitUntil(() -> true);
		shot(a.getWindow().getDecorView(), "cart");
		a = start(OrderActivity.class);
		row((ListView) a.findViewById(R.id.tradingcenter_order_list_lv), 4, 0);
		shot(a.getWindow().getDecorView(), "orders");
		a = start(ReturnGoodsActivity.class);
		row((ListView) a.findViewById(R.id.tradingcenter_returngoods_list_lv), 1, 0);
		shot(a.getWindow().getDecorView(), "returns");
		a = start(MyBillActivity.class);
		row((ListView) a.findViewById(R.id.tradingcenter_mybill_list_lv), 12, 0);
		shot(a.getWindow().getDecorView(), "bill");
		a = start(AddressActivity.class);
		row((ListView) a.findViewById(R.id.tradingcenter_address_list_lv), 1, 0);
		shot(a.getWindow().getDecorView(), "address");
		a = start(AddAddressActivity.class);
		shot(a.getWindow().getDecorView(), "addaddress");
		a.findViewById(R.id.tradingcenter_addaddress_area_rl).performClick();
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitUntil(() -> d.getHeight() > 0);
		shot(d, "dialog");
	}
}
