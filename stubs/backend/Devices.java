// Replacement of the app's backend (issue 14): the scales that users bind.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * A bound scale is a row {owner, mac, model, name, show_weight, bind times}. Its catalogue data
 * (pictures, firmware, device models by MAC or broadcast name) is the maker's own and is not
 * invented here: those requests get the plain answers of Plain.
 */
public class Devices {

    private final Store store;

    Devices(Store store) {
        this.store = store;
    }

    void register() {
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
        Server.on(r -> {
            JSONObject device = store.first("devices", d -> d.optString("mac").equalsIgnoreCase(r.str("mac", "")));
            if (device == null) {
                throw new Fail(9760, "暂不支持该设备");
            }
            return obj("model", device.optInt("model"));
        }, "get_correct_mac_model", "device/getCorrectMacModel");
        // a Wi-Fi scale reports itself once it is on the network; no scale reports to this server
        Server.on(r -> {
            throw new Fail(9763, "该网络下没有设备上线");
        }, "device/getScaleMacByMac", "device/getScaleMacByRouterMac");
        Server.on(r -> obj("mark", 0), "weighing/activeMarkByWifiMac");
        // the firmware's features are the maker's catalogue: the scale as asked, with none of them
        Server.on(r -> obj("mac", r.str("mac", ""), "firmwareVersion", r.str("firmwareVersion", "")), "device/getFirmwareInfo");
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
        String mac = r.str("latin_mac", "");
        JSONObject device = store.first("devices", d -> d.optLong("owner") == r.user && mac.equalsIgnoreCase(d.optString("mac")));
        if (device == null) {
            throw new Fail(9762, "该设备未绑定此账号");
        }
        return device;
    }

    /** The user's scales as device/getUserDeviceList and the login reply give them. */
    static JSONArray list(Store store, long user) {
        JSONArray out = new JSONArray();
        for (JSONObject d : store.where("devices", d -> d.optLong("owner") == user)) {
            out.put(obj("userId", user, "mac", d.optString("mac"), "deviceId", d.optInt("model"),
                    "userDeviceName", d.optString("name"), "privacyOnOff", d.optInt("show_weight"),
                    "bindClientTime", d.optLong("bindClientTime"), "bindServerTime", d.optLong("bindServerTime")));
        }
        return out;
    }
}
