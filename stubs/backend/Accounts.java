// Replacement of the app's backend: accounts, sign-in sessions, SMS codes and family members.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.List;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * Users sign up and in by phone number with an SMS code (the code is written to the server's log
 * in place of a text message), or by phone number or e-mail with a password, or as a guest. A
 * sign-in opens the user's session on the signing device; a request naming a user whose session
 * was ended, or that another device took over, is answered with the app's "kicked out" codes
 * (9984, 9985). Roles are the family members of a user, in the snake_case fields that
 * OperationDB_Role.updateAllRolesAndRoleInfos reads.
 */
public class Accounts {

    /** The codes that the app's callers switch on. */
    static final int NOT_REGISTERED = 8035, ALREADY_REGISTERED = 8036, NO_USER = 9796,
            KICKED_ELSEWHERE = 9985, LOGIN_ENDED = 9984;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Accounts(Store store) {
        this.store = store;
    }

    void register() {
        Server.open(r -> obj("type", isPhoneRegistered(r)), "account/isPhoneNoRegister");
        // no picture captcha here: an empty url tells the app to ask for the SMS code at once
        Server.open(r -> obj("url", "", "code", "1"), "captcha/getTencentUrlForSms");
        Server.open(r -> obj("isLimitRegistration", false), "user/isLimitRegistration");
        Server.open(this::sendSmsLogin, "account/sendSmsLogin");
        Server.open(this::smsLogin, "account/backSmsLogin");
        Server.open(this::passwordLogin, "user_login_new", "account/login");
        Server.open(this::visitorLogin, "account/visitorLogin");
        Server.open(this::forgetPassword, "forget_password", "account/forgetPassword");
        Server.open(r -> {
            throw new Fail(9001, "暂不支持第三方登录");
        }, "thirdparty_login_new", "account/thirdPartyLogin", "account/backSmsThirdPartyLogin",
                "thirdparty_user_binding", "account/thirdPartyBinding", "update_token_time");
        Server.on(this::logout, "user_logout", "account/logout");
        Server.on(this::deleteGuest, "account/deleteByApp");
        Server.on(r -> put(user(r), "push_token", r.str("elneria_push_token")), "account/updateLoginProfile");
        Server.on(this::addPhone, "add_phone_num", "account/addPhoneNum", "thirdparty_register_elneria");
        Server.on(this::changePassword, "update_user_password", "account/updateUserPassword");
        Server.on(r -> {
            setPassword(user(r), r.str("password"));
            return null;
        }, "set_user_password", "account/setUserPassword");
        Server.on(this::unbind, "unbinding_phone_or_email", "account/unbindingPhoneOrEmail");
        Server.on(this::bindEmail, "binding_user_email", "account/bindingUserEmail", "thirdparty_binding_email", "account/thirdpartyBindingEmail");
        // the SMS service is on (smsIsEnable 1), so no user is made to bind a phone number first
        Server.on(r -> obj("user_id", r.user, "phone", user(r).optString("phone"), "smsIsEnable", 1), "account/smsServerCheck");
        Server.on(this::notice, "set_on_off_user_message_notice", "message/setOnOffUserMessageNotice");
        Server.on(r -> obj("file_url", Server.keepFile(r, ".jpg")), "upload_file", "upload/uploadFile");
        Server.open(r -> {
            String device = r.str("device_id", "");
            JSONObject phone = store.first("phones", p -> p.optString("device").equals(device));
            return obj("phone_id", (phone == null ? store.insert("phones", obj("device", device)) : phone).optLong("id"));
        }, "active_log", "user/activeLog");
        Server.open(r -> {
            if (byPhone(r.str("phoneNo")) != null) {
                throw new Fail(ALREADY_REGISTERED, "该手机号已注册");
            }
            sendCode(r.str("phoneNo"));
            return null;
        }, "account/remoteRoleUpgradeSendVerifyCode");
        Server.on(this::upgradeRole, "upgrade_independent_account", "account/upgradeIndependentAccount");
        Server.on(r -> {
            // a baby keeps its own unit on its role; the others follow the user's
            boolean baby = r.num("virtualRole") == 2;
            put(baby ? role(r, r.lng("roleId")) : user(r), baby ? "babyWeightUnit" : "weightUnit", r.num("weightUnit"));
            return obj("weightUnit", r.num("weightUnit"));
        }, "role/updateWeightUnit");

        Server.on(this::uploadRole, "upload_role", "role/uploadRole");
        Server.on(this::updateRole, "update_role", "role/updateRole");
        Server.on(this::updateGoalWeight, "update_goal_weight", "goal/updateGoalWeight");
        Server.on(this::deleteRole, "delete_role", "role/deleteRole", "delete_has_an_independent_account_user", "role/deleteIndependentUser");
        Server.on(r -> obj("roles", roles(r.user)), "download_role", "role/downloadRole");
        Server.on(this::visitorRole, "role/addVisitorRole");
        Server.on(this::nameIllegal, "role/nameIllegal");
        Server.on(this::updateRoleExpand, "role/updateRoleExpand");
        Server.on(r -> role(r, r.lng("roleId")), "role/getRoleExpand");
        Server.on(this::goalStep, "goal/updateGoalStep");
    }

