// Replacement of the app's backend: the sale items of the seed file, the orders
// made for them and their payments (which stay unpaid), the membership that paid orders would grant,
// the member recipes and the shop's help dialogue.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * A sale (seed table shopSales) is found by its type and view, or by its linkId; its "info" is what
 * the sale page and the pay dialog show, and its "rights" are the member rights that it sells for
 * each item's days. An order keeps the item and the price worked out here from the item (not the
 * price the app sends). A payment asks the channel for nothing: its parameters go to the app's
 * WeChat and Alipay stand-ins, which answer unpaid, and no request here marks an order paid. So
 * the rights and the membership, worked out from the user's paid orders, stay off.
 */
class Shop {

    /** How long an order waits for its payment (seconds). */
    private static final long ORDER_WINDOW = 30 * 60;
    /** This replacement's own names at the payment channels. */
    private static final String WX_APP = "elneria-wx", WX_MERCHANT = "elneria-shop", ALI_APP = "elneria-ali";

    private final Store store;

    Shop(Store store) {
        this.store = store;
    }

    void register() {
        for (JSONObject sale : store.where("shopSales", s -> !s.optString("page").isEmpty())) {
            Server.serveFile("shop/" + sale.optString("page"));
        }
        Server.on(r -> {
            JSONObject sale = store.first("shopSales", s -> s.optInt("type") == r.num("type") && s.optInt("view") == r.num("view"));
            return obj("linkId", sale == null ? "" : sale.optString("linkId"));
        }, "campSell/getSaleLinkId");
        Server.on(r -> {
            JSONObject sale = sale(r.str("linkId", ""));
            return obj("nowDate", time(Server.now()), "uuid", Server.md5(r.user + ":" + sale.optString("linkId")), "mark", 0,
                    "share", sale.optJSONObject("share"), "info", sale.optJSONArray("info"));
        }, "campSell/findSellById");

        Server.on(this::newOrder, "campOrder/generateGoodsOrder");
        Server.on(r -> wxPay(order(r, "goodsOrderId")), "campOrder/generateWeiXinOrder");
        Server.on(r -> aliPay(order(r, "orderId")), "aliPay/getCampAliOrderParam");
        Server.on(r -> {
            JSONObject order = order(r, "orderId");
            return obj("orderId", order.optString("orderId"), "trade_state", order.optString("state"));
        }, "elneria/getOrderInfo");
        Server.on(r -> {
            JSONObject order = order(r, "orderId");
            // 0 waits for its payment, 1 paid, 2 closed (its time ran out unpaid)
            int status = paid(order) ? 1 : Server.now() < order.optLong("endTime") ? 0 : 2;
            return obj("orderId", order.optString("orderId"), "trade_state", order.optString("state"), "status", status,
                    "currentPrice", order.optDouble("price"), "nowDate", time(Server.now()), "endTime", time(order.optLong("endTime")));
        }, "aliPay/queryCampAliOrderInfo");
        Server.on(r -> {
            JSONObject order = order(r, "orderId");
            return obj("beginTime", "" + Math.min(Server.now(), order.optLong("endTime")), "endTime", "" + order.optLong("endTime"));
        }, "campOrder/getOrderValidTime");

        Server.on(r -> {
            JSONArray now = rights(r, true);
            long end = 0;
            for (int i = 0; i < now.length(); i++) {
                end = Math.max(end, now.optJSONObject(i).optLong("endTime"));
            }
            return obj("member", now.length() > 0, "endTime", end);
        }, "members");
        Server.on(r -> obj("userId", r.user, "effectivePermissions", rights(r, true), "expiredPermissions", rights(r, false)),
                "userPermissions");
        Server.on(r -> {
            int type = r.num("type");
            boolean has = false;
            for (JSONObject right : list(rights(r, true))) {
                has |= right.optInt("type") == type;
            }
            JSONObject sale = store.first("shopSales", s -> contains(s.optJSONArray("rights"), type));
            return obj("permission", has, "url", sale == null ? "" : Server.address() + "files/shop/" + sale.optString("page"));
        }, "members/getPermissionInfoByType");

        // the member recipes of the day; the recipe questions are answered on the Flutter pages,
        // which are not here, so no user has answered them
        Server.whole(r -> obj("answer", false, "date", r.str("date", ""), "recipes", Store.list(store.where("memberRecipes", x -> true))),
                "diet/recipe/getRecipeList");
        Server.whole(r -> obj("questions", Store.list(store.where("memberQuestions", x -> true))), "recipe/getQuestion");

        Server.on(this::pinbao, "pinbaoHelp/get");
    }

    private JSONObject sale(String linkId) throws Fail {
        JSONObject sale = store.first("shopSales", s -> s.optString("linkId").equals(linkId));
        if (sale == null) {
            throw new Fail(9031, "该商品已下架");
        }
        return sale;
    }

    /** The item's price as the sale shows it: the member price when the sale's offer is hit. */
    private static double price(JSONObject item, boolean hit) {
        String price = hit ? item.optString("price") : item.optInt("limited") == 1 ? item.optString("especialPrice") : item.optString("originPrice");
        return Double.parseDouble(price);
    }

