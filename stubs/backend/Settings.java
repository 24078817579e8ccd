// Replacement of the app's backend: the settings of the "me" tab (lab switches,
// the e-mail check, skins, app upgrades) and the entries, lab features and skins of the seed file.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * The user's switches are kept on the user as the app sets them and given back in the fields that
 * it reads. The entries of the "me" tab (seed table memberMenu, with their notes until the user has
 * seen them), the lab's features (labFunctions, labPage; the balance feature with its plan, whose
 * picture Guides serves) and the skins (themeSkins) come from the seed file; the skin that the user
 * chose is kept on the user and its files are served from stubs/backend/skin (a skin's folder as
 * the zip that the app unpacks). App releases are the maker's: there are none here.
 */
class Settings {

    /** The lab features (functionId) that a switch request turns on and off. */
    private static final int REPORT = 3, DOCTOR = 4, INTELLIGENT = 6, NEW_INDEX = 7;

    private final Store store;

    Settings(Store store) {
        this.store = store;
    }

    void register() {
        Server.on(this::menu, "function/functionMsg", "function/functionList");
        Server.on(r -> {
            store.delete("memberMenuSeen", x -> x.optLong("user") == r.user && x.optInt("singleType") == r.num("singleType")
                    && x.optInt("msgType") == r.num("msgType"));
            store.insert("memberMenuSeen", obj("user", r.user, "singleType", r.num("singleType"), "msgType", r.num("msgType")));
            return null;
        }, "function/updateFunctionMsg");
        Server.on(this::labList, "laboratory/functionLaboratory");
        Server.on(this::labDetail, "laboratory/functionLaboratoryDetail");
        Server.on(this::labPlan, "laboratory/alkaidPlanDetail");
        Server.on(this::labPlanIndex, "laboratory/alkaidPlanIndexDetail");
        Server.on(r -> setSwitch(r, REPORT, r.num("status")), "ir/updateSwitchStatus");
        Server.on(r -> obj("status", switches(r).optInt("" + REPORT)), "ir/getSwitchStatus");
        Server.on(r -> setSwitch(r, DOCTOR, r.num("status")), "check/docterStatusUpdate");
        Server.on(r -> setSwitch(r, INTELLIGENT, r.num("intelligentPre")), "intelligentpre/insertUpdateStatus");
        Server.on(r -> setSwitch(r, NEW_INDEX, r.num("status")), "newIndex/updateSwitch");

        Server.on(this::sendEmail, "email/send");
        Server.open(this::verifyEmail, "email/verify");
        Server.links.add("email/verify");
        Server.on(r -> obj("status", Server.accounts.user(r).optBoolean("emailVerified")), "email/getVerifyStatus");

        for (JSONObject skin : store.where("themeSkins", x -> true)) {
            Server.serveFile("skin/" + skin.optString("cover"));
            Server.serveFile("skin/" + skin.optString("detail"));
            if (!skin.optString("folder").isEmpty()) {
                Server.files.put("skin/" + skin.optString("folder") + ".zip", zip(skin));
            }
        }
        Server.on(r -> {
            long chosen = Server.accounts.user(r).optLong("themeId");
            JSONArray skins = new JSONArray();
            for (JSONObject skin : store.where("themeSkins", x -> true)) {
                skins.put(obj("themeId", skin.optLong("themeId"), "themeVersion", skin.optInt("themeVersion"), "themeName", skin.optString("themeName"),
                        "authorName", skin.optString("authorName"), "enableTime", skin.optString("enableTime"), "state", skin.optLong("themeId") == chosen ? 1 : 0,
                        "coverImg", Server.address() + "files/skin/" + skin.optString("cover"),
                        "themeDetailImg", Server.address() + "files/skin/" + skin.optString("detail")));
            }
            return obj("skins", skins);
        }, "imgUrl/themeList");
        // the skin chosen: kept, and answered with its files, as the skin in use is at each start
        Server.on(r -> {
            JSONObject skin = store.first("themeSkins", x -> x.optLong("themeId") == r.lng("themeId"));
            if (skin == null) {
                throw new Fail(9006, "该主题不存在");
            }
            put(Server.accounts.user(r), "themeId", skin.optLong("themeId"));
            return skin(skin);
        }, "imgUrl/themeDetail");
        Server.on(r -> {
            long chosen = Server.accounts.user(r).optLong("themeId");
            return skin(store.first("themeSkins", x -> x.optLong("themeId") == chosen));
        }, "mixData/loadingTheme");
        Server.on(r -> obj("version", 0, "description", "", "app_url", ""), "user/checkNewVersion");
        Server.on(r -> obj("version", "0", "url", "", "flag", false), "version/getVersion");
        Server.on(r -> obj("needUpgrade", false), "appUpgrade/getAppUpgrade");
    }

