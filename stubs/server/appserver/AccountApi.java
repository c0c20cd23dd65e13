/*
 * Part of the backend stand-in (see AppServer): the endpoints of this area of the app: profile, password,
 * real-name, e-mail, security questions, bank card, wallet and its money records, recharge orders, and the
 * recharge gateway's stand-in page (a billing service: it shows the order unpaid and credits nothing).
 */
package appserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountApi {

	/** Money records per page of the transaction list. */
	static final int PAGE_SIZE = 10;

	static final String GATEWAY = "payment/gateway/quickRecharge.html";
	static final String RETURN = "payment/app/rechargeReturn.html";
	static final String NOTIFY = "payment/app/rechargeNotify.html";

	private static final Random RANDOM = new Random();

	static void register(AppServer s) {
		s.route("app/tcuserPersonalData/editAccountData.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(0, "用户不存在");
			}
			JSONObject province = s.find("regions", "id", req.param("provincesId"));
			JSONObject city = s.find("regions", "id", req.param("cityId"));
			if (province == null || !"0".equals(province.get("parentId").toString())) {
				return AppServer.code(0, "请选择省");
			}
			if (city == null || !province.get("id").toString().equals(city.get("parentId").toString())) {
				return AppServer.code(0, "请选择市");
			}
			if (blank(req.param("personalAddress")) || blank(req.param("remarks"))) {
				return AppServer.code(0, "请填写详细地址和个人说明");
			}
			u.put("provincesId", req.param("provincesId")).put("provincesIdName", province.getString("name"))
					.put("cityId", req.param("cityId")).put("cityIdName", city.getString("name"))
					.put("personalAddress", req.param("personalAddress")).put("remarks", req.param("remarks"));
			return AppServer.code(1, "修改成功");
		});

		s.route("app/tcuserPersonalData/changeAccountPwd.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(0, "用户不存在");
			}
			String pwd = req.param("newPwd");
			if (!u.getString("loginPwd").equals(req.param("beforePwd"))) {
				return AppServer.code(0, "原密码错误");
			}
			if (pwd == null || pwd.length() < 6) {
				return AppServer.code(0, "密码不能小于6位");
			}
			if (!pwd.equals(req.param("reNewPwd"))) {
				return AppServer.code(0, "两次输入不一样");
			}
			u.put("loginPwd", pwd);
			return AppServer.code(1, "保存成功");
		});

		s.route("app/Identity/certification.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(0, "用户不存在");
			}
			String name = req.param("realName"), idNo = req.param("idNo");
			if (!u.optString("idNo").isEmpty()) {
				return AppServer.code(0, "已实名认证");
			}
			if (blank(name)) {
				return AppServer.code(0, "请输入真实姓名");
			}
			if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
				return AppServer.code(0, "身份证号格式不正确");
			}
			if (s.find("users", "idNo", idNo) != null) {
				return AppServer.code(0, "该身份证号已被认证");
			}
			u.put("realName", name).put("idNo", idNo);
			return AppServer.code(1, "认证成功");
		});

		s.route("app/privately/safe/sendEmailValiCode.html", req -> {
			JSONObject u = s.user(req);
			String email = req.param("email");
			if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return AppServer.code(0, "邮箱格式不正确");
			}
			if (u == null) {
				return AppServer.code(3, "用户不存在");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			JSONObject rec = s.find("emailCodes", "userId", u.get("id"));
			if (rec == null) {
				rec = new JSONObject().put("userId", u.get("id"));
				s.list("emailCodes").put(rec);
			}
			rec.put("email", email).put("code", code).put("time", AppServer.now());
			// stands in for the mail gateway
			System.out.println("[mail] to " + email + " (user " + u.get("id") + "): 验证码 " + code);
			return AppServer.code(2, "验证码已发送，请查收");
		});

		s.route("app/privately/safe/validateEmailCode.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(0, "用户不存在");
			}
			JSONObject rec = s.find("emailCodes", "userId", u.get("id"));
			if (rec == null || !rec.getString("email").equals(req.param("email"))) {
				return AppServer.code(0, "请先获取验证码");
			}
			if (!rec.getString("code").equals(req.param("code"))) {
				return AppServer.code(0, "验证码错误");
			}
			u.put("email", rec.getString("email"));
			remove(s.list("emailCodes"), rec);
			return AppServer.code(1, "邮箱绑定成功");
		});

		s.route("app/privately/safe/fillSafeQuestion.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(0, "用户不存在");
			}
			String q1 = req.param("q1"), q2 = req.param("q2"), q3 = req.param("q3");
			String a1 = req.param("a1"), a2 = req.param("a2"), a3 = req.param("a3");
			if ("change".equals(req.param("flag"))) {
				if (u.optString("q1").isEmpty()) {
					return AppServer.code(0, "尚未设置安全问题");
				}
				boolean right = u.optString("q1").equals(q1) && u.optString("q2").equals(q2)
						&& u.optString("q3").equals(q3) && u.optString("a1").equals(a1)
						&& u.optString("a2").equals(a2) && u.optString("a3").equals(a3);
				if (!right) {
					return AppServer.code(3, "您的回答有误");
				}
				u.put("safeReset", true);
				return AppServer.code(2, "回答正确");
			}
			if (!u.optString("q1").isEmpty() && !u.optBoolean("safeReset")) {
				return AppServer.code(0, "请先回答原安全问题");
			}
			if (!inRange(q1, 1, 4) || !inRange(q2, 5, 8) || !inRange(q3, 9, 11)) {
				return AppServer.code(0, "请选择安全问题");
			}
			if (blank(a1) || blank(a2) || blank(a3)) {
				return AppServer.code(0, "请输入答案");
			}
			u.put("q1", q1).put("q2", q2).put("q3", q3).put("a1", a1).put("a2", a2).put("a3", a3);
			u.remove("safeReset");
			return AppServer.code(1, "安全设置成功");
		});

		s.route("app/tcuserPersonalData/bindBandCard.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(0, "用户不存在");
			}
			if (u.optString("idNo").isEmpty()) {
				return AppServer.code(4, "请先实名认证");
			}
			if (!u.has("cards")) {
				u.put("cards", new JSONArray());
			}
			JSONArray cards = u.getJSONArray("cards");
			if (cards.length() > 0) {
				return AppServer.code(2, "银行卡已绑定");
			}
			String cardNo = req.param("cardId") == null ? "" : req.param("cardId").replace(" ", "");
			if (!cardNo.matches("\\d{16,19}")) {
				return AppServer.code(606, "银行卡格式不正确");
			}
			if (!inRange(req.param("bankId"), 1, 99) || blank(req.param("opening"))) {
				return AppServer.code(0, "绑定银行卡失败");
			}
			if (!u.optString("realName").equals(req.param("realName"))) {
				return AppServer.code(5, "开户人姓名须与实名认证姓名一致");
			}
			cards.put(new JSONObject().put("cardId", cardNo).put("bankId", req.param("bankId"))
					.put("opening", req.param("opening")).put("realName", req.param("realName"))
					.put("time", AppServer.now()));
			return AppServer.code(1, "绑定银行卡成功");
		});

		// the wallet and, with current_page, one page of the user's money records
		s.route("app/userInfo/accountInfo.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(0, "用户不存在");
			}
			double balance = u.optDouble("balance", 0), frozen = u.optDouble("frozen", 0);
			JSONObject result = new JSONObject().put("totalAmount", money(balance + frozen))
					.put("frozenAmount", money(frozen)).put("availableAmount", money(balance));
			String page = req.param("current_page");
			if (page != null) {
				if (!inRange(page, 1, Integer.MAX_VALUE)) {
					return AppServer.code(0, "页码不正确");
				}
				JSONArray mine = new JSONArray();
				JSONArray ledger = s.list("ledger");
				for (int i = ledger.length() - 1; i >= 0; i--) {
					JSONObject r = ledger.getJSONObject(i);
					if (r.get("userId").toString().equals(u.get("id").toString())) {
						mine.put(r);
					}
				}
				JSONArray list = new JSONArray();
				int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
				for (int i = from; i < mine.length() && i < from + PAGE_SIZE; i++) {
					JSONObject r = mine.getJSONObject(i);
					// the app appends ".00元" itself
					list.put(new JSONObject().put("remark", r.optString("remark"))
							.put("getFee", Long.toString(Math.round(r.optDouble("fee", 0))))
							.put("createTime", r.optString("time"))
							.put("moneyInOut", Long.toString(Math.round(r.optDouble("change", 0)))));
				}
				result.put("appMoneylist", list);
			}
			return new JSONObject().put("code", 200).put("msg", "").put("result", result);
		});

		// makes a recharge order and hands the app the gateway's fields
		s.route("payment/app/appQuickRechargeFront.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(0, "用户不存在");
			}
			String amount = req.param("quickRechargeAmount");
			if (!inRange(amount, 50, Integer.MAX_VALUE)) {
				return AppServer.code(0, "金额不能低于50");
			}
			int id = s.nextId("recharges");
			String orderNo = "R" + System.currentTimeMillis() + id;
			String amountText = money(Integer.parseInt(amount));
			s.list("recharges").put(new JSONObject().put("id", id).put("orderNo", orderNo).put("userId", u.get("id"))
					.put("amount", Integer.parseInt(amount)).put("status", "0").put("time", AppServer.now()));
			String base = "http://127.0.0.1:" + s.port() + "/";
			String stamp = Long.toString(System.currentTimeMillis());
			String sign = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
					.digest((orderNo + amountText + u.get("id") + stamp).getBytes(StandardCharsets.UTF_8)));
			JSONObject result = new JSONObject().put("Amount", amountText).put("RechargeType", "")
					.put("SignInfo", sign).put("RechargeMoneymoremore", "m" + u.get("id")).put("Remark2", "")
					.put("FeeType", "").put("Remark3", "").put("RandomTimeStamp", stamp)
					.put("targetUrl", base + GATEWAY).put("Remark1", u.get("id").toString()).put("CardNo", "")
					.put("OrderNo", orderNo).put("PlatformMoneymoremore", "p1")
					.put("NotifyURL", base + NOTIFY).put("ReturnURL", base + RETURN);
			return new JSONObject().put("code", 200).put("msg", "").put("result", result);
		});

		// the gateway's stand-in: shows the order, unpaid; nothing here credits the account
		s.route(GATEWAY, req -> {
			JSONObject order = s.find("recharges", "orderNo", req.param("OrderNo"));
			if (order == null) {
				return page("充值", "<p>订单不存在</p>");
			}
			return page("充值", "<p>订单号：" + esc(order.getString("orderNo")) + "</p><p>金额：" + money(order.getInt("amount"))
					+ " 元</p><p>状态：未支付</p><p>（支付网关的替身页面：不收款，也不入账）</p>"
					+ "<p><a href=\"/" + RETURN + "?OrderNo=" + esc(order.getString("orderNo"))
					+ "\">返回商户</a></p>");
		});
		s.route(RETURN, req -> {
			JSONObject order = s.find("recharges", "orderNo", req.param("OrderNo"));
			return page("充值结果", order == null ? "<p>订单不存在</p>"
					: "<p>订单号：" + esc(order.getString("orderNo")) + "</p><p>状态："
							+ ("1".equals(order.getString("status")) ? "已支付" : "未支付") + "</p>");
		});
	}

	static boolean blank(String v) {
		return v == null || v.trim().isEmpty();
	}

	static boolean inRange(String v, int min, int max) {
		try {
			int n = Integer.parseInt(v);
			return n >= min && n <= max;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	static String money(double v) {
		return String.format(java.util.Locale.ROOT, "%.2f", v);
	}

	static void remove(JSONArray a, JSONObject o) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			if (a.get(i) == o) {
				a.remove(i);
				return;
			}
		}
	}

	static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}
}
