/*
 * Sends the app's POST requests for crowdfunding investment, shop cart, order, return, address,
 * profile, security and registration actions, and turns each JSON reply into a toast and, for most
 * calls, a Handler message. Each public static method follows one order: show a progress dialog,
 * fetch the Volley queue into the shared static field, build a HandleApi with an anonymous
 * HandleJson callback, fill a String parameter map, then pass the URL, map and TAG to PostJosn.
 * The callback reads the integer "code" field and switches on it for endpoint-specific messages.
 * Unlisted codes fall back to the server's "msg" text, and the progress dialog is closed as the
 * callback's last step. Most methods read the current user id from Sharedata under "loginCode";
 * favorite and checkInvest take it as an argument, and the two registration calls send none.
 */
package com.weltelor.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.weltelor.activity.myaccount.wallet.WebViewActivity;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.MyApplication;
import com.weltelor.db.Sharedata;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专用于网络（post）请求方式
 */
public class HttpPostUtils {
	/**
	 * Message what-values posted to the caller's Handler. CHANGE_SUCCESS follows a successful
	 * address save, profile edit, password change, certification, email binding, safe-question
	 * reply, card binding or registration. A receiving Handler can tell outcomes apart only by
	 * these values.
	 */
	private static final int CHANGE_SUCCESS = 0x112;
	/**
	 * Posted both after a successful bulk cart delete and after a successful settlement, so the
	 * receiver sees the same value for both.
	 */
	private static final int DELET_SUCCESS = 0x111;
	/**
	 * Posted only by settlementGood, when the reply code is 606.
	 */
	private static final int ADD_ADDRESS = 0x200;
	/**
	 * Posted after the success code of order confirmation, return request, return cancel, return
	 * tracking-number save and address delete.
	 */
	private static final int NEED_REFRESH = 0x100;
	/**
	 * Every method takes the app-wide Volley queue (MyApplication) and stores it here.
	 */
	private static RequestQueue mRequestQueue;

