// Replacement of the app's backend: the scales that users bind, and the maker's catalogue of scale models.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;


import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * A bound scale is a row {owner, mac, model, name, show_weight, bind times, firmware versions}.
 * The catalogue of models is the seed's table "deviceModels": one entry for each kind of scale that
 * the app's code tells apart (its attend mode, broadcast name and model number), with the fields
 * that the device screens read. The seed's "deviceScales" are the scales made, by MAC, which a
 * scan finds and looks up. Every answer about a bound scale carries its model's fields. A "files/"
 * path of the seed is a file that this server serves (the pairing guide's picture, a model's
 * Bluetooth firmware, whose MD5 the model gives with it).
 */
public class Devices {

    /** The refusal for a scale or model that is not known, which the device screens handle. */
    static final int UNKNOWN = 9760;
    /** The fields of a model that the device answers carry. */
    private static final String[] MODEL_FIELDS = {"name", "frontViewUrl", "frontyFiveViewUrl", "matchBalanceUrl",
            "unitSwitch", "privacy", "ota", "wifiSet", "broadcastName", "area", "powerMeasurement", "attendMode",
            "userManagement", "weightUnit"};

    private final Store store;

    Devices(Store store) {
        this.store = store;
    }

    void register() {
        Server.files.put("device-guide.gif", Server.resource("files/device-guide.gif"));
        Server.files.put("elneria-14-ble-2.1.bin", Server.resource("files/elneria-14-ble-2.1.bin"));
        Server.on(this::bind, "bind_new_device", "device/bindNewDevice");
        Server.on(r -> obj("deviceList", list(store, r.user), "bpgList", new JSONArray()), "device/getUserDeviceList");
        Server.on(r -> {
            put(device(r), "name", r.str("latin_name"));
            return null;
        }, "set_user_device_name", "device/setUserDeviceName");
        Server.on(r -> {
            JSONObject device = device(r);
            put(device, "show_weight", r.num("show_weight"));
            return obj("show_weight", device.optInt("show_weight"));
        }, "update_user_device", "device/updateUserDevice");
        Server.on(r -> {
            JSONObject device = device(r);
            store.delete("devices", d -> d == device);
            return null;
        }, "delete_user_device", "device/deleteDevice");
        Server.on(r -> obj("model", modelNumber(r.str("mac", ""))), "get_correct_mac_model", "device/getCorrectMacModel");
        // a Wi-Fi scale reports itself once it is on the network; no scale reports to this server
        Server.on(r -> {
            throw new Fail(9763, "该网络下没有设备上线");
        }, "device/getScaleMacByMac", "device/getScaleMacByRouterMac");
        Server.on(r -> obj("mark", 0), "weighing/activeMarkByWifiMac");

        // the catalogue: the models to choose from, and look-ups by model, QR link, MAC and broadcast name
        Server.on(r -> {
            JSONArray models = new JSONArray();
            for (JSONObject m : store.where("deviceModels", m -> m.optInt("appType") == r.num("appType"))) {
                models.put(answer(m));
            }
            return obj("devices", models);
        }, "deviceBom/getDeviceList");
        Server.on(r -> guide(model(r.num("modelId"))), "deviceBom/getDeviceGif");
        Server.on(r -> guide(model(modelOfLink(Req.decode(r.str("modelUrl", ""))))), "deviceBom/getDeviceGifByUrl");
        Server.on(r -> detail(modelOfMac(r.str("mac", ""))), "deviceBom/getDeviceDetailByMac");
        Server.on(r -> {
            String name = r.str("broadCastName", "");
            JSONObject m = store.first("deviceModels", x -> name.equals(x.optString("broadcastName")));
            if (m == null) {
                throw new Fail(UNKNOWN, "暂不支持该设备");
            }
            return detail(m);
        }, "deviceBom/getDeviceDetailByBroadCastName");

        // firmware: the scale's versions against its model's
        Server.on(r -> version(bound(r.str("mac", ""))), "device/getFirmwareVersion");
        Server.on(this::firmwareInfo, "device/getFirmwareInfo");
        Server.on(this::updateInfo, "device/getUserDeviceUpdateInfo");
        Server.on(r -> {
            JSONObject device = device(r, r.str("mac", ""));
            for (String key : new String[]{"blueToothVersion", "wifiVersion"}) {
                if (r.has(key)) {
                    put(device, key, r.dbl(key));
                }
            }
            return null;
        }, "device/recordUserDeviceUpdateInfo");
    }

