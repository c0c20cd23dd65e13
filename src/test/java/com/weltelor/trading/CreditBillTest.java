/*
 * A Robolectric test that opens user 1's bill screen and checks the newest two ledger rows: their
 * amounts, balance, date, time, remark and the colour of the change text. The expected row count
 * is read from the server's ledger records for that user.
 */
package com.weltelor.trading;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.activity.tradingcenter.MyBillActivity;

public class CreditBillTest extends TradingBase {

	/** The ledger of user 1, newest first: change (red when ≥ 0, green when < 0), balance, date, time, remark. */
	@Test
	public void showsLedgerNewestFirst() throws Exception {
		login(1);
		MyBillActivity a = start(MyBillActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.tradingcenter_mybill_list_lv);
		int n = all("ledger", "userId", 1).length();
		View spent = row(lv, n, 0);
		// -318 is the two units at 159 each; a negative change is shown in green.
		assertEquals("-318", text(spent, R.id.item_mybilllist_change_tv));
		// The balance column shows 5000, the amount the first test in CheckoutTest starts the
		// buyer with.
		assertEquals("5000", text(spent, R.id.item_mybilllist_remaining_tv));
		assertEquals("2026-04-13", text(spent, R.id.item_mybilllist_data_tv));
		assertEquals("10:00:00", text(spent, R.id.item_mybilllist_time_tv));
		assertEquals("购买智能手环", text(spent, R.id.item_mybilllist_remarks_tv));
		assertEquals(a.getResources().getColor(R.color.green),
				((TextView) spent.findViewById(R.id.item_mybilllist_change_tv)).getCurrentTextColor());
		View paidIn = row(lv, n, 1);
		// A positive change, 665, is shown in red.
		assertEquals("665", text(paidIn, R.id.item_mybilllist_change_tv));
		assertEquals(a.getResources().getColor(R.color.red),
				((TextView) paidIn.findViewById(R.id.item_mybilllist_change_tv)).getCurrentTextColor());
	}
}
