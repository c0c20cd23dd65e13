/*
 * Checks paged transaction records for user 1. The first page holds 10 rows, load-more appends the
 * remaining 2 only after a successful request, and refresh goes back to the first page.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;
import android.widget.ListView;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.wallet.TransactionrecordActivity;

public class TransactionrecordTest extends AccountBase {

	@Test
	public void recordsComePageByPage() throws Exception {
		login(1);
		TransactionrecordActivity a = Robolectric.buildActivity(TransactionrecordActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.act_newrecommend_listv_lv);
		waitUntil(() -> count(lv) == 10);
		// Row positions in the adapter count the list's header views, so the first record is at
		// index headers(lv).
		View row = lv.getAdapter().getView(headers(lv), null, lv);
		assertEquals("购买智能手环", text(row, R.id.item_transactionlist_remark_tv));
		assertEquals("存入/支出：￥-318.00元", text(row, R.id.item_transactionlist_moneyInOut_tv));
		assertEquals("2026-04-13 10:00:00", text(row, R.id.item_transactionlist_createTime_tv));

		// a load-more that fails skips no page
		setUrl("http://127.0.0.1:1/");
		// Nothing listens on port 1, so this request fails and shows the network-error toast.
		a.onLoadMore();
		waitToast(a.getString(R.string.neterror));
		setUrl("http://127.0.0.1:" + server.port() + "/");
		// With the real server back, load-more still asks for the second page, and its 2 records
		// make 12.
		a.onLoadMore();
		waitUntil(() -> count(lv) == 12);
		// Index headers(lv) + 11 is the twelfth and last record.
		row = lv.getAdapter().getView(headers(lv) + 11, null, lv);
		assertEquals("存入/支出：￥2000.00元", text(row, R.id.item_transactionlist_moneyInOut_tv));

		// Refresh drops the appended page and shows only the first 10 records again.
		a.onRefresh();
		waitUntil(() -> count(lv) == 10);
	}

	private static int headers(ListView lv) {
		return lv.getHeaderViewsCount();
	}

	private static int count(ListView lv) {
		// The adapter count includes header and footer views, so both are subtracted to count
		// records only.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
