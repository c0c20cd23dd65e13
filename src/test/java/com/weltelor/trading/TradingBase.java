package com.weltelor.trading;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelor.AppTest;
import com.weltelor.db.Sharedata;

/** What the trading tests share: logged in as a user, a screen started, list rows and texts. */
public abstract class TradingBase extends AppTest {

	/** Logged in the way LoginActivity stores it (loginCode = the user id). */
	protected static void login(int userId) {
		Sharedata.putSharedata(RuntimeEnvironment.getApplication(), "loginCode", "" + userId);
	}

	protected static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Waits until the list holds n rows, scrolls to row i and returns it as shown. */
	protected static View row(ListView lv, int n, int i) throws InterruptedException {
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
		lv.setSelection(i);
		waitUntil(() -> !lv.isLayoutRequested() && lv.getChildAt(i - lv.getFirstVisiblePosition()) != null);
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The records of a data.json list whose key has this value. */
	protected JSONArray all(String list, String key, Object value) throws Exception {
		JSONArray a = server.list(list), r = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (o.get(key).toString().equals(value.toString())) {
				r.put(o);
			}
		}
		return r;
	}
}
