/*
 * Part of the backend stand-in (see AppServer): crowdfunding projects, favourites, investing, the investment
 * payment page (a billing service: an HTML stand-in that shows the order and answers unpaid) and scan-to-pay.
 */
package appserver;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONArray;
import org.json.JSONObject;

class InvestApi {

	static void register(AppServer s) {
		s.route("crowdfunding/app/appInvestment.html", req -> {
			JSONArray list = new JSONArray();
			JSONArray projects = s.list("projects");
			for (int i = 0; i < projects.length(); i++) {
				JSONObject p = projects.getJSONObject(i);
				BigDecimal target = new BigDecimal(p.get("financingAmount").toString());
				BigDecimal raised = raised(s, p);
				list.put(new JSONObject()
						.put("creator", p.get("creator").toString())
						.put("day", p.get("day").toString())
						.put("fmtComplete", raised.multiply(BigDecimal.valueOf(100))
								.divide(target, 1, RoundingMode.HALF_UP).toPlainString())
						.put("pfinancingAmountStr", raised.compareTo(target) >= 0 ? "" : plain(target))
						.put("pinvestAmountStr", plain(raised))
						.put("projectId", p.get("id").toString())
						.put("projectName", p.getString("projectName"))
						.put("url", p.optString("cover")));
			}
			return AppServer.ok(new JSONObject().put("investList", list));
		});

		s.route("crowdfunding/front/app/favorite.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(0, "登录超时");
			}
			JSONObject p = s.find("projects", "id", req.param("projectId"));
			if (p == null) {
				return AppServer.code(3, "项目不存在");
			}
			JSONArray favorites = s.list("favorites");
			for (int i = 0; i < favorites.length(); i++) {
				JSONObject f = favorites.getJSONObject(i);
				if (f.get("userId").toString().equals(u.get("id").toString())
						&& f.get("projectId").toString().equals(p.get("id").toString())) {
					return AppServer.code(2, "你已经收藏过该项目了!");
				}
			}
			favorites.put(new JSONObject().put("id", s.nextId("favorites")).put("userId", u.get("id"))
					.put("projectId", p.get("id")).put("creator", req.param("Creator")).put("type", req.param("type"))
					.put("time", AppServer.now()));
			return AppServer.code(1, "");
		});

		s.route("crowdfunding/front/app/checkInvest.html", req -> {
			JSONObject u = s.user(req);
			JSONObject p = s.find("projects", "id", req.param("projectId"));
			if (u == null) {
				return AppServer.code(0, "请先登录");
			}
			if (p == null) {
				return AppServer.code(0, "项目不存在");
			}
			if (u.optString("idNo").isEmpty()) {
				return AppServer.code(2, "您的资料还未完成认证");
			}
			JSONObject inv = investment(s, u, p);
			if (inv != null && "paid".equals(inv.getString("status"))) {
				return AppServer.code(6, "您已经投资，不能重复投资");
			}
			if (inv != null) {
				return AppServer.code(11, "").put("result", inv.get("id").toString());
			}
			if (raised(s, p).compareTo(new BigDecimal(p.get("financingAmount").toString())) >= 0) {
				return AppServer.code(0, "该项目已完成融资");
			}
			return AppServer.code(1, "");
		});

		s.route("crowdfunding/front/app/doInvest.html", req -> {
			JSONObject u = s.user(req);
			JSONObject p = s.find("projects", "id", req.param("projectId"));
			if (u == null) {
				return AppServer.code(0, "请先登录");
			}
			if (p == null) {
				return AppServer.code(0, "项目不存在");
			}
			if (u.optString("idNo").isEmpty()) {
				return AppServer.code(2, "您的资料还未完成认证");
			}
			if (investment(s, u, p) != null) {
				return AppServer.code(6, "您已经投资，不能重复投资");
			}
			BigDecimal amount = amount(req.param("piinvest"));
			if (amount == null) {
				return AppServer.code(0, "投资金额有误");
			}
			BigDecimal left = new BigDecimal(p.get("financingAmount").toString()).subtract(raised(s, p));
			if (amount.compareTo(left) > 0) {
				return AppServer.code(0, "投资金额超过剩余融资额" + plain(left) + "元");
			}
			int id = s.nextId("investments");
			s.list("investments").put(new JSONObject().put("id", id).put("userId", u.get("id"))
					.put("projectId", p.get("id")).put("amount", amount).put("pireasons", req.param("pireasons"))
					.put("pimyHelp", req.param("pimyHelp")).put("piisGeneralPartner", req.param("piisGeneralPartner"))
					.put("status", "unpaid").put("time", AppServer.now()));
			return AppServer.ok(new JSONObject().put("investId", id));
		});

		// The billing service's page: shows the order and its state; it takes no payment here.
		s.route("project/paymentOrders/investorPayMoney.html", req -> {
			JSONObject inv = s.find("investments", "id", req.param("investId"));
			if (inv == null || !inv.get("userId").toString().equals(req.param("userId"))) {
				return page("<p>订单不存在</p>");
			}
			JSONObject p = s.find("projects", "id", inv.get("projectId"));
			return page("<p>订单号：" + inv.get("id") + "</p><p>项目：" + p.getString("projectName") + "</p><p>投资金额：￥"
					+ plain(new BigDecimal(inv.get("amount").toString())) + "</p><p>支付状态："
					+ ("paid".equals(inv.getString("status")) ? "已支付" : "未支付") + "</p>");
		});

		s.route("crowdfunding/app/scanPaymentPage.html", req -> {
			JSONObject seller = merchant(s, req.param("sellerUserId"));
			if (seller == null || !s.find("merchants", "userId", seller.get("id")).optString("onlyMark")
					.equals(req.param("onlyMark"))) {
				return new JSONObject().put("hasInfoError", false);
			}
			return new JSONObject().put("hasInfoError", true).put("sellerUserId", seller.get("id").toString())
					.put("realName", seller.optString("realName")).put("phone", seller.optString("mobile"));
		});

		s.route("crowdfunding/app/scanPayment.html", req -> {
			JSONObject payer = s.find("users", "id", req.param("loginCode"));
			JSONObject seller = merchant(s, req.param("sellerUserId"));
			String price = req.param("price");
			if (payer == null) {
				return result("3");
			}
			if (price == null || price.isEmpty()) {
				return result("602");
			}
			if (seller == null) {
				return result("601");
			}
			if (seller == payer) {
				return result("600");
			}
			BigDecimal amount = amount(price);
			if (amount == null) {
				return result("602");
			}
			if (BigDecimal.valueOf(payer.optDouble("balance", 0)).compareTo(amount) < 0) {
				return result("4");
			}
			JSONObject shop = s.find("shops", "userId", seller.get("id"));
			if (shop == null) {
				return result("603");
			}
			JSONObject address = s.defaultAddress(payer);
			if (address == null) {
				return result("5");
			}
			s.move(payer, -amount.doubleValue(), "扫码支付给" + seller.optString("realName"));
			s.move(seller, amount.doubleValue(), "扫码收款，付款人" + payer.optString("realName"));
			s.list("orders").put(new JSONObject().put("id", s.nextId("orders")).put("userId", payer.get("id"))
					.put("goodsId", 0).put("goodsName", "扫码支付").put("shopId", shop.get("id")).put("count", 1)
					.put("price", amount.doubleValue()).put("total", amount.doubleValue()).put("status", 2)
					.put("time", AppServer.now()).put("addressId", address.get("id")));
			return result("1");
		});
	}

	/** Sum of the paid investments of the project. */
	private static BigDecimal raised(AppServer s, JSONObject p) throws Exception {
		BigDecimal sum = BigDecimal.ZERO;
		JSONArray a = s.list("investments");
		for (int i = 0; i < a.length(); i++) {
			JSONObject inv = a.getJSONObject(i);
			if (inv.get("projectId").toString().equals(p.get("id").toString()) && "paid".equals(inv.getString("status"))) {
				sum = sum.add(new BigDecimal(inv.get("amount").toString()));
			}
		}
		return sum;
	}

	/** The user's investment in the project, or null. */
	private static JSONObject investment(AppServer s, JSONObject u, JSONObject p) throws Exception {
		JSONArray a = s.list("investments");
		for (int i = 0; i < a.length(); i++) {
			JSONObject inv = a.getJSONObject(i);
			if (inv.get("projectId").toString().equals(p.get("id").toString())
					&& inv.get("userId").toString().equals(u.get("id").toString())) {
				return inv;
			}
		}
		return null;
	}

	/** The user of a "merchants" record with this user id, or null. */
	private static JSONObject merchant(AppServer s, String userId) throws Exception {
		return s.find("merchants", "userId", userId) == null ? null : s.find("users", "id", userId);
	}

	/** A positive amount with at most two decimals, or null. */
	private static BigDecimal amount(String text) {
		try {
			BigDecimal a = new BigDecimal(text);
			return a.signum() > 0 && a.scale() <= 2 ? a : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String plain(BigDecimal a) {
		return a.stripTrailingZeros().toPlainString();
	}

	private static JSONObject result(String code) throws Exception {
		return new JSONObject().put("result", code);
	}

	private static String page(String body) {
		return "<html><head><meta charset=\"utf-8\"><title>乾多多</title></head><body><h3>投资支付</h3>" + body + "</body></html>";
	}
}