	/**
	 * 收藏
	 * 
	 * @param context
	 * @param TAG
	 * @param projectId
	 * @param Creator
	 * @param userId
	 */
	public static void favorite(final Context context,  String TAG,
			String projectId, String Creator, String userId) {
		// Opened before the request and closed only at the end of Handle. That step runs whether
		// the reply is null, parses or fails to parse. Every method in this class repeats this
		// pairing.
		SomeUtils.showProgressDialog(context, "正在收藏..", false);
		// The field is read again on the very next line; nothing else in this class reads it.
		mRequestQueue = MyApplication.getRequestQueue(context);
		// The anonymous HandleJson is given to HandleApi before the request exists; PostJosn at
		// the end of the method is what sends it.
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				// A null response skips all toasts but still falls through to closing the dialog.
				if (response != null) {
					System.out.println("收藏response=" + response.toString());

					try {
						// getInt throws JSONException when "code" is missing or not numeric. The
						// catch below swallows it, and the dialog still closes because the close
						// call sits outside the try.
						int code = response.getInt("code");
						switch (code) {
						// Codes 1, 0 and 2 have fixed client-side texts. Only 3 shows the server's
						// msg, and any other code shows nothing, because the default branch just
						// breaks.
						case 1:
							Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT)
									.show();
							break;
						case 0:
							Toast.makeText(context, "登录超时", Toast.LENGTH_SHORT)
									.show();
							break;
						case 2:
							Toast.makeText(context, "你已经收藏过该项目了!",
									Toast.LENGTH_SHORT).show();
							break;
						case 3:
							// getString throws if "msg" is absent, which lands in the catch, so a
							// code-3 reply without msg ends with no toast.
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}

					} catch (JSONException e) {
						// Only JSONException is caught; a parse failure is printed and the user
						// sees no toast.
						e.printStackTrace();
					}
					 
				}
				// This runs after the switch or after a caught JSONException, so the dialog closes
				// for null replies, missing fields and unknown codes alike.
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		Params.put("projectId", projectId);
		Params.put("Creator", Creator);
		// type is fixed at "2" for this call; the caller cannot change it.
		Params.put("type", "2");
		Params.put("userId", userId);
		// The URL is the base from HttpUrls.getTestUrl(context) joined to the endpoint path by
		// plain concatenation, with no separator added here. TAG is passed to PostJosn unchanged.
		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context) + "crowdfunding/front/app/favorite.html",
				Params, TAG);
	}

	/**
	 * 准备投资
	 * 
	 * @param context
	 * @param TAG
	 * @param projectId
	 * @param userId
	 * @param handler
	 */
	public static void checkInvest(final Context context, final String TAG,
			String projectId, String userId, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					System.out.println("准备投资response=" + response.toString());

					try {
						int code = response.getInt("code");
						switch (code) {
						// Only code 1 and code 11 lead onward. Code 1 posts what=1, a literal
						// rather than one of the constants above, so the receiver has to handle 1
						// explicitly.
						case 1:
							Toast.makeText(context, "您可以认投", Toast.LENGTH_SHORT)
									.show();
							handler.sendEmptyMessage(1);
							break;
						// Codes 2 to 6 each toast a fixed eligibility failure and post no message.
						case 2:
							Toast.makeText(context, "您的资料还未完成认证",
									Toast.LENGTH_SHORT).show();
							break;
						case 3:
							Toast.makeText(context, "还没有合格投资人资格",
									Toast.LENGTH_SHORT).show();
							break;
						case 4:
							Toast.makeText(context, "您没有通过合格投资人认证",
									Toast.LENGTH_SHORT).show();
							break;
						case 5:
							Toast.makeText(context, "询价项目需要先申请询价认筹资格",
									Toast.LENGTH_SHORT).show();
							break;
						case 6:
							Toast.makeText(context, "您已经投资，不能重复投资",
									Toast.LENGTH_SHORT).show();
							break;
						// Code 11 skips the handler and opens a payment page, using the reply's
						// "result" as investId. For result "42" and userId "7", the URL is the
						// base followed by
						// project/paymentOrders/investorPayMoney.html?investId=42&userId=7&mobile=1.
						// Both values go in as-is, without URL encoding.
						case 11:
							Log.i("code=11", response.toString());
							// getString throws if "result" is missing; navigation is skipped and
							// control lands in the catch.
							String result = response.getString("result");
							String url = HttpUrls.getTestUrl(context)
									+ "project/paymentOrders/investorPayMoney.html?investId="
									+ result + "&userId=" + userId + "&mobile=1";
							Bundle bundle = new Bundle();
							bundle.putString("url", url);
							// WebViewActivity receives the built URL under the Bundle key "url".
							Intent intent = new Intent(context,
									WebViewActivity.class);
							intent.putExtras(bundle);
							context.startActivity(intent);
							break;
						// Unlisted codes, including 0, show the server msg when
						// judgeStringNotEmpty accepts it.
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		Params.put("projectId", projectId);
		// userId comes from the argument, not from Sharedata. The callback captures this same
		// parameter for the code-11 URL, so it must stay unassigned in this method for the
		// anonymous class to compile.
		Params.put("userId", userId);
		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context) + "crowdfunding/front/app/checkInvest.html",
				Params, TAG);
	}

	/***
	 * 投资
	 * 
	 * @param context
	 * @param TAG
	 * @param projectId
	 * @param pireasons
	 * @param pimyHelp
	 * @param piisGeneralPartner 是否愿意担任普通合伙人 "1"/"0"
	 * @param piinvest
	 * @param handler
	 */
	public static void doInvest(final Context context, final String TAG,
			String projectId, String pireasons, String pimyHelp,
			String piisGeneralPartner, String piinvest, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					System.out.println("投资response=" + response.toString());

					try {
						int code = response.getInt("code");
						switch (code) {
						// Only code 1 counts as success. Every other code defers to the server's
						// msg.
						case 1:
							Toast.makeText(context, "投资成功", Toast.LENGTH_SHORT)
									.show();
							// This posts the same literal what=1 as checkInvest's eligible case,
							// so a Handler receiving both cannot tell them apart by value.
							handler.sendEmptyMessage(1);
							break;

						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		// The user id is read from Sharedata under "loginCode" when this method runs, before the
		// request is sent.
		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("projectId", projectId);
		Params.put("pireasons", pireasons);
		Params.put("pimyHelp", pimyHelp);
		// The Javadoc describes piisGeneralPartner as "1" or "0", but it is forwarded as given;
		// nothing here checks it.
		Params.put("piisGeneralPartner", piisGeneralPartner);
		Params.put("piinvest", piinvest);
		// Logs the full parameter map at info level.
		Log.i("doInvest Params", Params.toString());
		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context) + "crowdfunding/front/app/doInvest.html",
				Params, TAG);
	}

	/**
	 * 批量删除
	 * 
	 * @param context
	 * @param TAG
	 * @param carts
	 * @param handler
	 */
	public static void bulkDele(final Context context, final String TAG,
			String carts, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						// Success here is 200, as in the other cart, order, return and address
						// calls and in submitRevice. The investment and account calls use 1
						// instead, so a code's meaning belongs to its endpoint.
						case 200:
							Toast.makeText(context, "删除购物车商品成功!",
									Toast.LENGTH_SHORT).show();
							// A successful delete posts DELET_SUCCESS, the same value
							// settlementGood posts on success.
							handler.sendEmptyMessage(DELET_SUCCESS);
							break;
						case 600:
							Toast.makeText(context, "删除购物车商品失败",
									Toast.LENGTH_SHORT).show();
							break;
						case 601:
							Toast.makeText(context, "操作商品为空",
									Toast.LENGTH_SHORT).show();
							break;

						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				SomeUtils.closeProgressDialog();
			}
		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		// carts is sent as one string; how several ids are packed into it is set by the caller.
		Params.put("carts", carts);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context) + "scoremall/front/cartMar/app/bulkDele.html",
				Params, TAG);
	}

	/**
	 * 结算
	 * 
	 * @param context
	 * @param TAG
	 * @param carts
	 *            购物车多个商品id
	 * @param quantitys
	 *            批量购买商品数量
	 * @param handler
	 *            更新UI
	 */
	public static void settlementGood(final Context context, final String TAG,
			String carts, String quantitys, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						// Only 200 and 606 reach the handler. Each other listed code (6xx, 7xx,
						// 900, 999) maps to a fixed toast.
						switch (code) {
						case 200:
							/** 更新购物车信息 **/
							Toast.makeText(context, "结算成功,等待买家发货!",
									Toast.LENGTH_SHORT).show();

							handler.sendEmptyMessage(DELET_SUCCESS);
							break;
						case 600:
							Toast.makeText(context, "结算失败",
									Toast.LENGTH_SHORT).show();
							break;
						case 601:
							Toast.makeText(context, "操作商品为空",
									Toast.LENGTH_SHORT).show();
							break;
						case 602:
							Toast.makeText(context, "购物车商品为空,请尝试刷新页面",
									Toast.LENGTH_SHORT).show();
							break;
						case 603:
							Toast.makeText(context, "商品为空,请尝试刷新页面！",
									Toast.LENGTH_SHORT).show();
							break;
						case 605:
							Toast.makeText(context, "余额不足,无法购买！",
									Toast.LENGTH_SHORT).show();
							break;
						// Code 606 both toasts and posts ADD_ADDRESS, the only place that value is
						// used. The same number means a card-format error in bindBandCard.
						case 606:
							Toast.makeText(context, "暂无默认收货地址，请先填写默认收货地址",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(ADD_ADDRESS);
							break;
						case 607:
							Toast.makeText(context, "库存数量不足,无法购买！",
									Toast.LENGTH_SHORT).show();
							break;
						// The purchase limits and the time window appear only in these message
						// texts; this method checks none of them before sending.
						case 700:
							Toast.makeText(context, "有件商品有限购10000,请调整购买额度",
									Toast.LENGTH_SHORT).show();
							break;
						case 701:
							Toast.makeText(context, "有件商品额度有超过5000元,请调整额度！",
									Toast.LENGTH_SHORT).show();
							break;
						case 702:
							Toast.makeText(context, "有件商品有限购噢,请调整件数",
									Toast.LENGTH_SHORT).show();
							break;
						case 900:
							Toast.makeText(context, "当前输入额度大于每日限定额度",
									Toast.LENGTH_SHORT).show();
							break;
						case 999:
							Toast.makeText(context, "购买时间是早上九点到晚上9点",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("carts", carts);
		// carts and quantitys are sent as two separate strings. Any pairing between their entries
		// depends on the format the caller builds.
		Params.put("quantitys", quantitys);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "scoremall/front/cartMar/app/settlementGood.html", Params, TAG);
	}

	/** 买家确认订单 */
	public static void updateOrder(final Context context, final String TAG,
			String orderId, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						// Success posts NEED_REFRESH; 600 and 601 only toast.
						case 200:
							Toast.makeText(context, "收货成功!",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(NEED_REFRESH);
							break;
						case 600:
							Toast.makeText(context, "收货失败",
									Toast.LENGTH_SHORT).show();
							break;
						case 601:
							Toast.makeText(context, "数据出现错误",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("orderId", orderId);
		// status is fixed at "4" for every call of this method.
		Params.put("status", "4");

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "scoremall/front/tgoodsorderinfo/app/updateOrder.html",
				Params, TAG);
	}

	/**
	 * 买家申请退货
	 * 
	 * @param context
	 * @param TAG
	 * @param retureId
	 * @param handler
	 */
	public static void buyRetureAdds(final Context context, final String TAG,
			String retureId, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						case 200:
							Toast.makeText(context, "申请退货成功!",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(NEED_REFRESH);
							break;
						case 600:
							Toast.makeText(context, "申请退货失败",
									Toast.LENGTH_SHORT).show();
							break;
						case 601:
							Toast.makeText(context, "数据出现错误",
									Toast.LENGTH_SHORT).show();
							break;
						// Code 602 says a return was already requested. It only toasts and posts
						// no message.
						case 602:
							Toast.makeText(context, "您已经申请过了！",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		// The id is sent under the key "retureId" exactly as spelled. Changing the key changes the
		// request the endpoint receives.
		Params.put("retureId", retureId);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "scoremall/front/tgoodsRetureinfo/app/buyRetureAdds.html",
				Params, TAG);
	}

	/**
	 * 买家商品评价
	 * 
	 * @param context
	 * @param TAG
	 * @param handler
	 */
	public static void submitRevice(final Context context, final String TAG,
			String order_id, String goods_id, String score, String p_comment,
			final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						case 200:
							Toast.makeText(context, "商品评价成功!",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(NEED_REFRESH);
							break;
						case 600:
							Toast.makeText(context, "商品评价失败",
									Toast.LENGTH_SHORT).show();
							break;
						// Code 201 reports an expired session here and in saveOrUpdate. It only
						// toasts and does not open any login screen.
						case 201:
							Toast.makeText(context, "会话失效，请重新登录!",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		// This endpoint's keys use underscores (order_id, goods_id, p_comment), unlike the
		// camel-case keys elsewhere. score is sent as the caller's string with no range check
		// here.
		Params.put("order_id", order_id);
		Params.put("goods_id", goods_id);
		Params.put("score", score);
		Params.put("p_comment", p_comment);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "app/tcuserPersonalData/submitRevice.html", Params, TAG);
	}

	/**
	 * 买家取消退货申请
	 * 
	 * @param context
	 * @param TAG
	 * @param retureId
	 * @param handler
	 */
	public static void buyUpdateCancelOrders(final Context context,
			final String TAG, String retureId, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						case 200:
							Toast.makeText(context, "取消退货成功!",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(NEED_REFRESH);
							break;
						case 600:
							Toast.makeText(context, "取消失败",
									Toast.LENGTH_SHORT).show();
							break;
						case 601:
							Toast.makeText(context, "数据出现错误",
									Toast.LENGTH_SHORT).show();
							break;
						// Code 602 shows the same text as in buyRetureAdds and posts no message.
						case 602:
							Toast.makeText(context, "您已经申请过了！",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("retureId", retureId);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "scoremall/front/tgoodsRetureinfo/app/buyUpdateCancelOrders.html",
				Params, TAG);
	}

	/**
	 * 买家退货，输入退货单号。
	 * 
	 * @param context
	 * @param TAG
	 * @param retureId
	 * @param orderNumber
	 * @param handler
	 */
	public static void updateRetureOrderNum(final Context context,
			final String TAG, String retureId, String orderNumber,
			final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						case 200:
							Toast.makeText(context, "保存成功!",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(NEED_REFRESH);
							break;
						case 600:
							Toast.makeText(context, "保存失败",
									Toast.LENGTH_SHORT).show();
							break;
						case 601:
							Toast.makeText(context, "数据出现错误",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("retureId", retureId);
		Params.put("orderNumber", orderNumber);

		// The path comes from the constant HttpUrls.updateRetureOrderNum rather than from a
		// literal as in the other methods.
		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ HttpUrls.updateRetureOrderNum,
				Params, TAG);
	}

	/**
	 * 根据地址id删除该收货地址
	 * 
	 * @param context
	 * @param TAG
	 * @param goods_address_id
	 * @param handler
	 */
	public static void del(final Context context, final String TAG,
			String goods_address_id, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						case 200:
							Toast.makeText(context, "删除地址成功!",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(NEED_REFRESH);
							break;
						case 600:
							Toast.makeText(context, "删除地址失败",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		// The argument goods_address_id is sent under the key "addressId", the same key
		// saveOrUpdate uses.
		Params.put("addressId", goods_address_id);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "scoremall/front/address/app/del.html", Params, TAG);
	}

	/**
	 * 添加修改地址
	 * 
	 * @param context
	 * @param TAG
	 * @param addressId
	 * @param receiver
	 * @param phone
	 * @param province
	 * @param city
	 * @param address
	 *            地址详细信息指不包括省份
	 * @param isDefault
	 * @param handler
	 */
	public static void saveOrUpdate(final Context context, final String TAG,
			String addressId, String receiver, String phone,
			String province, String city, String address,
			String isDefault, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						// Success posts CHANGE_SUCCESS, not the NEED_REFRESH that del posts. A
						// receiver handling both address operations therefore listens for two
						// different values.
						case 200:
							Toast.makeText(context, "添加成功!",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(CHANGE_SUCCESS);
							break;
						case 600:
							Toast.makeText(context, "添加失败",
									Toast.LENGTH_SHORT).show();
							break;
						case 201:
							Toast.makeText(context, "账户失效，请重新登录",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		// All eight fields go in as given. HashMap accepts null values, so a null argument becomes
		// a null entry passed on to PostJosn.
		Params.put("addressId", addressId);
		Params.put("receiver", receiver);
		Params.put("phone", phone);
		Params.put("province", province);
		Params.put("city", city);
		Params.put("address", address);
		// isDefault is forwarded as a string with no check of its form.
		Params.put("isDefault", isDefault);

		handleApi
				.PostJosn(
						Method.POST,
						HttpUrls.getTestUrl(context)
								+ "scoremall/front/address/app/saveOrUpdate.html", Params,
						TAG);
	}

	/**
	 * 修改资料
	 * 
	 * @param context
	 * @param TAG
	 * @param provincesId
	 * @param cityId
	 * @param personalAddress
	 * @param remarks
	 * @param handler
	 */
	public static void editAccountData(final Context context, final String TAG,
			String provincesId, String cityId, String personalAddress,
			String remarks, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						// Only code 1 is handled. Any other code falls to the server msg and posts
						// no message.
						case 1:
							Toast.makeText(context, "修改成功!",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(CHANGE_SUCCESS);
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("provincesId", provincesId);
		Params.put("cityId", cityId);
		Params.put("personalAddress", personalAddress);
		Params.put("remarks", remarks);

		handleApi
				.PostJosn(
						Method.POST,
						HttpUrls.getTestUrl(context)
								+ "app/tcuserPersonalData/editAccountData.html", Params,
						TAG);
	}

	/**
	 * 修改登录密码
	 * 
	 * @param context
	 * @param TAG
	 * @param beforePwd
	 * @param newPwd
	 * @param reNewPwd
	 * @param handler
	 */
	public static void changeAccountPwd(final Context context,
			final String TAG, String beforePwd, String newPwd,
			String reNewPwd, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						case 1:
							Toast.makeText(context, "保存成功!",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(CHANGE_SUCCESS);
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("beforePwd", beforePwd);
		Params.put("newPwd", newPwd);
		// Both the new password and its repeat are sent; nothing here compares them.
		Params.put("reNewPwd", reNewPwd);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "app/tcuserPersonalData/changeAccountPwd.html", Params,
				TAG);
	}

	/**
	 * 账户实名认证
	 * 
	 * @param context
	 * @param TAG
	 * @param realName
	 * @param idNo
	 * @param handler
	 */
	public static void certification(final Context context, final String TAG,
			String realName, String idNo, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						// Code 1 posts CHANGE_SUCCESS. Every failure text comes from the server
						// msg.
						case 1:
							Toast.makeText(context, "认证成功",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(CHANGE_SUCCESS);
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("realName", realName);
		Params.put("idNo", idNo);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context) + "app/Identity/certification.html",
				Params, TAG);
	}

	/**
	 * 邮箱验证绑定:获取验证码
	 * 
	 * @param context
	 * @param TAG
	 * @param email
	 * @param handler
	 */
	public static void sendEmailValiCode(final Context context,
			final String TAG, String email, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						// This endpoint's codes differ from the others: 2 means the verification
						// code was sent, and 0 and 3 are failures. No case posts a message, so the
						// outcome is shown only as a toast.
						case 0:
							Toast.makeText(context, "输入错误邮箱标识",
									Toast.LENGTH_SHORT).show();
							break;
						case 2:
							Toast.makeText(context, "验证码已发送，请查收",
									Toast.LENGTH_SHORT).show();
							break;
						case 3:
							Toast.makeText(context, "验证码获取失败，请重试",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("email", email);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "app/privately/safe/sendEmailValiCode.html", Params, TAG);
	}

	/**
	 * 邮箱验证绑定:确定
	 * 
	 * @param context
	 * @param TAG
	 * @param handler
	 */
	public static void validateEmailCode(final Context context,
			final String TAG, String email, String code, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						// Inside Handle, this int code shadows the method's String code parameter.
						// Java allows that in an anonymous class, but a lambda could not reuse the
						// name.
						int code = response.getInt("code");
						switch (code) {
						case 1:
							Toast.makeText(context, "邮箱绑定成功",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(CHANGE_SUCCESS);
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("email", email);
		// Here, outside the callback, code is the String parameter holding the entered
		// verification code.
		Params.put("code", code);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "app/privately/safe/validateEmailCode.html", Params, TAG);
	}

	/** 安全问题:回答安全问题或者修改安全问题 **/
	public static void fillSafeQuestion(final Context context,
			final String TAG, String flag, String q1, String q2, String q3,
			String a1, String a2, String a3, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						// Codes 1 and 2 both post CHANGE_SUCCESS, so the receiver cannot tell them
						// apart by message value; only the toast differs.
						case 1:
							Toast.makeText(context, "安全设置成功",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(CHANGE_SUCCESS);
							break;
						case 2:
							Toast.makeText(context, "回答正确",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(CHANGE_SUCCESS);
							break;
						// Code 3, a wrong answer, toasts only.
						case 3:
							Toast.makeText(context, "您的回答有误",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		// HashMap keeps no insertion order, so putting flag first has no effect on the order in
		// which entries are read.
		Params.put("flag", flag);
		Params.put("userId", userId);
		Params.put("q1", q1);
		Params.put("q2", q2);
		Params.put("q3", q3);
		Params.put("a1", a1);
		Params.put("a2", a2);
		Params.put("a3", a3);
		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "app/privately/safe/fillSafeQuestion.html", Params, TAG);
	}

	/**
	 * 绑定银行卡
	 * 
	 * @param context
	 * @param TAG
	 * @param opening
	 * @param cardId
	 * @param realName
	 * @param bankId
	 * @param handler
	 */
	public static void bindBandCard(final Context context, final String TAG,
			String opening, String cardId, String realName, String bankId,
			final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						case 0:
							Toast.makeText(context, "绑定银行卡失败",
									Toast.LENGTH_SHORT).show();
							break;
						case 1:
							Toast.makeText(context, "绑定银行卡成功",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(CHANGE_SUCCESS);
							break;
						case 2:
							Toast.makeText(context, "银行卡已绑定",
									Toast.LENGTH_SHORT).show();
							break;
						// Here 606 reports a bad card format, unrelated to settlementGood's 606.
						// Each method's codes are read only within its own switch.
						case 606:
							Toast.makeText(context, "银行卡格式不正确",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		String userId = Sharedata.getSharedata(context, "loginCode");
		Params.put("userId", userId);
		Params.put("opening", opening);
		Params.put("cardId", cardId);
		Params.put("realName", realName);
		Params.put("bankId", bankId);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "app/tcuserPersonalData/bindBandCard.html", Params, TAG);
	}

	/**
	 * 获取注册验证码
	 * 
	 * @param context
	 * @param TAG
	 * @param phone
	 * @param handler
	 */
	public static void sendWeixinRegisterCheckCode(final Context context,
			final String TAG, String phone, final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						int code = response.getInt("code");
						switch (code) {
						// Only code 1 has a fixed text, and no case posts a message.
						case 1:
							Toast.makeText(context, "发送成功，请注意手机接收",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				SomeUtils.closeProgressDialog();

			}

		});
		// Only phone is sent; no Sharedata lookup happens in this method.
		Map<String, String> Params = new HashMap<String, String>();
		Params.put("phone", phone);

		handleApi.PostJosn(
				Method.POST,
				HttpUrls.getTestUrl(context)
						+ "app/sendWeixinRegisterCheckCode.html", Params, TAG);
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param TAG
	 * @param mobile
	 * @param code
	 * @param loginPwd
	 * @param spreadCode
	 * @param handler
	 */
	public static void register(final Context context, final String TAG,
			String mobile, String code, String loginPwd, String spreadCode,
			final Handler handler) {
		SomeUtils.showProgressDialog(context, "请稍等..", false);
		mRequestQueue = MyApplication.getRequestQueue(context);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {

				if (response != null) {
					try {
						// As in validateEmailCode, this int code shadows the String code parameter
						// inside the callback.
						int code = response.getInt("code");
						switch (code) {
						case 1:
							Toast.makeText(context, "您已注册成功！",
									Toast.LENGTH_SHORT).show();
							// Success posts CHANGE_SUCCESS, the same value the account-setting
							// calls use.
							handler.sendEmptyMessage(CHANGE_SUCCESS);
							break;
						default:
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					 
				}
				SomeUtils.closeProgressDialog();

			}

		});
		Map<String, String> Params = new HashMap<String, String>();

		Params.put("mobile", mobile);
		// Outside the callback, code is the String verification code parameter, not the reply's
		// int.
		Params.put("code", code);
		Params.put("loginPwd", loginPwd);
		Params.put("spreadCode", spreadCode);
		handleApi.PostJosn(Method.POST,
				HttpUrls.getTestUrl(context) + "app/register.html", Params, TAG);
	}
}