    // ---------------------------------------------------------------- sessions

    /** Finds the user the request names and checks that user's session on this device. */
    void identify(Req r, boolean open) throws Fail {
        r.user = r.lng("user_id", "userId");
        if (r.user <= 0 || open) {
            return;
        }
        JSONObject user = store.byId("users", r.user);
        String session = user == null ? null : user.optString("session", null);
        if (session == null) {
            throw new Fail(LOGIN_ENDED, "登录已失效，请重新登录");
        }
        if (!session.equals(device(r))) {
            throw new Fail(KICKED_ELSEWHERE, "您的账号已在其他设备登录");
        }
    }

    /** The device that sends the request: one whose id the app could not read sends "" or "null". */
    private static String device(Req r) {
        String device = r.str("device_id", "");
        return device.equals("null") ? "" : device;
    }

    JSONObject user(Req r) throws Fail {
        JSONObject user = store.byId("users", r.user);
        if (user == null) {
            throw new Fail(LOGIN_ENDED, "请先登录");
        }
        return user;
    }

    private JSONObject byPhone(String phone) {
        return phone == null || phone.isEmpty() ? null : store.first("users", u -> phone.equals(u.optString("phone")));
    }

    private Object isPhoneRegistered(Req r) {
        JSONObject user = byPhone(r.str("phoneNo"));
        return user == null ? 1 : user.has("password") ? 3 : 2;
    }

    // ---------------------------------------------------------------- SMS codes