    private static JSONObject skin(JSONObject skin) {
        String folder = skin == null ? "" : skin.optString("folder");
        return obj("themeId", skin == null ? 0 : skin.optLong("themeId"), "version", skin == null ? 0 : skin.optInt("themeVersion"),
                "themeZipUrl", folder.isEmpty() ? "" : Server.address() + "files/skin/" + folder + ".zip");
    }

    /** The skin's files in one folder of a zip, as the app unpacks and reads them. */
    private static byte[] zip(JSONObject skin) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JSONArray files = skin.optJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                zip.putNextEntry(new ZipEntry(skin.optString("folder") + "/" + files.optString(i)));
                zip.write(Server.resource("skin/" + files.optString(i)));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The groups of the "me" tab; an entry's notes (other than its bottom text) until the user saw them. */
    private Object menu(Req r) {
        JSONArray groups = new JSONArray();
        for (JSONObject group : store.where("memberMenu", x -> true)) {
            JSONObject g = Store.copy(group);
            for (int i = 0; i < g.optJSONArray("functionList").length(); i++) {
                JSONObject entry = g.optJSONArray("functionList").optJSONObject(i);
                JSONArray notes = new JSONArray();
                for (int j = 0; j < entry.optJSONArray("msgList").length(); j++) {
                    JSONObject note = entry.optJSONArray("msgList").optJSONObject(j);
                    if (note.optInt("msgType") == 1 || store.first("memberMenuSeen", x -> x.optLong("user") == r.user
                            && x.optInt("singleType") == entry.optInt("singleType") && x.optInt("msgType") == note.optInt("msgType")) == null) {
                        notes.put(note);
                    }
                }
                put(entry, "msgList", notes);
            }
            groups.put(g);
        }
        return groups;
    }

    /** The lab's features, each with its state for the user; the ones marked new come first. */
    private Object labList(Req r) throws Fail {
        JSONArray fresh = new JSONArray(), all = new JSONArray();
        for (JSONObject f : store.where("labFunctions", x -> true)) {
            JSONObject card = obj("id", f.optInt("id"), "title", f.optString("title"), "describe", f.optString("describe"),
                    "imageUrl", f.optString("imageUrl"), "iconUrl", f.optString("iconUrl"), "isNew", f.optInt("isNew"),
                    "status", state(r, f.optInt("id"))[0]);
            (f.optInt("isNew") == 1 ? fresh : all).put(card);
        }
        JSONObject page = store.first("labPage", x -> true);
        return obj("planPageTalk", obj("title", page == null ? "" : page.optString("title"), "describe", page == null ? "" : page.optString("describe")),
                "cardList", obj("newList", fresh, "allList", all, "previousList", new JSONArray()));
    }

    private JSONObject switches(Req r) throws Fail {
        JSONObject user = Server.accounts.user(r);
        if (user.optJSONObject("labSwitches") == null) {
            put(user, "labSwitches", new JSONObject());
        }
        return user.optJSONObject("labSwitches");
    }

    private Object setSwitch(Req r, int function, int state) throws Fail {
        put(switches(r), "" + function, state);
        return obj("status", state);
    }

