package com.weltelor.account;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.db.Sharedata;

/** What the account tests share: logging in the way LoginActivity stores it, HTTP reads, list picks. */
public abstract class AccountBase extends AppTest {

	protected static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** Calls the server's login and stores appPersonInfromation's fields as LoginActivity does; returns the code. */
	protected int login(String loginName, String pwd) throws Exception {
		JSONObject r = new JSONObject(get("crowdfunding/app/appLogin.html?loginName=" + loginName + "&loginPwd=" + pwd));
		if (r.getInt("code") == 1) {
			JSONObject p = r.getJSONObject("result").getJSONObject("appPersonInfromation");
			for (Iterator<String> it = p.keys(); it.hasNext();) {
				String k = it.next();
				Sharedata.putSharedata(ctx(), k, p.getString(k));
			}
		}
		return r.getInt("code");
	}

	protected void login(int userId) throws Exception {
		login(user(userId).getString("loginName"), user(userId).getString("loginPwd"));
	}

	protected JSONObject user(int id) throws Exception {
		return server.find("users", "id", id);
	}

	/** The body of a GET to the server (path without leading slash, or a whole URL). */
	protected String get(String path) throws Exception {
		URL url = new URL(path.startsWith("http") ? path : "http://127.0.0.1:" + server.port() + "/" + path);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Picks an item of the popup list that was shown last (SpinerPopWindow). */
	protected static void pickInPopup(int position) {
		PopupWindow p = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) p.getContentView().findViewById(R.id.listview);
		View row = lv.getAdapter().getView(position, null, lv);
		lv.performItemClick(row, position, position);
	}
}