    private Object bind(Req r) throws Fail {
        String mac = r.str("latin_mac", "");
        if (mac.isEmpty()) {
            throw new Fail(9761, "缺少设备地址");
        }
        JSONObject user = Server.accounts.user(r);
        boolean first = list(store, r.user).length() == 0;
        JSONObject device = store.first("devices", d -> d.optLong("owner") == r.user && mac.equalsIgnoreCase(d.optString("mac")));
        if (device == null) {
            device = store.insert("devices", obj("owner", r.user, "mac", mac, "name", "", "show_weight", 0,
                    "bindClientTime", Server.now()));
        }
        put(device, "model", r.num("latin_model"));
        put(device, "bindServerTime", Server.now());
        if (first && !user.has("no_latin_turn_have_time")) {
            put(user, "no_latin_turn_have_time", Server.now());
        }
        return obj("bind_server_time", device.optLong("bindServerTime"), "bind_client_time", device.optLong("bindClientTime"),
                "no_latin_turn_have_time", user.optLong("no_latin_turn_have_time"));
    }

    private JSONObject device(Req r) throws Fail {
        return device(r, r.str("latin_mac", ""));
    }

    private JSONObject device(Req r, String mac) throws Fail {
        JSONObject device = store.first("devices", d -> d.optLong("owner") == r.user && mac.equalsIgnoreCase(d.optString("mac")));
        if (device == null) {
            throw new Fail(9762, "该设备未绑定此账号");
        }
        return device;
    }

    /** The user's scales as device/getUserDeviceList and the login reply give them, each with its model's fields. */
    static JSONArray list(Store store, long user) {
        JSONArray out = new JSONArray();
        for (JSONObject d : store.where("devices", d -> d.optLong("owner") == user)) {
            JSONObject scale = obj("userId", user, "mac", d.optString("mac"), "deviceId", d.optInt("model"),
                    "userDeviceName", d.optString("name"), "privacyOnOff", d.optInt("show_weight"),
                    "bindClientTime", d.optLong("bindClientTime"), "bindServerTime", d.optLong("bindServerTime"),
                    "blueToothVersion", d.optDouble("blueToothVersion", 0), "wifiVersion", d.optDouble("wifiVersion", 0));
            JSONObject model = store.first("deviceModels", m -> m.optInt("modelId") == d.optInt("model"));
            if (model != null) {
                JSONObject fields = answer(model);
                for (String key : MODEL_FIELDS) {
                    put(scale, key, fields.opt(key));
                }
            }
            out.put(scale);
        }
        return out;
    }

    private JSONObject model(int modelId) throws Fail {
        JSONObject m = store.first("deviceModels", x -> x.optInt("modelId") == modelId);
        if (m == null) {
            throw new Fail(UNKNOWN, "暂不支持该设备");
        }
        return m;
    }

    /** A scale bound by anyone, or null. */
    private JSONObject bound(String mac) {
        return store.first("devices", d -> mac.equalsIgnoreCase(d.optString("mac")));
    }

    /** The model number of the scale with the MAC: as it was bound, else as it was made. */
    private int modelNumber(String mac) throws Fail {
        JSONObject device = bound(mac);
        JSONObject made = store.first("deviceScales", s -> mac.equalsIgnoreCase(s.optString("mac")));
        if (device == null && made == null) {
            throw new Fail(UNKNOWN, "暂不支持该设备");
        }
        return device != null ? device.optInt("model") : made.optInt("modelId");
    }

    private JSONObject modelOfMac(String mac) throws Fail {
        return model(modelNumber(mac));
    }

