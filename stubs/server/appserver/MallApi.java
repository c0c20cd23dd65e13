/*
 * Part of the backend stand-in (see AppServer): the mall. Home goods and ads, goods details, add to cart,
 * buy now, and the five lists (new, special sale, hot, recommended goods, recommended shops), all computed
 * from "goods", "shops" and "ads".
 */
package appserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MallApi {

	/** How many rows a list screen gets. */
	private static final int LIST_SIZE = 6;

	static void register(AppServer s) {
		s.route("crowdfunding/app/appGoodAndAppAdvertisement.html", req -> {
			JSONArray ads = new JSONArray();
			for (int i = 0; i < s.list("ads").length(); i++) {
				JSONObject a = s.list("ads").getJSONObject(i);
				ads.put(new JSONObject().put("id", a.get("id")).put("title", a.optString("title"))
						.put("contentFileIds", a.optString("contentFileIds")));
			}
			JSONArray xhList = new JSONArray();
			List<JSONObject> goods = onSale(s);
			goods.sort(Comparator.comparing((JSONObject g) -> g.optString("createTime")).reversed());
			for (JSONObject g : goods) {
				xhList.put(new JSONObject().put("goodsId", g.get("id").toString()).put("goodsName", g.optString("goodsName"))
						.put("goodsCurprice", g.optInt("goodsCurprice")).put("goodsOrigprice", g.optInt("goodsPreprice"))
						.put("goodsCount", g.optInt("stock")).put("saleCount", g.optInt("saleCount"))
						.put("goodsPreimg", g.optString("goodsPreimg")).put("goodsCode", goodsCode(g))
						.put("isVirtualgoods", g.optString("isVirtualgoods", "1")).put("deliveryTime", "3"));
			}
			return AppServer.ok(new JSONObject().put("advertisements", ads).put("xhList", xhList));
		});

		s.route("scoremall/goods/app/goodDetails.html", req -> {
			JSONObject g = s.find("goods", "id", req.param("goodsId"));
			if (g == null) {
				return AppServer.code(4, "商品不存在");
			}
			JSONObject appGood = new JSONObject().put("goodsName", g.optString("goodsName"))
					.put("goodsCurprice", g.optInt("goodsCurprice")).put("goodsOrigprice", g.optInt("goodsPreprice"))
					.put("goodsCount", g.optInt("stock")).put("goodsRemark", g.optString("goodsRemark"))
					.put("isVirtualgoods", g.optString("isVirtualgoods", "1")).put("deliveryTime", "3");
			JSONArray goodFile = new JSONArray();
			JSONArray pics = g.optJSONArray("pics");
			for (int i = 0; pics != null && i < pics.length(); i++) {
				goodFile.put(new JSONObject().put("fileId", pics.getJSONObject(i).optString("fileId"))
						.put("showType", pics.getJSONObject(i).optString("showType")));
			}
			JSONObject shop = s.find("shops", "id", g.opt("shopId"));
			JSONObject tuserShop = shop == null ? new JSONObject() : shopJson(shop);
			return AppServer.ok(new JSONObject().put("appGood", appGood).put("goodFile", goodFile).put("tuserShop", tuserShop));
		});

		s.route("scoremall/front/cartMar/app/addCarts.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(3, "登陆超时");
			}
			JSONObject g = s.find("goods", "id", req.param("goodsId"));
			if (g == null) {
				return AppServer.code(4, "商品不存在");
			}
			if (isOwner(s, u, g)) {
				return AppServer.code(600, "自己的商品");
			}
			int count = count(req);
			if (count <= 0) {
				return AppServer.code(2, "数量不对");
			}
			JSONObject line = null;
			JSONArray carts = s.list("carts");
			for (int i = 0; i < carts.length(); i++) {
				JSONObject c = carts.getJSONObject(i);
				if (c.get("userId").toString().equals(u.get("id").toString())
						&& c.get("goodsId").toString().equals(g.get("id").toString())) {
					line = c;
				}
			}
			int total = count + (line == null ? 0 : line.optInt("count"));
			if (total > g.optInt("stock")) {
				return AppServer.code(601, "库存不足");
			}
			if (line == null) {
				carts.put(new JSONObject().put("id", s.nextId("carts")).put("userId", u.get("id")).put("goodsId", g.get("id"))
						.put("count", total));
			} else {
				line.put("count", total);
			}
			return AppServer.ok(null);
		});

		s.route("scoremall/goods/app/buyGoods.html", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return AppServer.code(3, "登陆超时");
			}
			JSONObject g = s.find("goods", "id", req.param("goodsId"));
			int count = count(req);
			if (g == null || count <= 0) {
				return AppServer.code(0, "购买失败");
			}
			if (isOwner(s, u, g)) {
				return AppServer.code(600, "自己的商品");
			}
			if (count > g.optInt("stock")) {
				return AppServer.code(6, "库存不足");
			}
			int price = g.optInt("goodsCurprice");
			int total = price * count;
			if (u.optDouble("balance", 0) < total) {
				return AppServer.code(4, "余额不足");
			}
			JSONObject address = s.defaultAddress(u);
			if (address == null) {
				return AppServer.code(5, "暂无默认收货地址");
			}
			JSONObject shop = s.find("shops", "id", g.opt("shopId"));
			s.move(u, -total, "购买" + g.optString("goodsName"));
			JSONObject seller = shop == null ? null : s.find("users", "id", shop.get("userId"));
			if (seller != null) {
				s.move(seller, total, "出售" + g.optString("goodsName"));
			}
			g.put("stock", g.optInt("stock") - count).put("saleCount", g.optInt("saleCount") + count);
			s.list("orders").put(new JSONObject().put("id", s.nextId("orders")).put("userId", u.get("id"))
					.put("goodsId", g.get("id")).put("shopId", g.opt("shopId")).put("count", count).put("price", price)
					.put("total", total).put("status", 2).put("time", AppServer.now()).put("addressId", address.get("id")));
			return AppServer.ok(null);
		});

		// New goods: the newest first.
		s.route("scoremall/app/newGoodList.html", req -> goodsList(s, Comparator.comparing(
				(JSONObject g) -> g.optString("createTime")).reversed(), false));
		// Special sale: goods priced below their earlier price, the deepest cut first.
		s.route("scoremall/app/specialSellGoodList.html", req -> {
			List<JSONObject> sale = new ArrayList<>();
			for (JSONObject g : onSale(s)) {
				if (g.optInt("goodsPreprice") > g.optInt("goodsCurprice") && g.optInt("goodsCurprice") > 0) {
					sale.add(g);
				}
			}
			sale.sort(Comparator.comparingDouble(g -> g.optDouble("goodsCurprice") / g.optDouble("goodsPreprice")));
			return listJson(sale, true);
		});
		// Hot: the most sold first.
		s.route("scoremall/app/hotSellGoodList.html", req -> goodsList(s, Comparator.comparingInt(
				(JSONObject g) -> g.optInt("saleCount")).reversed(), false));
		// Recommended goods: each shop's best seller, in stock, the most sold first.
		s.route("scoremall/app/recommendGoodList.html", req -> {
			Map<Object, JSONObject> best = new HashMap<>();
			for (JSONObject g : onSale(s)) {
				JSONObject b = best.get(g.opt("shopId").toString());
				if (g.optInt("stock") > 0 && (b == null || g.optInt("saleCount") > b.optInt("saleCount"))) {
					best.put(g.opt("shopId").toString(), g);
				}
			}
			List<JSONObject> list = new ArrayList<>(best.values());
			list.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("saleCount")).reversed());
			return listJson(list, false);
		});
		// Recommended shops: the shops whose goods sold the most first.
		s.route("scoremall/app/recommendShopList.html", req -> {
			List<JSONObject> shops = new ArrayList<>();
			Map<String, Integer> sold = new HashMap<>();
			for (int i = 0; i < s.list("shops").length(); i++) {
				shops.add(s.list("shops").getJSONObject(i));
			}
			for (JSONObject g : onSale(s)) {
				sold.merge(g.opt("shopId").toString(), g.optInt("saleCount"), Integer::sum);
			}
			shops.sort(Comparator.comparingInt((JSONObject sh) -> sold.getOrDefault(String.valueOf(sh.opt("id")), 0)).reversed());
			JSONArray a = new JSONArray();
			for (JSONObject sh : shops) {
				a.put(shopJson(sh));
			}
			return AppServer.ok(new JSONObject().put("recommendShopsList", a));
		});
	}

	/** Goods on sale (state "1"). */
	private static List<JSONObject> onSale(AppServer s) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < s.list("goods").length(); i++) {
			JSONObject g = s.list("goods").getJSONObject(i);
			if ("1".equals(g.optString("state"))) {
				list.add(g);
			}
		}
		return list;
	}

	private static JSONObject goodsList(AppServer s, Comparator<JSONObject> order, boolean sale) throws Exception {
		List<JSONObject> list = onSale(s);
		list.sort(order);
		return listJson(list, sale);
	}

	/**
	 * The goodsList answer, at most LIST_SIZE rows. The special-sale cell shows goodsOrigprice as the price and
	 * strikes through goodsCurprice, so there (sale) goodsOrigprice carries the price paid and goodsCurprice the
	 * earlier price.
	 */
	private static JSONObject listJson(List<JSONObject> list, boolean sale) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; i < list.size() && i < LIST_SIZE; i++) {
			JSONObject g = list.get(i);
			int cur = g.optInt("goodsCurprice"), pre = g.optInt("goodsPreprice");
			JSONArray files = new JSONArray();
			JSONArray pics = g.optJSONArray("pics");
			for (int j = 0; pics != null && j < pics.length(); j++) {
				files.put(new JSONObject().put("fileId", pics.getJSONObject(j).optString("fileId"))
						.put("showType", pics.getJSONObject(j).optString("showType")).put("isFirstImg", j == 0 ? "1" : "0"));
			}
			a.put(new JSONObject().put("goodsId", g.get("id").toString()).put("goodsName", g.optString("goodsName"))
					.put("goodsCurprice", sale ? pre : cur).put("goodsOrigprice", sale ? cur : pre)
					.put("goodsPreimg", g.optString("goodsPreimg")).put("sellCount", g.optInt("saleCount"))
					.put("appGoodsFileList", files));
		}
		return AppServer.ok(new JSONObject().put("goodsList", a));
	}

	private static JSONObject shopJson(JSONObject shop) throws Exception {
		return new JSONObject().put("shopName", shop.optString("shop_name")).put("shop_logo", shop.optString("shop_logo"))
				.put("phone", shop.optString("phone")).put("qq", shop.optString("qq"));
	}

	private static boolean isOwner(AppServer s, JSONObject u, JSONObject g) throws Exception {
		JSONObject shop = s.find("shops", "id", g.opt("shopId"));
		return shop != null && shop.get("userId").toString().equals(u.get("id").toString());
	}

	/** The count parameter, or 0 when it is missing or not a number. */
	private static int count(AppServer.Req req) {
		try {
			return Integer.parseInt(req.param("count"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String goodsCode(JSONObject g) throws Exception {
		return String.format("G%04d", g.getInt("id"));
	}
}