    /** An order for the item (goodsId) of the sale (linkId); the answer is the order's id. */
    private Object newOrder(Req r) throws Fail {
        JSONObject sale = sale(r.str("linkId", ""));
        JSONObject info = sale.optJSONArray("info").optJSONObject(0);
        JSONObject item = null;
        for (JSONObject x : list(info.optJSONArray("classes"))) {
            item = x.optLong("classId") == r.lng("goodsId") ? x : item;
        }
        if (item == null) {
            throw new Fail(9032, "该商品不存在");
        }
        long now = Server.now();
        JSONObject order = store.insert("shopOrders", obj("user", r.user, "roleId", r.lng("roleId"), "linkId", sale.optString("linkId"),
                "goodsId", item.optLong("classId"), "className", item.optString("className"), "days", item.optInt("days"),
                "rights", sale.optJSONArray("rights"), "price", price(item, info.optBoolean("memberActivityHit")),
                "state", "NOTPAY", "time", now, "endTime", now + ORDER_WINDOW));
        put(order, "orderId", "" + order.optLong("id"));
        return order.optString("orderId");
    }

    private JSONObject order(Req r, String key) throws Fail {
        String id = r.str(key, "");
        JSONObject order = store.first("shopOrders", o -> o.optString("orderId").equals(id) && o.optLong("user") == r.user);
        if (order == null) {
            throw new Fail(9033, "订单不存在");
        }
        return order;
    }

    private static boolean paid(JSONObject order) {
        return "SUCCESS".equals(order.optString("state"));
    }

    /** A payment of the order; a paid or closed order takes none. */
    private JSONObject payment(JSONObject order, String channel) throws Fail {
        if (paid(order) || Server.now() >= order.optLong("endTime")) {
            throw new Fail(9034, "订单已支付或已关闭");
        }
        return store.insert("shopPayments", obj("orderId", order.optString("orderId"), "channel", channel,
                "amount", order.optDouble("price"), "time", Server.now()));
    }

    /** The parameters of a WeChat app payment, signed over their sorted fields. */
    private Object wxPay(JSONObject order) throws Fail {
        JSONObject pay = payment(order, "wx");
        String nonce = Server.md5(pay.optLong("id") + ":" + pay.optLong("time")).substring(0, 16);
        JSONObject params = obj("appid", WX_APP, "partnerid", WX_MERCHANT, "prepayid", "wx" + pay.optLong("id"),
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", pay.optLong("time"));
        StringBuilder signed = new StringBuilder();
        for (String key : new java.util.TreeSet<>(java.util.Arrays.asList("appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"))) {
            signed.append(key).append('=').append(params.opt(key)).append('&');
        }
        put(params, "sign", Server.md5(signed.toString()));
        return put(params, "elneriaPaymentId", "" + pay.optLong("id"));
    }

    /** The order string of an Alipay app payment. */
    private Object aliPay(JSONObject order) throws Fail {
        JSONObject pay = payment(order, "alipay");
        JSONObject biz = obj("out_trade_no", order.optString("orderId"), "total_amount", String.format("%.2f", order.optDouble("price")),
                "subject", order.optString("className"));
        String text;
        try {
            text = "app_id=" + ALI_APP + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8") + "&method=alipay.trade.app.pay";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return obj("orderString", text + "&sign=" + Server.md5(text), "elneriaPaymentId", "" + pay.optLong("id"));
    }

    /** The rights that the user's paid orders grant, in force (now) or run out. */
    private JSONArray rights(Req r, boolean inForce) {
        JSONArray found = new JSONArray();
        for (JSONObject order : store.where("shopOrders", o -> o.optLong("user") == r.user && paid(o))) {
            long start = order.optLong("paidTime"), end = start + order.optInt("days") * 86400L;
            for (int i = 0; i < order.optJSONArray("rights").length(); i++) {
                if ((Server.now() <= end) == inForce) {
                    int type = order.optJSONArray("rights").optInt(i);
                    found.put(obj("permissionId", type, "type", type, "permissionName", order.optString("className"),
                            "availableTimes", 0, "startTime", start, "endTime", end));
                }
            }
        }
        return found;
    }

    /**
     * The shop's help (seed table pinbao): a tree of questions. reqId names a question; the answer
     * is its reply (type 1 a text, 2 a picture, 3 a link) and the questions that follow it.
     */
    private Object pinbao(Req r) throws Fail {
        int id = r.num("reqId");
        JSONObject node = store.first("pinbao", p -> p.optInt("id") == id);
        if (node == null) {
            throw new Fail(9035, "没有该问题");
        }
        JSONArray next = new JSONArray();
        for (int i = 0; i < node.optJSONArray("next").length(); i++) {
            int n = node.optJSONArray("next").optInt(i);
            JSONObject q = store.first("pinbao", p -> p.optInt("id") == n);
            if (q != null) {
                next.put(obj("id", n, "content", q.optString("question")));
            }
        }
        return obj("pinbao", node.optJSONArray("reply"), "users", next);
    }

    private static boolean contains(JSONArray a, int value) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            rows.add(a.optJSONObject(i));
        }
        return rows;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