    /** The model that a scale's QR link names (its "model" parameter). */
    private static int modelOfLink(String link) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]model=(\\d+)").matcher(link);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** The model as the seed has it, with its files' paths made addresses of this server. */
    private static JSONObject answer(JSONObject model) {
        JSONObject out = Store.copy(model);
        for (java.util.Iterator<String> it = model.keys(); it.hasNext(); ) {
            String key = it.next();
            if (model.optString(key).startsWith("files/")) {
                put(out, key, Server.address() + model.optString(key));
            }
        }
        return out;
    }

    /** The pairing guide of a model (DeviceGifBean). */
    private static JSONObject guide(JSONObject model) {
        JSONObject m = answer(model);
        return obj("modelId", m.optInt("modelId"), "name", m.optString("name"), "content", m.optString("content"),
                "matchBalanceUrl", m.optString("matchBalanceUrl"), "attendMode", m.optInt("attendMode"),
                "distributionNetworkType", m.optInt("distributionNetworkType"));
    }

    /** A model as the scan's look-ups give it (DeviceDetail). */
    private static JSONObject detail(JSONObject model) {
        JSONObject m = answer(model);
        put(m, "displayName", m.optString("name"));
        put(m, "frontFiveViewUrl", m.optString("frontyFiveViewUrl"));
        put(m, "weightUnityList", m.optJSONArray("weightUnit"));
        return m;
    }

    /** The firmware version that the scale last recorded (its Bluetooth one, else its Wi-Fi one), or "". */
    private static String version(JSONObject device) {
        double bt = device == null ? 0 : device.optDouble("blueToothVersion", 0);
        double v = bt > 0 ? bt : device == null ? 0 : device.optDouble("wifiVersion", 0);
        return v > 0 ? String.valueOf(v) : "";
    }

    /** What the scale's firmware offers: its model's features, for the version asked. */
    private Object firmwareInfo(Req r) {
        String mac = r.str("mac", "");
        JSONObject info = obj("mac", mac, "firmwareVersion", r.str("firmwareVersion", ""));
        JSONObject device = bound(mac);
        JSONObject model = device == null ? null : store.first("deviceModels", m -> m.optInt("modelId") == device.optInt("model"));
        if (model != null) {
            put(info, "deviceId", model.optInt("modelId"));
            for (String key : new String[]{"userManagement", "wifiSet", "ota", "privacy", "powerMeasurement", "balance",
                    "phaseAngle", "heartRate", "unitSwitch"}) {
                put(info, key, model.optInt(key));
            }
        }
        return info;
    }

    /**
     * For each of the user's scales asked about (macs, comma-separated) whose model updates over
     * the air: the model's firmware, and whether it is newer than the scale's recorded versions.
     */
    private Object updateInfo(Req r) {
        JSONArray out = new JSONArray();
        for (String mac : r.str("macs", "").split(",")) {
            JSONObject device = store.first("devices", d -> d.optLong("owner") == r.user && mac.trim().equalsIgnoreCase(d.optString("mac")));
            JSONObject model = device == null ? null : store.first("deviceModels", m -> m.optInt("modelId") == device.optInt("model"));
            if (model == null || model.optInt("ota") != 1) {
                continue;
            }
            JSONObject m = answer(model);
            double bt = device.optDouble("blueToothVersion", 0), wifi = device.optDouble("wifiVersion", 0);
            out.put(obj("mac", device.optString("mac"),
                    "blueToothFirmwareVersion", m.optDouble("blueToothFirmwareVersion", 0),
                    "wifiFirmwareVersion", m.optDouble("wifiFirmwareVersion", 0),
                    "blueToothFirmwareUrl", m.optString("blueToothFirmwareUrl"), "wifiFirmwareUrl", m.optString("wifiFirmwareUrl"),
                    "blueToothFirmwareMD5", m.optString("blueToothFirmwareMD5"), "wordOperation", m.optString("wordOperation"),
                    "ifBlueTootUpgrade", bt > 0 && m.optDouble("blueToothFirmwareVersion", 0) > bt ? 1 : 0,
                    "ifWifiUpgrade", wifi > 0 && m.optDouble("wifiFirmwareVersion", 0) > wifi ? 1 : 0));
        }
        return obj("updateInfo", out);
    }
}
