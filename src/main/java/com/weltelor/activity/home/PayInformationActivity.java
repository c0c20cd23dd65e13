/*
 * Payment form for one seller, who arrives as a serialized Customer in the bundle. It shows the
 * customer's name and phone, a pay-method spinner and an amount field. Confirming sends a GET to
 * the scan-payment URL with the seller id, the amount and the saved loginCode, and a progress
 * dialog stays open until the reply. jugdeResult then maps the reply's result code to
 * PaySuccessActivity, to PayFailActivity with a reason text, or to a toast.
 */
package com.weltelor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.engine.EditInputFilter;
import com.weltelor.entity.MyProgressDialog;
import com.weltelor.entity.bean.Customer;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息
 *
 */
public class PayInformationActivity extends BaseActivity
{
	Customer customer;
	private RequestQueue mRequestQueue;
	private RelativeLayout btn_back;
	private MyProgressDialog dialog;
	private TextView tv_realName, tv_phone, tv_title;
	private EditText et_paymoney;
	private Button btn_confirmpay;
	private Spinner spinner_paymethod;
	private ArrayAdapter<String> adapter;
	String[] methodarrays;
	private String paymoney = "";

	@Override
	public void initParms(Bundle parms)
	{
		if (parms != null)
		{
			// customer stays null when there is no bundle. setListener checks for that before
			// filling the labels.
			customer = (Customer) parms.getSerializable("customer");
		}
		// The method names are loaded here because doBusiness builds the spinner adapter from this
		// array.
		methodarrays = getResources().getStringArray(R.array.paymethodspingarr);
	}

	@Override
	public void widgetClick(View v)
	{
		switch (v.getId())
		{
		case R.id.payinformationact_confirmpay_btn:
			// The raw text is kept in a field, so that jugdeResult can put the same amount into
			// the result bundle later.
			paymoney = et_paymoney.getText().toString();
			if (!paymoney.isEmpty())
			{
				String sellerUserId = customer.getSellerUserId();
				// An empty seller id stops the payment with a toast instead of a request.
				if (!sellerUserId.isEmpty())
				{
					getPay(sellerUserId, paymoney);
				}
				else
				{
					showToast("该商家无法收款");
				}
			}
			else
			{
				showToast("请输入金额");
			}
			break;
		}
	}

	@Override
	public View bindView()
	{
		return null;
	}

	@Override
	public int bindLayout()
	{
		return R.layout.act_home_payinformation;
	}

	@Override
	public void initView(View view)
	{
		tv_realName = $(R.id.payinformationact_realname_tv);
		tv_phone = $(R.id.payinformationact_phone_tv);
		et_paymoney = $(R.id.payinformationact_paymoney_et);
		spinner_paymethod = $(R.id.payinformationact_paymethod_spinner);
		btn_confirmpay = $(R.id.payinformationact_confirmpay_btn);
		btn_back = $(R.id.acthead_bact_btn);
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tv_title = $(R.id.acthead_title_tv);
		tv_title.setText("支付");
	}

	@Override
	public void setListener()
	{
		if (customer != null)
		{
			tv_realName.setText(customer.getRealName());
			tv_phone.setText(customer.getPhone());
		}
		btn_confirmpay.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext)
	{
		mRequestQueue = getRequestQueue();
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, methodarrays);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_paymethod.setAdapter(adapter);
		InputFilter[] filters = { new EditInputFilter() };
		et_paymoney.setFilters(filters);
		// The amount field passes through EditInputFilter and uses the phone input type.
		et_paymoney.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	/**
	 * 支付
	 */
	private void getPay(String sellerUserId, String price)
	{
		// The dialog is closed at the end of the callback on every path, including a null response
		// and a JSONException, since the close sits outside both branches.
		SomeUtils.showProgressDialog(this, "正在支付中", true);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson()
		{
			@Override
			public void Handle(JSONObject response)
			{
				if (response != null)
				{
					System.out.println("pay  response===" + response.toString());
					try
					{
						// A reply without a result key throws here. The error is printed, no
						// screen opens, and the dialog still closes.
						String result = response.getString("result");
						if (!result.isEmpty())
						{
							jugdeResult(result);
						}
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
				SomeUtils.closeProgressDialog();
			}
		});

		String url = HttpUrls.getTestUrl(this) + HttpUrls.scanPaymenturl;
		String loginCode = Sharedata.getSharedata(getApplicationContext(),
				"loginCode");
		// The query string is built by plain concatenation. For example, seller "42", price "10"
		// and loginCode "abc" give "?sellerUserId=42&price=10&loginCode=abc".
		String Param = "?sellerUserId=" + sellerUserId + "&price=" + price
				+ "&loginCode=" + loginCode;
		handleApi.GetJSon(url, Param, TAG);

	}

	/**
	 * 结果
	 */
	private void jugdeResult(String result)
	{
		// Every outcome bundle carries paymoney, and each failure case adds a reason. A code not
		// listed, such as "2", opens nothing and shows nothing.
		Bundle bundle = new Bundle();
		bundle.putString("paymoney", paymoney);
		// Switching on a String compares with equals, so the result must match a case label
		// exactly, such as "1" or "600".
		switch (result)
		{
		case "1":
			// 成功
			startActivity(PaySuccessActivity.class, bundle);
			break;
		case "3":
			// 失败
			bundle.putString("reason", "用户信息不存在");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "4":
			// 失败
			bundle.putString("reason", "余额不足");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "5":
			// 失败
			bundle.putString("reason", "没有设置默认地址");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "6":
			// 失败
			bundle.putString("reason", "商家库存不足");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "600":
			// 失败
			bundle.putString("reason", "本人不能支付自己的商品");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "601":
			// 失败
			bundle.putString("reason", "商家数据不存在");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "602":
			// 失败
			bundle.putString("reason", "价格为空");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "603":
			// 失败
			bundle.putString("reason", "商家未创建店铺");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "604":
			// 失败
			bundle.putString("reason", "商家未创建店铺或者审核不通过,无法支付");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "801":
			// 失败
			bundle.putString("reason", "当前输入额度大于每日限定额度");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "802":
			// 失败
			bundle.putString("reason", "未激活扫码额度");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "805":
			// 失败
			bundle.putString("reason", "不足支付扫码10%手续费");
			startActivity(PayFailActivity.class, bundle);
			break;
		case "999":
			// 购买时间错误
			showToast("购买时间是早上九点到晚上9点");
			break;
		}
	}

}
