// Replacement of the app's backend: the authorisation server for outside apps.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * Outside apps registered in the seed's "oauthClients" (clientId, clientSecret, name, icon, tips
 * and the scope that they may ask for: key to description, the keys being the weighing fields
 * w1..w14 that AuthWeightUtils sends back) ask the signed-in user for access on AuthAct. The user's
 * approval stores a grant {owner, clientId, scope, tokens, bindTime, expiry} and hands the outside
 * app its tokens; with its access token the outside app asks for a weighing. The user lists the
 * grants and revokes one in the account settings. The refusals carry the codes of AuthWeightUtils.
 */
class Grants {

    static final int NO_ACCESS = 6996, TOKEN_MISSING = 6997, TOKEN_OTHER_USER = 6998, TOKEN_INVALID = 6999;
    /** How long an access token lasts, in seconds (30 days). */
    private static final long LIFETIME = 30L * 86400;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Grants(Store store) {
        this.store = store;
    }

    void register() {
        Server.on(r -> {
            JSONObject c = client(r.str("clientId", ""));
            return obj("clientName", c.optString("name"), "clientIconUri", c.optString("icon"),
                    "scope", c.optJSONObject("scope").toString(), "tips", c.optString("tips"));
        }, "oauth/authorize");
        Server.on(this::token, "oauth/token");
        Server.on(this::scaleScope, "oauth/resource/getScaleScope");
        Server.on(r -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : store.where("oauthGrants", g -> g.optLong("owner") == r.user)) {
                JSONObject c = store.first("oauthClients", x -> x.optString("clientId").equals(g.optString("clientId")));
                if (c != null) {
                    list.put(obj("clientId", g.optString("clientId"), "icon", c.optString("icon"), "name", c.optString("name"),
                            "bindTimeStamp", g.optLong("bindTime"), "tips", c.optString("tips"),
                            "scope", described(c, g.optString("scope")).toString()));
                }
            }
            return obj("list", list);
        }, "oauth/resource/getBindList");
        Server.on(r -> {
            String clientId = r.str("clientId", "");
            if (store.delete("oauthGrants", g -> g.optLong("owner") == r.user && g.optString("clientId").equals(clientId)) == 0) {
                throw new Fail(9764, "未授权该应用");
            }
            return null;
        }, "oauth/resource/unBind");
        // whether the user let the outside app (code: its clientId) have the weighing, and which fields (w1 -> 1)
        Server.on(r -> {
            JSONObject c = client(r.str("code", ""));
            JSONObject g = grant(r.user, c.optString("clientId"));
            JSONArray fields = new JSONArray();
            for (String key : g == null ? new String[0] : g.optString("scope").split(" ")) {
                if (key.matches("w\\d+")) {
                    fields.put(Integer.parseInt(key.substring(1)));
                }
            }
            return obj("type", r.str("type", ""), "onoff", g == null ? "0" : "1", "value", fields);
        }, "thirdParty/checkAuth");
    }

    private JSONObject client(String clientId) throws Fail {
        JSONObject c = store.first("oauthClients", x -> x.optString("clientId").equals(clientId));
        if (c == null) {
            throw new Fail(NO_ACCESS, "该应用未登记，不能访问");
        }
        return c;
    }

    private JSONObject grant(long user, String clientId) {
        return store.first("oauthGrants", g -> g.optLong("owner") == user && g.optString("clientId").equals(clientId));
    }

    /** The user's approval on AuthAct: the client's own id and secret, the scope approved; a new grant replaces an older one. */
    private Object token(Req r) throws Fail {
        Server.accounts.user(r);
        JSONObject c = client(r.str("clientId", ""));
        if (!c.optString("clientSecret").equals(r.str("clientSecret", ""))) {
            throw new Fail(NO_ACCESS, "应用密钥不正确");
        }
        StringBuilder scope = new StringBuilder();
        for (String key : r.str("scope", "").split(" ")) {
            if (c.optJSONObject("scope").has(key)) {
                scope.append(scope.length() > 0 ? " " : "").append(key);
            }
        }
        if (scope.length() == 0) {
            throw new Fail(NO_ACCESS, "没有可授权的数据");
        }
        store.delete("oauthGrants", g -> g.optLong("owner") == r.user && g.optString("clientId").equals(c.optString("clientId")));
        JSONObject g = store.insert("oauthGrants", obj("owner", r.user, "clientId", c.optString("clientId"),
                "scope", scope.toString(), "accessToken", secret(), "refreshToken", secret(),
                "bindTime", Server.now(), "expires", Server.now() + LIFETIME));
        return obj("access_token", g.optString("accessToken"), "refresh_token", g.optString("refreshToken"),
                "token_type", "bearer", "expires_in", LIFETIME);
    }

    /** The fields that the outside app's access token lets it have from the user's weighing, and its name. */
    private Object scaleScope(Req r) throws Fail {
        String token = r.str("accessToken", "");
        if (token.isEmpty()) {
            throw new Fail(TOKEN_MISSING, "缺少访问令牌");
        }
        JSONObject g = store.first("oauthGrants", x -> x.optString("accessToken").equals(token));
        if (g == null || g.optLong("expires") < Server.now()) {
            throw new Fail(TOKEN_INVALID, "访问令牌无效或已过期");
        }
        if (g.optLong("owner") != r.user) {
            throw new Fail(TOKEN_OTHER_USER, "访问令牌不属于当前账号");
        }
        JSONObject c = store.first("oauthClients", x -> x.optString("clientId").equals(g.optString("clientId")));
        if (c == null) {
            throw new Fail(NO_ACCESS, "该应用未登记，不能访问");
        }
        return obj("scope", g.optString("scope"), "name", c.optString("name"));
    }

    /** The granted keys with the client's descriptions of them. */
    private static JSONObject described(JSONObject client, String scope) {
        JSONObject out = new JSONObject();
        for (String key : scope.split(" ")) {
            if (client.optJSONObject("scope").has(key)) {
                put(out, key, client.optJSONObject("scope").optString(key));
            }
        }
        return out;
    }

    private String secret() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
