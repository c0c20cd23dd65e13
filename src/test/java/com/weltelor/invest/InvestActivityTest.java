/*
 * Fills the invest form for project 1 as user 1 and checks the record the server stores. The
 * amount comes from a popup list opened by the compound view, and the reason and help texts come
 * from two fields. Submitting closes the screen once the success toast shows.
 */
package com.weltelor.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.home.InvestActivity;
import com.weltelor.db.Sharedata;

/** 我要投资: the form records an unpaid investment. */
public class InvestActivityTest extends AppTest {

	@Test
	public void investFormRecordsAnUnpaidInvestment() throws Exception {
		Sharedata.putSharedata(RuntimeEnvironment.getApplication(), "loginCode", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestActivity.class).putExtra("projectId", "1");
		InvestActivity a = Robolectric.buildActivity(InvestActivity.class, intent).setup().get();
		a.findViewById(R.id.compound).performClick();
		ListView amounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		// Position 1 of the popup list is the amount that ends up as 5000 in the record.
		amounts.performItemClick(null, 1, 1);
		((EditText) a.findViewById(R.id.home_invest_reason_et)).setText("看好前景");
		((EditText) a.findViewById(R.id.home_invest_help_et)).setText("帮忙宣传");
		a.findViewById(R.id.home_invest_checkbox_ll).performClick();
		a.findViewById(R.id.home_invest_yes_btn).performClick();
		waitToast("投资成功");
		assertTrue(a.isFinishing());
		JSONArray investments = server.data.getJSONArray("investments");
		JSONObject inv = investments.getJSONObject(investments.length() - 1);
		// All fields are joined with slashes so that one comparison covers the newest record:
		// user, project, amount, status, reasons, help and the partner flag.
		assertEquals("1/1/5000/unpaid/看好前景/帮忙宣传/1", inv.get("userId") + "/" + inv.get("projectId") + "/"
				+ inv.get("amount") + "/" + inv.get("status") + "/" + inv.get("pireasons") + "/" + inv.get("pimyHelp")
				+ "/" + inv.get("piisGeneralPartner"));
	}
}
