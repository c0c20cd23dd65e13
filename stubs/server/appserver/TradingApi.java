/*
 * Part of the backend stand-in (see AppServer): trading center — credit bill (ledger), cart and checkout,
 * orders, returns, ratings, shipping addresses.
 */
package appserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TradingApi {

	static void register(AppServer s) {
		// ---- lists (code 1)
		s.route("app/tcuserPersonalData/appMycreditnformation.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(201, "请先登录");
			}
			JSONArray result = new JSONArray();
			List<JSONObject> ledger = of(s, "ledger", u);
			for (int i = ledger.size() - 1; i >= 0; i--) { // newest first
				JSONObject l = ledger.get(i);
				result.put(new JSONObject().put("add_score", num(l.optDouble("change")))
						.put("used_score", num(l.optDouble("balance"))).put("create_time", l.getString("time"))
						.put("remark", l.optString("remark")));
			}
			return AppServer.ok(result);
		});
		s.route("app/tcuserPersonalData/myCartList.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(201, "请先登录");
			}
			JSONArray carts = new JSONArray();
			for (JSONObject c : of(s, "carts", u)) {
				JSONObject g = s.find("goods", "id", c.get("goodsId"));
				if (g == null) {
					continue;
				}
				carts.put(new JSONObject().put("id", c.get("id")).put("goods_id", g.get("id"))
						.put("img_path", g.optString("goodsPreimg")).put("goods_name", g.optString("goodsName"))
						.put("price", num(g.optDouble("goodsCurprice"))).put("quantity", c.get("count"))
						.put("shop_id", g.opt("shopId")));
			}
			return AppServer.ok(new JSONObject().put("tuserCarts", carts));
		});
		s.route("app/tcuserPersonalData/buyOrderList.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(201, "请先登录");
			}
			JSONArray result = new JSONArray();
			for (JSONObject o : of(s, "orders", u)) {
				result.put(orderRow(s, o).put("express_code", "0").put("status", o.get("status").toString())
						.put("order_id", o.get("id")));
			}
			return AppServer.ok(result);
		});
		s.route("app/tcuserPersonalData/buyRetureOrders.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(201, "请先登录");
			}
			JSONArray result = new JSONArray();
			for (JSONObject r : of(s, "returns", u)) {
				JSONObject o = s.find("orders", "id", r.get("orderId"));
				if (o != null) {
					result.put(orderRow(s, o).put("express_code", r.optString("retureNum", "0"))
							.put("status", r.get("status").toString()).put("reture_id", r.get("id")));
				}
			}
			return AppServer.ok(result);
		});
		s.route("app/tcuserPersonalData/addressList.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(201, "请先登录");
			}
			JSONArray result = new JSONArray();
			for (JSONObject a : of(s, "addresses", u)) {
				result.put(new JSONObject().put("receiver", a.getString("name")).put("phone", a.getString("phone"))
						.put("province", region(s, a.get("provinceId"))).put("city", region(s, a.get("cityId")))
						.put("address", a.getString("detail")).put("default_flag", a.getString("isDefault"))
						.put("goods_address_id", a.get("id")));
			}
			return AppServer.ok(result);
		});

		// ---- actions (code 200)
		s.route("scoremall/front/cartMar/app/bulkDele.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(201, "会话失效，请重新登录!");
			}
			List<JSONObject> lines = cartLines(s, u, req.param("carts"));
			if (lines == null || lines.isEmpty()) {
				return AppServer.code(601, "操作商品为空");
			}
			for (JSONObject c : lines) {
				remove(s.list("carts"), c);
			}
			return AppServer.code(200, "");
		});
		s.route("scoremall/front/cartMar/app/settlementGood.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(201, "会话失效，请重新登录!");
			}
			String carts = req.param("carts"), quantitys = req.param("quantitys");
			if (carts == null || carts.isEmpty() || quantitys == null) {
				return AppServer.code(601, "操作商品为空");
			}
			List<JSONObject> lines = cartLines(s, u, carts);
			String[] counts = quantitys.split(",");
			if (lines == null || lines.size() != counts.length) {
				return AppServer.code(602, "购物车商品为空,请尝试刷新页面");
			}
			List<JSONObject> goods = new ArrayList<>();
			int[] qty = new int[counts.length];
			double total = 0;
			for (int i = 0; i < lines.size(); i++) {
				JSONObject g = s.find("goods", "id", lines.get(i).get("goodsId"));
				if (g == null) {
					return AppServer.code(603, "商品为空,请尝试刷新页面！");
				}
				try {
					qty[i] = Integer.parseInt(counts[i].trim());
				} catch (NumberFormatException e) {
					return AppServer.code(601, "操作商品为空");
				}
				if (qty[i] < 1 || g.optInt("stock") < qty[i]) {
					return AppServer.code(607, "库存数量不足,无法购买！");
				}
				goods.add(g);
				total += g.optDouble("goodsCurprice") * qty[i];
			}
			if (u.optDouble("balance") < total) {
				return AppServer.code(605, "余额不足,无法购买！");
			}
			JSONObject address = s.defaultAddress(u);
			if (address == null) {
				return AppServer.code(606, "暂无默认收货地址，请先填写默认收货地址");
			}
			for (int i = 0; i < lines.size(); i++) {
				JSONObject g = goods.get(i);
				double price = g.optDouble("goodsCurprice");
				g.put("stock", g.optInt("stock") - qty[i]).put("saleCount", g.optInt("saleCount") + qty[i]);
				s.move(u, -price * qty[i], "购买" + g.optString("goodsName"));
				JSONObject shop = s.find("shops", "id", g.opt("shopId"));
				JSONObject seller = shop == null ? null : s.find("users", "id", shop.get("userId"));
				if (seller != null) {
					s.move(seller, price * qty[i], "出售" + g.optString("goodsName"));
				}
				s.list("orders").put(new JSONObject().put("id", s.nextId("orders")).put("userId", u.get("id"))
						.put("goodsId", g.get("id")).put("shopId", g.opt("shopId")).put("count", qty[i])
						.put("price", price).put("total", price * qty[i]).put("status", 2)
						.put("time", AppServer.now()).put("addressId", address.get("id")));
				remove(s.list("carts"), lines.get(i));
			}
			return AppServer.code(200, "");
		});
		s.route("scoremall/front/tgoodsorderinfo/app/updateOrder.html", req -> {
			JSONObject o = own(s, req, "orders", req.param("orderId"));
			if (o == null || o.optInt("status") != 3 || !"4".equals(req.param("status"))) {
				return AppServer.code(601, "数据出现错误");
			}
			o.put("status", 4);
			return AppServer.code(200, "");
		});
		s.route("scoremall/front/tgoodsRetureinfo/app/buyRetureAdds.html", req -> {
			JSONObject o = own(s, req, "orders", req.param("retureId"));
			if (o == null || o.optInt("status") != 4) {
				return AppServer.code(601, "数据出现错误");
			}
			JSONArray returns = s.list("returns");
			for (int i = 0; i < returns.length(); i++) {
				JSONObject r = returns.getJSONObject(i);
				if (r.get("orderId").toString().equals(o.get("id").toString()) && r.optInt("status") != 3) {
					return AppServer.code(602, "您已经申请过了！");
				}
			}
			returns.put(new JSONObject().put("id", s.nextId("returns")).put("orderId", o.get("id"))
					.put("userId", o.get("userId")).put("status", 1).put("time", AppServer.now()).put("retureNum", "0"));
			return AppServer.code(200, "");
		});
		s.route("scoremall/front/tgoodsRetureinfo/app/buyUpdateCancelOrders.html", req -> {
			JSONObject r = own(s, req, "returns", req.param("retureId"));
			if (r == null) {
				return AppServer.code(601, "数据出现错误");
			}
			if (r.optInt("status") != 1) {
				return AppServer.code(600, "取消失败");
			}
			r.put("status", 3);
			return AppServer.code(200, "");
		});
		s.route("scoremall/front/tgoodsRetureinfo/app/updateRetureOrderNum.html", req -> {
			JSONObject r = own(s, req, "returns", req.param("retureId"));
			String number = req.param("orderNumber");
			if (r == null) {
				return AppServer.code(601, "数据出现错误");
			}
			if (r.optInt("status") != 1 || number == null || number.trim().isEmpty()) {
				return AppServer.code(600, "保存失败");
			}
			r.put("retureNum", number.trim());
			return AppServer.code(200, "");
		});
		s.route("app/tcuserPersonalData/submitRevice.html", req -> {
			if (s.user(req) == null) {
				return AppServer.code(201, "会话失效，请重新登录!");
			}
			JSONObject o = own(s, req, "orders", req.param("order_id"));
			String score = req.param("score");
			if (o == null || o.optInt("status") != 4 || !o.get("goodsId").toString().equals(req.param("goods_id"))
					|| score == null || !score.matches("[1-5]")) {
				return AppServer.code(600, "商品评价失败");
			}
			s.list("reviews").put(new JSONObject().put("id", s.nextId("reviews")).put("userId", o.get("userId"))
					.put("orderId", o.get("id")).put("goodsId", o.get("goodsId")).put("score", Integer.parseInt(score))
					.put("comment", req.param("p_comment") == null ? "" : req.param("p_comment"))
					.put("time", AppServer.now()));
			return AppServer.code(200, "");
		});
		s.route("scoremall/front/address/app/del.html", req -> {
			JSONObject a = own(s, req, "addresses", req.param("addressId"));
			if (a == null) {
				return AppServer.code(600, "删除地址失败");
			}
			remove(s.list("addresses"), a);
			return AppServer.code(200, "");
		});
		s.route("scoremall/front/address/app/saveOrUpdate.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(201, "账户失效，请重新登录");
			}
			String addressId = req.param("addressId");
			JSONObject a;
			if (addressId == null || addressId.isEmpty()) {
				a = new JSONObject().put("id", s.nextId("addresses")).put("userId", u.get("id")).put("countyId", "0");
			} else {
				a = own(s, req, "addresses", addressId);
			}
			String[] fields = { "receiver", "phone", "address" };
			for (String f : fields) {
				if (req.param(f) == null || req.param(f).trim().isEmpty()) {
					a = null;
				}
			}
			if (a == null || region(s, req.param("province")).isEmpty() || region(s, req.param("city")).isEmpty()) {
				return AppServer.code(600, "添加失败");
			}
			// a user's first default is this address, ticked or not
			JSONObject old = s.defaultAddress(u);
			String isDefault = "1".equals(req.param("isDefault")) || old == null || old == a ? "1" : "0";
			if (isDefault.equals("1")) {
				for (JSONObject other : of(s, "addresses", u)) {
					other.put("isDefault", "0");
				}
			}
			a.put("name", req.param("receiver").trim()).put("phone", req.param("phone").replaceAll("\\s", ""))
					.put("provinceId", req.param("province")).put("cityId", req.param("city"))
					.put("detail", req.param("address").trim()).put("isDefault", isDefault);
			if (s.find("addresses", "id", a.get("id")) == null) {
				s.list("addresses").put(a);
			}
			return AppServer.code(200, "");
		});
	}

	/** The user's records of a list, in list order. */
	private static List<JSONObject> of(AppServer s, String list, JSONObject user) throws Exception {
		List<JSONObject> mine = new ArrayList<>();
		JSONArray a = s.list(list);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (o.get("userId").toString().equals(user.get("id").toString())) {
				mine.add(o);
			}
		}
		return mine;
	}

	/** The record with this id if it belongs to the request's user, else null. */
	private static JSONObject own(AppServer s, AppServer.Req req, String list, String id) throws Exception {
		JSONObject u = s.user(req);
		JSONObject o = id == null || id.isEmpty() ? null : s.find(list, "id", id);
		return u == null || o == null || !o.get("userId").toString().equals(u.get("id").toString()) ? null : o;
	}

	/** The user's cart lines for comma-joined ids, in that order; null if an id is not one of them. */
	private static List<JSONObject> cartLines(AppServer s, JSONObject user, String ids) throws Exception {
		List<JSONObject> lines = new ArrayList<>();
		if (ids == null || ids.isEmpty()) {
			return lines;
		}
		for (String id : ids.split(",")) {
			JSONObject c = s.find("carts", "id", id.trim());
			if (c == null || !c.get("userId").toString().equals(user.get("id").toString())) {
				return null;
			}
			lines.add(c);
		}
		return lines;
	}

	/** The goods and shop fields that the order and return rows share. */
	private static JSONObject orderRow(AppServer s, JSONObject o) throws Exception {
		JSONObject g = s.find("goods", "id", o.get("goodsId"));
		JSONObject shop = s.find("shops", "id", o.opt("shopId"));
		return new JSONObject().put("goods_name", (g == null ? o : g).optString("goodsName"))
				.put("goods_price", num(o.optDouble("price"))).put("count", o.get("count").toString())
				.put("shop_name", shop == null ? "" : shop.optString("shop_name"));
	}

	/** The name of a region id ("regions" holds the app's AddressData ids), or "" if unknown. */
	private static String region(AppServer s, Object id) throws Exception {
		JSONObject r = s.find("regions", "id", id);
		return r == null ? "" : r.getString("name");
	}

	private static void remove(JSONArray list, JSONObject o) {
		for (int i = 0; i < list.length(); i++) {
			if (list.opt(i) == o) {
				list.remove(i);
				return;
			}
		}
	}

	/** A whole number without ".0" (the app parses these with Integer.parseInt). */
	static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}
}
