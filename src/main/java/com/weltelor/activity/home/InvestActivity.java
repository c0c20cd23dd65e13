/*
 * Collects an investment request for one project and passes it on through HttpPostUtils.doInvest
 * together with the hanler handler. The project id comes from the launch bundle. The amount comes
 * from a drop-down filled from the investsum string array, the reason and help text from two edit
 * fields, and the flag from a tappable checkbox row. A message with what 1 reaching the handler
 * closes the screen. A private doInvest method can build the same six fields into a Volley POST to
 * the crowdfunding doInvest endpoint.
 */
package com.weltelor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.listener.MyOnFocusChangeListener;
import com.weltelor.listener.MyOnTouchListener;
import com.weltelor.ui.XCDropDownListView;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要投资
 *
 */
public class InvestActivity extends BaseActivity
{
	private TextView tv_title;
	private RelativeLayout btn_back;
	private String projectId, piinvest;
	private EditText et_otherhelp, et_reasons;
	private LinearLayout ll_check, ll_invest;
	private ImageView img_checkbox;
	private Button btn_yes;
	/**
	 * Toggled by the checkbox row and sent as "1" when true, "0" when false.
	 */
	private boolean ischeck = false;
	String[] investSums;
	ArrayList investSumList;
	private XCDropDownListView dropDownListView;
	private RequestQueue mRequestQueue;

	// closes the screen once the invest request reports success (what == 1)
	Handler hanler = new Handler()
	{

		// The override does not call super, so no message is queued. The what check runs inside
		// the sender's own call, and false is returned to it as the result.
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

			if(msg.what==1){
				finish();
			}
			return false;
		};

	};

	@Override
	public void widgetClick(View v)
	{
		switch (v.getId())
		{
			case R.id.home_invest_checkbox_ll:
				// Each tap swaps the drawable and flips ischeck together, so the image always
				// matches the value that will be submitted.
				if(ischeck){
					img_checkbox.setBackgroundResource(R.drawable.invert_checkbox_n);
					ischeck = false;
				}else{
					img_checkbox.setBackgroundResource(R.drawable.invert_checkbox_p);
					ischeck = true;
				}
				break;
			case R.id.home_invest_yes_btn:
				piinvest = dropDownListView.getItemValue();
				// With no drop-down choice, the first entry of the investsum array is used. For
				// example, if nothing is picked, piinvest becomes investSumList.get(0). This needs
				// that array to be non-empty.
				if(piinvest==null||piinvest.equals("")){
					piinvest = (String) investSumList.get(0);
				}
				// The request is sent only when SomeUtils.judgeStringNotEmpty accepts the project
				// id; otherwise the user gets a toast.
				if (SomeUtils.judgeStringNotEmpty(projectId)){
					String pireasons = et_reasons.getText().toString().trim();
					String pimyHelp = et_otherhelp.getText().toString().trim();
					// The tag "InvestActivity" and the handler go with the form values, so the
					// call can report back with a what 1 message.
					HttpPostUtils.doInvest(this, "InvestActivity", projectId,pireasons,pimyHelp,ischeck ? "1" : "0",piinvest,hanler);
				}else{
					showToast("该项目暂无法投资");
				}
				break;
			case R.id.acthead_bact_btn:
				finish();
				break;
		}
	}

	@Override
	public void initParms(Bundle parms)
	{
		// The bundle must be non-null here, since it is dereferenced directly. A missing key
		// leaves projectId null, and that is then handled by the check in widgetClick.
		projectId = parms.getString("projectId");
	}

	@Override
	public View bindView()
	{
		return null;
	}

	@Override
	public int bindLayout()
	{
		return R.layout.act_home_invest;
	}

	@Override
	public void initView(View view)
	{
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		dropDownListView = (XCDropDownListView) findViewById(R.id.drop_down_list_view);
		investSums = getResources().getStringArray(R.array.investsum);
		// The fixed-size list from Arrays.asList is copied into a resizable ArrayList before it
		// goes to the drop-down and to the fallback lookup.
		investSumList = new ArrayList(Arrays.asList(investSums));
		dropDownListView.setItemsData(investSumList);
		et_reasons = (EditText) findViewById(R.id.home_invest_reason_et);
		et_otherhelp = (EditText) findViewById(R.id.home_invest_help_et);
		ll_invest = (LinearLayout) findViewById(R.id.home_invest_ll);
		ll_check = (LinearLayout) findViewById(R.id.home_invest_checkbox_ll);
		img_checkbox = (ImageView) findViewById(R.id.home_invest_checkbox_img);
		btn_yes = (Button) findViewById(R.id.home_invest_yes_btn);
	}

	@Override
	public void setListener()
	{
		btn_back.setOnClickListener(this);
		ll_check.setOnClickListener(this);
		btn_yes.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext)
	{
		mRequestQueue = getRequestQueue();
		// This depends on initView having already bound tv_title and the two edit fields.
		tv_title.setText("我要投资");
		et_reasons.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_otherhelp.setOnFocusChangeListener(new MyOnFocusChangeListener());
		ll_invest.setOnTouchListener(new MyOnTouchListener(ll_invest));
	}
	
	/**
	 * The JSON callback shows the network-error string when the response is null. Otherwise it
	 * only reads code, and a JSONException is printed.
	 */
	private void doInvest(String projectId, String pireasons, String pimyHelp, String piisGeneralPartner, String piinvest, String token_id) {
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson()
		{
			@Override
			public void Handle(JSONObject response)
			{
				if (response != null)
				{
					try
					{
						int code = response.getInt("code");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					showToast(getResources().getText(R.string.neterror) + "");
				}
			}
		});
		Map<String, String> Params = new HashMap<String, String>();
		Params.put("projectId", projectId);
		Params.put("pireasons", pireasons);
		Params.put("pimyHelp", pimyHelp);
		Params.put("piisGeneralPartner", piisGeneralPartner);
		Params.put("piinvest", piinvest);
		Params.put("token_id", token_id);
		// The target is the test base URL from HttpUrls plus the doInvest path, tagged with TAG.
		handleApi.PostJosn(Request.Method.POST, HttpUrls.getTestUrl(this) + "crowdfunding/front/app/doInvest.html", Params, TAG);
	}

}