    /**
     * A lab feature's status and switch state as the user has it: the weigh-in record (2) follows
     * the label switch (labelUrl/switch), the others their own switch.
     */
    private int[] state(Req r, int function) throws Fail {
        JSONObject user = Server.accounts.user(r);
        int status = function == 2 ? user.optInt("totalSwitch", 1) : switches(r).optInt("" + function);
        int state = function == 2 ? user.optInt("switchState", 1)
                : function == INTELLIGENT ? (status == 1 ? 1 : 0) : status;
        return new int[]{status, state};
    }

    /** A lab feature: its texts and pictures from the seed file, its state as the user has it. */
    private Object labDetail(Req r) throws Fail {
        int function = r.num("functionId");
        JSONObject f = store.first("labFunctions", x -> x.optInt("id") == function);
        if (f == null) {
            throw new Fail(9005, "该功能不存在");
        }
        return detail(r, function, f);
    }

    /** The texts and pictures of a lab feature or plan item (row f) with the state of the feature. */
    private Object detail(Req r, int function, JSONObject f) throws Fail {
        int[] state = state(r, function);
        return obj("status", state[0], "switchState", state[1], "title", f.optString("title"), "describe", f.optString("describe"),
                "functionDetail", f.optString("functionDetail"), "onlineMessage", f.optString("onlineMessage"), "warning", f.optString("warning"),
                "message", f.optString("message"), "imgList", f.optJSONArray("imgList"));
    }

    /** The lab feature that has a plan (the balance feature, which the lab list opens as a plan). */
    private JSONObject planned() throws Fail {
        JSONObject f = store.first("labFunctions", x -> x.optJSONObject("plan") != null);
        if (f == null) {
            throw new Fail(9005, "该功能不存在");
        }
        return f;
    }

    /** The balance plan: its texts and picture, and its items (index type, name, description). */
    private Object labPlan(Req r) throws Fail {
        JSONObject plan = planned().optJSONObject("plan");
        JSONArray given = plan.optJSONArray("items");
        JSONArray items = new JSONArray();
        for (int i = 0; i < given.length(); i++) {
            JSONObject item = given.optJSONObject(i);
            items.put(obj("type", item.optInt("type"), "name", item.optString("name"), "description", item.optString("description")));
        }
        return obj("title", plan.optString("title"), "content", plan.optString("content"),
                "imageUrl", Server.address() + plan.optString("image"), "items", items);
    }

    /** A plan item by its index type, answered as a lab feature's detail: its name and texts, the feature's state. */
    private Object labPlanIndex(Req r) throws Fail {
        JSONObject f = planned();
        JSONArray items = f.optJSONObject("plan").optJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optInt("type") == r.num("indexType")) {
                return detail(r, f.optInt("id"), put(put(Store.copy(item), "title", item.optString("name")), "describe", item.optString("description")));
            }
        }
        throw new Fail(9005, "该指标不存在");
    }

    /** Writes the check link of the user's e-mail address to the log, in place of an e-mail. */
    private Object sendEmail(Req r) throws Fail {
        JSONObject user = Server.accounts.user(r);
        String email = r.str("email", "");
        if (!email.equalsIgnoreCase(user.optString("email"))) {
            throw new Fail(9640, "该邮箱未绑定此账号");
        }
        String token = Server.md5(user.optLong("id") + ":" + email + ":" + store.nextId());
        put(user, "emailToken", token);
        System.out.println("backend: e-mail to " + email + ": confirm your address at "
                + Server.address() + "email/verify?token=" + token);
        return null;
    }

    private Object verifyEmail(Req r) throws Fail {
        String token = r.str("token", "");
        JSONObject user = store.first("users", u -> !token.isEmpty() && token.equals(u.optString("emailToken")));
        if (user == null) {
            throw new Fail(9641, "链接无效");
        }
        user.remove("emailToken");
        put(user, "emailVerified", true);
        return obj("email", user.optString("email"));
    }
}
