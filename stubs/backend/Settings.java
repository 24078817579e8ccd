// Replacement of the app's backend (issue 14): the settings of the "me" tab (lab switches, the
// e-mail check, skins, app upgrades) and the app's own lists there.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * The user's switches are kept on the user as the app sets them and given back in the fields that
 * it reads. The lab's features, the skins, the entries of the "me" tab and app releases are the
 * maker's content: there are none here.
 */
class Settings {

    /** The lab features (functionId) that a switch request turns on and off. */
    private static final int REPORT = 3, DOCTOR = 4, INTELLIGENT = 6, NEW_INDEX = 7;

    private final Store store;

    Settings(Store store) {
        this.store = store;
    }

    void register() {
        // no list of the "me" tab's entries here: the app keeps the one that it ships
        Server.on(r -> {
            throw new Fail(9004, "没有功能列表");
        }, "function/functionMsg", "function/functionList");
        Server.on(this::labDetail, "laboratory/functionLaboratoryDetail");
        Server.on(r -> setSwitch(r, REPORT, r.num("status")), "ir/updateSwitchStatus");
        Server.on(r -> obj("status", switches(r).optInt("" + REPORT)), "ir/getSwitchStatus");
        Server.on(r -> setSwitch(r, DOCTOR, r.num("status")), "check/docterStatusUpdate");
        Server.on(r -> setSwitch(r, INTELLIGENT, r.num("intelligentPre")), "intelligentpre/insertUpdateStatus");
        Server.on(r -> setSwitch(r, NEW_INDEX, r.num("status")), "newIndex/updateSwitch");

        Server.on(this::sendEmail, "email/send");
        Server.open(this::verifyEmail, "email/verify");
        Server.links.add("email/verify");
        Server.on(r -> obj("status", Server.accounts.user(r).optBoolean("emailVerified")), "email/getVerifyStatus");

        Server.on(r -> obj("skins", new JSONArray()), "imgUrl/themeList");
        Server.on(r -> obj("version", 0, "description", "", "app_url", ""), "user/checkNewVersion");
        Server.on(r -> obj("version", "0", "url", "", "flag", false), "version/getVersion");
        Server.on(r -> obj("needUpgrade", false), "appUpgrade/getAppUpgrade");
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
     * A lab feature as the user has it: the weigh-in record (2) follows the label switch
     * (labelUrl/switch), the others their own switch; the texts and pictures are the maker's.
     */
    private Object labDetail(Req r) throws Fail {
        int function = r.num("functionId");
        JSONObject user = Server.accounts.user(r);
        int status = function == 2 ? user.optInt("totalSwitch", 1) : switches(r).optInt("" + function);
        int state = function == 2 ? user.optInt("switchState", 1)
                : function == INTELLIGENT ? (status == 1 ? 1 : 0) : status;
        return obj("status", status, "switchState", state, "title", "", "describe", "", "functionDetail", "",
                "onlineMessage", "", "warning", "", "message", "", "imgList", new JSONArray());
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