    /** Makes a code for the phone and writes it to the log, in place of a text message. */
    private void sendCode(String phone) throws Fail {
        if (phone == null || !phone.matches("^1[3-9]\\d{9}$|^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            throw new Fail(9620, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        store.delete("sms", s -> phone.equals(s.optString("phone")));
        store.insert("sms", obj("phone", phone, "code", code, "time", Server.now()));
        System.out.println("backend: SMS to " + phone + ": your verification code is " + code);
    }

    /** The last code sent to the phone must match, within ten minutes; it is then used up. */
    private void checkCode(String phone, String code) throws Fail {
        JSONObject sent = store.first("sms", s -> s.optString("phone").equals(phone));
        if (sent == null || !sent.optString("code").equals(code) || Server.now() - sent.optLong("time") > 600) {
            throw new Fail(9622, "验证码错误或已过期");
        }
        store.delete("sms", s -> s == sent);
    }

    private Object sendSmsLogin(Req r) throws Fail {
        String phone = r.str("phone");
        if (r.num("type") == 1 && byPhone(phone) != null) {
            throw new Fail(ALREADY_REGISTERED, "该手机号已注册，请直接登录");
        }
        if (r.num("type") == 0 && byPhone(phone) == null) {
            throw new Fail(NOT_REGISTERED, "该手机号还没有注册");
        }
        sendCode(phone);
        return obj("phone", phone);
    }

    /** Signs in with the SMS code, registering the phone number when it is new. */
    private Object smsLogin(Req r) throws Fail {
        String phone = r.str("phone");
        checkCode(phone, r.str("code"));
        JSONObject user = byPhone(phone);
        boolean created = user == null;
        if (created) {
            user = newUser(0);
            put(user, "phone", phone);
        }
        return signIn(r, user, !created);
    }

    private Object passwordLogin(Req r) throws Fail {
        String phone = r.str("phone", ""), email = r.str("email", "");
        JSONObject user = phone.isEmpty()
                ? store.first("users", u -> !email.isEmpty() && email.equalsIgnoreCase(u.optString("email")))
                : byPhone(phone);
        if (user == null) {
            throw new Fail(NO_USER, "没有使用该手机号或邮箱的账号");
        }
        if (!user.has("password") || !user.optString("password").equals(hash(user, r.str("password")))) {
            throw new Fail(9730, "密码错误");
        }
        return signIn(r, user, true);
    }

    /** A guest account of its own, with a guest role (virtualRole -1; -2 while sign-up is limited). */
    private Object visitorLogin(Req r) throws Fail {
        int type = "-2".equals(r.str("userType")) ? -2 : -1;
        JSONObject user = newUser(type);
        JSONObject role = newRole(user.optLong("id"), obj("role_name", "guest", "sex", 1, "height", 1.7,
                "birthday", "1990-01-01", "virtualRole", type));
        put(user, "role_id", role.optLong("id"));
        return signIn(r, user, false);
    }

    private JSONObject newUser(int type) {
        return store.insert("users", obj("userType", type, "register_time", Server.now(), "weightUnit", 0,
                "pedometer_status", 1, "pedometer_status_update_time", 0));
    }

    private String hash(JSONObject user, String password) {
        return Server.md5(user.optLong("id") + ":" + password);
    }

    private void setPassword(JSONObject user, String password) throws Fail {
        if (password == null || !password.matches("^[\\x21-\\x7e]{6,16}$")) {
            throw new Fail(9733, "密码须为6到16位字母、数字或符号");
        }
        put(user, "password", hash(user, password));
    }

    /** Opens the user's session on this device and answers what the login screens read. */
    private JSONObject signIn(Req r, JSONObject user, boolean old) {
        put(user, "session", device(r));
        return loginReply(user, old);
    }

    JSONObject loginReply(JSONObject user, boolean old) {
        long id = user.optLong("id");
        JSONArray roles = roles(id);
        long main = user.optLong("role_id");
        if (main == 0 && roles.length() > 0) {
            main = roles.optJSONObject(0).optLong("role_id");
        }
        JSONArray devices = Devices.list(store, id);
        JSONObject reply = obj("user_id", id, "role_id", main, "roles", roles, "phone", user.optString("phone"),
                "email", user.optString("email"), "has_password", user.has("password") ? 1 : 0,
                "register_time", user.optLong("register_time"), "weightUnit", user.optInt("weightUnit"),
                "userType", user.optInt("userType"), "is_old_user", old,
                "has_device", devices.length() > 0 ? 1 : -1, "deviceList", devices,
                "otherBodyIndexList", new JSONArray(), "otherBodyMeasureList", new JSONArray(),
                "otherBabyInfo", new JSONObject(), "healthkitFlag", new JSONObject(),
                "pedometer_latest_day_time", "", "pedometer_latest_time", 0,
                "pedometer_status", user.optInt("pedometer_status"),
                "pedometer_status_update_time", user.optLong("pedometer_status_update_time"),
                "smsIsEnable", 1);
        if (user.has("notice")) {
            put(reply, "message_notice_on_off", user.optJSONObject("notice"));
        }
        long role = main;
        List<JSONObject> weighings = store.where("bodyIndex", b -> b.optLong("role_id") == role);
        if (!weighings.isEmpty()) {
            weighings.sort((a, b) -> Long.compare(a.optLong("local_time"), b.optLong("local_time")));
            put(reply, "end_body_index", weighings.get(weighings.size() - 1));
        }
        return reply;
    }

    private Object logout(Req r) throws Fail {
        user(r).remove("session");
        return null;
    }

    private Object deleteGuest(Req r) throws Fail {
        if (user(r).optInt("userType") < 0) {
            long id = r.user;
            store.delete("roles", role -> role.optLong("owner") == id);
            store.delete("users", u -> u.optLong("id") == id);
        }
        return null;
    }

    private Object forgetPassword(Req r) throws Fail {
        String phone = r.str("phone", ""), to = phone.isEmpty() ? r.str("email", "") : phone;
        JSONObject user = phone.isEmpty()
                ? store.first("users", u -> to.equalsIgnoreCase(u.optString("email")))
                : byPhone(phone);
        if (user == null) {
            throw new Fail(NO_USER, "没有使用该手机号或邮箱的账号");
        }
        int step = r.num("step");
        if (step == 1) {
            sendCode(to);
        } else if (step == 2) {
            JSONObject sent = store.first("sms", s -> s.optString("phone").equals(to));
            if (sent == null || !sent.optString("code").equals(r.str("code")) || Server.now() - sent.optLong("time") > 600) {
                throw new Fail(9622, "验证码错误或已过期");
            }
            put(sent, "checked", true);
        } else {
            // the new password (step 3) comes without the code, once step 2 has checked it
            JSONObject checked = store.first("sms", s -> s.optString("phone").equals(to) && s.optBoolean("checked"));
            if (checked == null || Server.now() - checked.optLong("time") > 600) {
                throw new Fail(9622, "验证码错误或已过期");
            }
            if (!r.str("new_password", "").equals(r.str("confirm_password", ""))) {
                throw new Fail(9734, "两次输入的密码不一致");
            }
            setPassword(user, r.str("new_password"));
            store.delete("sms", s -> s == checked);
        }
        return obj("step", step);
    }

    /** Step 1 sends a code to the phone, step 2 checks it and binds the phone (a guest becomes a user). */
    private Object addPhone(Req r) throws Fail {
        JSONObject user = user(r);
        String phone = r.str("phone");
        JSONObject owner = byPhone(phone);
        if (owner != null && owner != user) {
            throw new Fail(ALREADY_REGISTERED, "该手机号已绑定其他账号");
        }
        if ("1".equals(r.str("step"))) {
            sendCode(phone);
        } else {
            checkCode(phone, r.str("code"));
            put(user, "phone", phone);
            put(user, "userType", 0);
            if (r.has("password") && !r.str("password").isEmpty()) {
                setPassword(user, r.str("password"));
            }
        }
        return obj("user_id", r.user, "phone", phone, "step", r.str("step"));
    }

    private Object changePassword(Req r) throws Fail {
        JSONObject user = user(r);
        if (user.has("password") && !user.optString("password").equals(hash(user, r.str("old_password")))) {
            throw new Fail(9730, "密码错误");
        }
        setPassword(user, r.str("password"));
        return null;
    }

    /** A new address is unconfirmed (Settings' e-mail check); with a password, it is set too. */
    private Object bindEmail(Req r) throws Fail {
        JSONObject user = user(r);
        String email = r.str("email", "");
        JSONObject owner = store.first("users", u -> !email.isEmpty() && email.equalsIgnoreCase(u.optString("email")));
        if (owner != null && owner != user) {
            throw new Fail(ALREADY_REGISTERED, "该邮箱已绑定其他账号");
        }
        put(user, "email", email);
        user.remove("emailVerified");
        if (r.has("password")) {
            setPassword(user, r.str("password"));
        }
        return null;
    }

    private Object unbind(Req r) throws Fail {
        user(r).remove(r.num("type") == 1 ? "email" : "phone");
        return null;
    }

    private Object notice(Req r) throws Fail {
        JSONObject user = user(r);
        JSONObject notice = user.optJSONObject("notice");
        if (notice == null) {
            notice = obj("data_macth_push", obj("main_user", 0, "usual_user", 0, "unknow_user", 0));
            put(user, "notice", notice);
        }
        String type = r.str("noticeType", r.str("notice_type", ""));
        int onOff = r.num(r.has("onOff") ? "onOff" : "on_off");
        String userType = r.str("userType", r.str("user_type", ""));
        put(notice, type, obj("onOff", onOff, "userType", userType));
        return obj("notice_type", type, "user_type", userType.isEmpty() ? 0 : Integer.parseInt(userType), "on_off", onOff);
    }

    // ---------------------------------------------------------------- roles

    /**
     * The user's roles as the app reads them: the user's own (user_id 0), then the family members
     * who became accounts of their own (user_id of that account).
     */
    JSONArray roles(long user) {
        JSONArray out = new JSONArray();
        for (JSONObject role : store.where("roles", role -> role.optLong("owner") == user)) {
            out.put(roleJson(role));
        }
        for (JSONObject role : store.where("roles", role -> role.optLong("family") == user)) {
            out.put(put(put(roleJson(role), "user_id", role.optLong("owner")), "phone_no", store.byId("users", role.optLong("owner")).optString("phone")));
        }
        return out;
    }

    static JSONObject roleJson(JSONObject row) {
        JSONObject role = Store.copy(row);
        put(role, "role_id", row.optLong("id"));
        put(role, "user_id", 0);
        role.remove("family");
        put(role, "role_infos", row.optJSONArray("infos") == null ? new JSONArray() : row.optJSONArray("infos"));
        role.remove("infos");
        role.remove("owner");
        role.remove("id");
        return role;
    }

    /** A role of the user's own, or of the user's family. */
    JSONObject role(Req r, long id) throws Fail {
        JSONObject role = store.byId("roles", id);
        if (role == null || role.optLong("owner") != r.user && role.optLong("family") != r.user) {
            throw new Fail(9750, "该家庭成员不存在");
        }
        return role;
    }

    private JSONObject newRole(long owner, JSONObject fields) {
        JSONObject role = obj("owner", owner, "local_time", Server.now(), "server_time", Server.now(),
                "first_use_time", Server.now(), "goal_weight", 0, "goal_fat", 0, "first_weight", 0, "first_fat", 0,
                "goal_step", 8000, "maximum_weighing_time", 5, "is_athlete", 0, "head_protail_url", "", "infos", new JSONArray());
        for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String key = it.next();
            put(role, key, fields.opt(key));
        }
        put(role, "realBirthday", role.optString("birthday"));
        store.insert("roles", role);
        addInfo(role);
        return role;
    }

    /** A dated copy of the profile, one for each change (role_infos). */
    private void addInfo(JSONObject role) {
        role.optJSONArray("infos").put(obj("role_id", role.optLong("id"), "height", role.optDouble("height", 0),
                "sex", role.optInt("sex"), "birthday", role.optString("birthday"), "time", Server.now(),
                "goal_weight", role.optDouble("goal_weight", 0), "goal_fat", role.optDouble("goal_fat", 0),
                "change_goal_weight_time", role.optLong("change_goal_weight_time"),
                "weight_change_target", role.optDouble("weight_change_target", 0)));
    }

    private static final String[] PROFILE = {"role_name", "sex", "height", "birthday", "is_athlete", "goal_weight",
            "goal_fat", "first_weight", "first_fat", "change_goal_weight_time", "weight_change_target",
            "virtualRole", "babyWeightUnit", "weightPeriod", "career", "area"};

    private void copyProfile(Req r, JSONObject role) {
        for (String key : PROFILE) {
            if (r.has(key)) {
                put(role, key, key.equals("role_name") || key.equals("birthday") || key.equals("career")
                        || key.equals("area") ? r.str(key) : (Object) r.dbl(key));
            }
        }
        if (r.has("head_portrait_url")) {
            put(role, "head_protail_url", r.str("head_portrait_url"));
        }
        if (r.has("remote_name")) {
            put(role, "alias_name", r.str("remote_name"));
        }
    }

    private Object uploadRole(Req r) throws Fail {
        JSONObject user = user(r);
        JSONObject fields = new JSONObject();
        copyProfile(r, fields);
        if (!fields.has("virtualRole")) {
            put(fields, "virtualRole", 0);
        }
        JSONObject role = newRole(r.user, fields);
        if (user.optLong("role_id") == 0 || store.byId("roles", user.optLong("role_id")) == null) {
            put(user, "role_id", role.optLong("id"));
        }
        return obj("role_id", role.optLong("id"), "server_time", role.optLong("server_time"),
                "virtualRole", role.optInt("virtualRole"), "user_id", r.user);
    }

    private Object updateRole(Req r) throws Fail {
        JSONObject role = role(r, r.lng("role_id"));
        copyProfile(r, role);
        put(role, "realBirthday", role.optString("birthday"));
        put(role, "server_time", Server.now());
        addInfo(role);
        return obj("role_id", role.optLong("id"), "virtualRole", role.optInt("virtualRole"), "server_time", Server.now());
    }

    private Object updateGoalWeight(Req r) throws Fail {
        JSONObject role = role(r, r.lng("role_id", "roleId"));
        put(role, "goal_weight", r.dbl(r.has("goalWeight") ? "goalWeight" : "goal_weight"));
        put(role, "goal_fat", r.dbl(r.has("goalFat") ? "goalFat" : "goal_fat"));
        for (String key : new String[]{"weight_change_target", "change_goal_weight_time", "first_weight", "first_fat"}) {
            if (r.has(key)) {
                put(role, key, r.dbl(key));
            }
        }
        addInfo(role);
        return obj("role_id", role.optLong("id"), "server_time", Server.now());
    }

    private Object goalStep(Req r) throws Fail {
        JSONObject role = role(r, r.lng("roleId"));
        put(role, "goal_step", r.num("goalStep"));
        put(role, "step_state_job", r.num("state1"));
        put(role, "step_state_life", r.num("state2"));
        return obj("role_id", role.optLong("id"), "goalStep", role.optInt("goal_step"));
    }

    private Object deleteRole(Req r) throws Fail {
        long id = r.lng("role_id", "independent_account_role");
        JSONObject role = role(r, id);
        if (role.optLong("family") == r.user) {
            role.remove("family");
            return obj("role_id", id);
        }
        if (role.optLong("id") == user(r).optLong("role_id")) {
            throw new Fail(9751, "主成员不能删除");
        }
        store.delete("roles", x -> x == role);
        store.delete("bodyIndex", b -> b.optLong("role_id") == id);
        return obj("role_id", id);
    }

    /**
     * Turns a family member into an account of its own: step 1 sends the code to its phone; then the
     * code is checked, the account made (its phone, and the password when one is given) and the role
     * moved to it, staying in the family of the user who had it.
     */
    private Object upgradeRole(Req r) throws Fail {
        JSONObject role = role(r, r.lng("role_id"));
        String phone = r.str("phone");
        if (byPhone(phone) != null) {
            throw new Fail(ALREADY_REGISTERED, "该手机号已注册");
        }
        if ("1".equals(r.str("step"))) {
            sendCode(phone);
            return obj("step", 1);
        }
        checkCode(phone, r.str("code"));
        JSONObject user = newUser(0);
        put(user, "phone", phone);
        if (!r.str("password", "").isEmpty()) {
            setPassword(user, r.str("password"));
        }
        put(user, "role_id", role.optLong("id"));
        put(role, "family", role.optLong("owner"));
        put(role, "owner", user.optLong("id"));
        if (r.has("remote_name")) {
            put(role, "alias_name", r.str("remote_name"));
        }
        return obj("user_id", user.optLong("id"), "role_id", role.optLong("id"), "remote_user_id", user.optLong("id"), "phone", phone);
    }

    /** A visitor role for a user who skipped the profile (virtualRole -1). */
    private Object visitorRole(Req r) throws Fail {
        JSONObject user = user(r);
        JSONObject role = newRole(r.user, obj("role_name", "guest", "sex", 1, "height", 1.7, "birthday", "1990-01-01", "virtualRole", -1));
        put(user, "role_id", role.optLong("id"));
        return obj("role_id", role.optLong("id"), "user_id", r.user, "server_time", role.optLong("server_time"), "virtualRole", -1);
    }

    private Object nameIllegal(Req r) throws Fail {
        String name = r.str("roleName", "").trim();
        if (name.isEmpty() || store.first("roles", x -> x.optLong("owner") == r.user && name.equals(x.optString("role_name"))) != null) {
            throw new Fail(9752, "昵称为空或已被家庭成员使用");
        }
        return obj("roleName", name);
    }

    private Object updateRoleExpand(Req r) throws Fail {
        JSONObject role = role(r, r.lng("roleId"));
        for (String key : new String[]{"weightPeriod", "career", "area", "algorithmUpgradingShowed"}) {
            if (r.has(key)) {
                put(role, key, r.str(key));
            }
        }
        return roleJson(role);
    }
}
