// Replacement of the app's backend: the maker's guidance from the seed file: the
// help for a weighing that found no scale, the label groups of a weighing, the recommended experts,
// the balance test's reminder, the scale guide and the body-index guide.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * The help texts (seed table help) are chosen by the scale's kind (attendMode: 1 Bluetooth,
 * 2 Wi-Fi). The label groups (labelsGroups) are shown with the choice and note that the user kept
 * for the weighing (table labels, which labelUrl/upload writes). The experts (experts) are the
 * maker's accounts: each becomes a user with its main role once, so that it can be followed and
 * its profile opened like any other user's. The reminder of a user whose scales do not test balance
 * (balanceRemind) and the scale guide's pages by the guide's type (scaleGuides) name their pictures
 * in stubs/backend/files.
 */
class Guides {

    private final Store store;

    Guides(Store store) {
        this.store = store;
    }

    void register() {
        for (JSONObject expert : store.where("experts", e -> e.optLong("userId") == 0)) {
            JSONObject user = store.insert("users", obj("userType", 0, "register_time", Server.now(), "synopsis", expert.optString("desc")));
            JSONObject role = store.insert("roles", obj("owner", user.optLong("id"), "role_name", expert.optString("name"),
                    "head_protail_url", expert.optString("headUrl"), "sex", expert.optInt("sex"), "infos", new JSONArray()));
            put(user, "role_id", role.optLong("id"));
            put(expert, "userId", user.optLong("id"));
        }

        Server.on(r -> {
            JSONObject help = store.first("help", h -> h.optInt("attendMode") == r.num("attendMode"));
            help = help != null ? help : store.first("help", h -> true);
            String point = help == null ? "" : help.optString("pointInfo");
            return obj("showPoint", point.isEmpty() ? 0 : 1, "pointInfo", point, "info", help == null ? new JSONArray() : help.optJSONArray("info"));
        }, "device/getHelpInfo");

        Server.on(this::labels, "labelUrl/getLabels");
        Server.on(this::indexGuide, "tip/getQuotas");

        Server.files.put("balance-remind.png", Server.resource("files/balance-remind.png"));
        Server.files.put("scale-guide.png", Server.resource("files/scale-guide.png"));
        Server.on(r -> {
            JSONObject page = store.first("balanceRemind", x -> true);
            return obj("messages", page.optJSONArray("messages"), "shoppingMessage", page.optString("shoppingMessage"),
                    "imageUrl", Server.address() + page.optString("image"));
        }, "balanceAbility/remindPage");
        Server.on(r -> {
            JSONObject guide = store.first("scaleGuides", g -> g.optInt("type") == r.num("type"));
            if (guide == null) {
                throw new Fail(9005, "该引导不存在");
            }
            JSONArray tabs = new JSONArray();
            for (int i = 0; i < guide.optJSONArray("tabs").length(); i++) {
                JSONObject tab = Store.copy(guide.optJSONArray("tabs").optJSONObject(i));
                tabs.put(put(tab, "image", Server.address() + tab.optString("image")));
            }
            return obj("title", guide.optString("title"), "tabs", tabs, "button", guide.optJSONObject("button"));
        }, "guide/getTab");

        Server.on(r -> {
            JSONArray experts = new JSONArray();
            int page = Math.max(1, r.num("currentPage"));
            // one page holds them all
            if (page == 1) {
                for (JSONObject e : store.where("experts", e -> e.optLong("userId") != r.user)) {
                    long id = e.optLong("userId");
                    boolean follows = store.first("follows", f -> f.optLong("from") == r.user && f.optLong("to") == id) != null;
                    experts.put(obj("id", id, "userId", id, "name", e.optString("name"), "headUrl", e.optString("headUrl"),
                            "desc", e.optString("desc"), "sex", e.optInt("sex"), "userType", 1, "relationship", follows ? 1 : 0,
                            "followerCount", store.where("follows", f -> f.optLong("to") == id).size()));
                }
            }
            return obj("recordList", experts, "pageCount", 1, "currentPage", page);
        }, "follow/getRecommendExpertList");
    }

    /**
     * The body-index guide: its introduction (the seed row with a label) and its pages, in the
     * order that GuidanceExplainController lays a weighing's analysis onto them (indexGuide), with
     * the member's count of weighings.
     */
    private Object indexGuide(Req r) throws Server.Fail {
        long role = Server.accounts.role(r, r.lng("roleId")).optLong("id");
        JSONObject guide = obj("detail", new JSONArray(), "quotasNum",
                store.where("bodyIndex", b -> b.optLong("role_id") == role && b.optInt("abnormal_flag") == 0).size());
        for (JSONObject page : store.where("indexGuide", x -> true)) {
            JSONObject shown = put(Store.copy(page), "imgUrl", Server.address() + page.optString("imgUrl"));
            if (page.has("label")) {
                put(guide, "introduction", shown);
            } else {
                guide.optJSONArray("detail").put(shown);
            }
        }
        return guide;
    }

    /** The label groups, each with the labels (and second-level labels) kept for the weighing. */
    private Object labels(Req r) {
        long index = r.lng("bodyIndexId");
        JSONObject kept = store.first("labels", x -> x.optLong("bodyIndexId") == index);
        JSONArray groups = new JSONArray();
        for (JSONObject group : store.where("labelsGroups", x -> true)) {
            JSONObject g = Store.copy(group);
            put(g, "oneLevelSelectedKey", "");
            put(g, "twoLevelSelectedKey", "");
            JSONArray chosen = kept == null ? new JSONArray() : kept.optJSONArray("labels");
            for (int i = 0; chosen != null && i < chosen.length(); i++) {
                JSONObject c = chosen.optJSONObject(i);
                if (c != null && c.optString("oneLevelTitleKey").equals(g.optString("oneLevelTitleKey"))) {
                    put(g, "oneLevelSelectedKey", c.optString("oneLevelSelectedKey"));
                    put(g, "twoLevelSelectedKey", c.optString("twoLevelSelectedKey"));
                }
            }
            groups.put(g);
        }
        return obj("showReports", groups, "notShowReports", new JSONArray(), "bodyIndexId", index,
                "labelDefault", obj("wordColor", "#333333", "backgroundColor", "#F2F2F2", "record", kept == null ? "" : kept.optString("record")));
    }
}
