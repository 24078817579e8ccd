package com.elneria.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elneria.R;
import com.elneria.activity.auth.AuthAct;
import com.elneria.activity.common.GuidanceExplainAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.device.ChangeDevicesNameAct;
import com.elneria.activity.device.DeviceDetailAct;
import com.elneria.activity.device.DeviceManagerAct;
import com.elneria.activity.device.HandDiscernDeviceAct;
import com.elneria.activity.device.S3LiteConfigActivity;
import com.elneria.activity.device.ScanQrcodeAct;
import com.elneria.activity.device.SelectDeviceAct;
import com.elneria.activity.device.VerifyConfigAct;
import com.elneria.activity.device.WifiDeviceConfigAct;
import com.elneria.activity.ota.OtaControllAct;
import com.elneria.activity.ota.OtaUpdateRemindAct;
import com.elneria.activity.settings.AccountManagerAct;
import com.elneria.activity.tmall.TmallBindActivity;
import com.elneria.activity.weight.WeightingScaleSelectActivity;
import com.elneria.bluetoothscan.SampleGattAttributes;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.ThirdPartyModel;
import com.elneria.utils.DeviceTools;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quintic.libota.bleGlobalVariables;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The scale jobs. The scales, the camera, Wi-Fi provisioning, the speaker's and outside
 * apps' services are stand-ins: a scale is fed as its advertisement would reach the app's scanner,
 * the phone's Wi-Fi as the system reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends SignedInJobsTest {
    private static final String MAC = "A4:C1:38:00:00:01";

    @Test
    public void aBoundScaleIsListedRenamedAndUnbound() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        send("device/bindNewDevice", "user_id", user, "latin_mac", MAC, "latin_model", 21);
        signIn(phone);
        DeviceManagerAct scales = Robolectric.buildActivity(DeviceManagerAct.class, new Intent(app, DeviceManagerAct.class)).setup().get();
        RecyclerView rows = scales.findViewById(R.id.listview);
        until(() -> {
            layout(rows);
            return rows.getChildCount() > 0;
        });
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        DeviceDetailAct detail = Robolectric.buildActivity(DeviceDetailAct.class, next(DeviceDetailAct.class)).setup().get();

        detail.findViewById(R.id.device_name_layout).performClick();
        Intent asked = next(ChangeDevicesNameAct.class);
        ChangeDevicesNameAct rename = Robolectric.buildActivity(ChangeDevicesNameAct.class, asked).setup().get();
        ((EditText) rename.findViewById(R.id.device_name_text)).setText("Bathroom");
        rename.findViewById(R.id.confirm_btn).performClick();
        settle(rename::isFinishing, 50);
        shadowOf(detail).receiveResult(asked, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("Bathroom", ((TextView) detail.findViewById(R.id.device_name)).getText().toString());
        assertEquals("Bathroom", scales(user).getJSONObject(0).getString("userDeviceName"));

        detail.findViewById(R.id.menu_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        settle(detail::isFinishing, 50);
        assertTrue(detail.isFinishing());
        assertEquals(0, scales(user).length());
        assertTrue(OperationDB_Latin_record.selectLatin_mac_record(app, app.getUser_id()).isEmpty());
    }

    /**
     * A scale whose recorded firmware is older than its model's gets the update mark in the
     * list; its update row opens the update page, whose button downloads the firmware (checked by
     * its MD5) and opens the update screen. The scale, as it answers the screen's scan, connects,
     * asks for the update (0x3a) and takes the firmware through the OTA library; its new version
     * is shown and recorded.
     */
    @Test
    public void aScaleWithOlderFirmwareIsUpdatedFromItsUpdateRow() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        send("device/bindNewDevice", "user_id", user, "latin_mac", MAC, "latin_model", 2);
        // the version that the scale last reported, as the update page records it
        send("device/recordUserDeviceUpdateInfo", "user_id", user, "mac", MAC, "blueToothVersion", 1.5);
        signIn(phone);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        DeviceManagerAct scales = Robolectric.buildActivity(DeviceManagerAct.class, new Intent(app, DeviceManagerAct.class)).setup().get();
        RecyclerView rows = scales.findViewById(R.id.listview);
        settle(() -> {
            layout(rows);
            return rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.update).getVisibility() == View.VISIBLE;
        }, 50);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.update).getVisibility());
        tap(rows.getChildAt(0));
        DeviceDetailAct detail = open(DeviceDetailAct.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ota_update_img).getVisibility());
        tap(detail.findViewById(R.id.ota_layout));
        OtaUpdateRemindAct update = open(OtaUpdateRemindAct.class);
        assertEquals("1.5", ((TextView) update.findViewById(R.id.current_version_text)).getText().toString());
        assertEquals("2.1", ((TextView) update.findViewById(R.id.last_version_text)).getText().toString());

        tap(update.findViewById(R.id.update_btn));
        settle(() -> shadowOf(app).peekNextStartedActivity() != null, 200);
        OtaControllAct ota = open(OtaControllAct.class);
        // the scale, named as its model broadcasts, answers the scan
        BluetoothDevice scale = bluetooth.getRemoteDevice(MAC);
        shadowOf(scale).setName("ELNERIA-14");
        settle(() -> !shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks().isEmpty(), 100);
        for (ScanCallback scan : shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(scale, null, -50, 0));
        }
        List<BluetoothGatt> links = shadowOf(scale).getBluetoothGatts();
        BluetoothGatt link = links.get(links.size() - 1);
        // its services: orders (fff1 notifies, fff2 takes writes) and the OTA service, which takes the firmware
        BluetoothGattService orders = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), 0);
        BluetoothGattCharacteristic notifies = new BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifies.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        orders.addCharacteristic(notifies);
        orders.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService otaService = new BluetoothGattService(bleGlobalVariables.UUID_QUINTIC_OTA_SERVICE, 0);
        BluetoothGattCharacteristic firmware = new BluetoothGattCharacteristic(UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        otaService.addCharacteristic(firmware);
        shadowOf(link).addDiscoverableService(orders);
        shadowOf(link).addDiscoverableService(otaService);
        // connected, it asks for the update
        shadowOf(link).notifyConnection(MAC);
        notifies.setValue(new byte[]{0x3a});
        shadowOf(link).getGattCallback().onCharacteristicChanged(link, notifies);

        TextView status = ota.findViewById(R.id.success_status_text);
        settle(() -> status.getText().toString().equals(ota.getString(R.string.otaremind_5)), 100);
        assertEquals(ota.getString(R.string.otaremind_5), status.getText().toString());
        assertEquals(ota.getString(R.string.otaremind_6, "2.1"), ((TextView) ota.findViewById(R.id.info_text)).getText().toString());
        // the scale took the downloaded firmware to its last packet
        byte[] file = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "elneria/ota/ota.bin").toPath());
        assertArrayEquals(Arrays.copyOfRange(file, file.length - firmware.getValue().length, file.length), firmware.getValue());
        settle(() -> recorded(user, "blueToothVersion") == 2.1, 50);
        assertEquals(2.1, recorded(user, "blueToothVersion"), 0.001);
        assertEquals(0, recorded(user, "wifiVersion"), 0.001);
    }

    /** A firmware version that the server keeps for the user's one scale. */
    private double recorded(long user, String version) {
        try {
            return scales(user).getJSONObject(0).getDouble(version);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One scale added by choosing its model (an advertising scale), another found by the
     * search for any scale (a connecting one), each handing its advertisement to the app's scan as
     * the scale would; both are listed, and the centre button then asks which one to weigh on.
     */
    @Test
    public void scalesAddedByModelAndByDiscoveryAreListedAndOfferedForWeighing() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        MainTabActivity tabs = signIn(phone);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        JSONArray models = send("deviceBom/getDeviceList", "user_id", user, "appType", 0).getResp().getJSONArray("devices");
        int advertising = -1;
        for (int i = 0; i < models.length(); i++) {
            advertising = models.getJSONObject(i).getInt("attendMode") == DeviceTools.ATTENTION_MODEL_MINI_LITE ? i : advertising;
        }

        SelectDeviceAct select = modelList();
        RecyclerView list = select.findViewById(R.id.device_list);
        until(() -> {
            layout(list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        assertEquals(models.length(), list.getAdapter().getItemCount());
        tap(list.getChildAt(advertising));
        Intent byModel = next(HandDiscernDeviceAct.class);
        assertEquals(1, byModel.getIntExtra("jumpType", 0));
        addFound(Robolectric.buildActivity(HandDiscernDeviceAct.class, byModel).setup().get(),
                "C8:B2:1E:00:05:01", "ELNERIA-L", WeighingJobsTest.advert(60, 500));

        tap(modelList().findViewById(R.id.ble_layout));
        Intent byDiscovery = next(HandDiscernDeviceAct.class);
        assertEquals(0, byDiscovery.getIntExtra("jumpType", 1));
        addFound(Robolectric.buildActivity(HandDiscernDeviceAct.class, byDiscovery).setup().get(),
                "C8:B2:1E:00:01:01", "Latin-S", new byte[31]);

        RecyclerView rows = open(DeviceManagerAct.class).findViewById(R.id.listview);
        settle(() -> {
            layout(rows);
            return rows.getChildCount() == 2;
        }, 30);
        assertEquals(2, rows.getChildCount());
        assertEquals(2, scales(user).length());
        tabs.findViewById(R.id.weight_img).performClick();
        WeightingScaleSelectActivity chooser = open(WeightingScaleSelectActivity.class);
        assertEquals(2, ((RecyclerView) chooser.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The search finds someone else's scale first: "identify again" searches anew, and the scale then found is added. */
    @Test
    public void identifyingAgainFindsAndAddsTheNextScale() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        signIn(phone);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        tap(modelList().findViewById(R.id.ble_layout));
        ActivityController<HandDiscernDeviceAct> screen = Robolectric.buildActivity(HandDiscernDeviceAct.class, next(HandDiscernDeviceAct.class)).setup();
        HandDiscernDeviceAct search = screen.get();
        View found = search.findViewById(R.id.found_device_layout);
        advertise("C8:B2:1E:00:01:02", "Latin-S", new byte[31]);
        settle(() -> found.getVisibility() == View.VISIBLE, 50);
        tap(search.findViewById(R.id.discern_agin_text));
        advertise("C8:B2:1E:00:01:01", "Latin-S", new byte[31]);
        settle(() -> found.getVisibility() == View.VISIBLE, 50);
        assertEquals(View.VISIBLE, found.getVisibility());
        tap(search.findViewById(R.id.go_to_main_btn));
        settle(search::isFinishing, 50);
        screen.pause().stop().destroy();
        assertEquals("C8:B2:1E:00:01:01", scales(user).getJSONObject(0).getString("mac"));
    }

    /** The scanner's "no scale of mine" link, from the scale list's add button: the scale guide shows its pages and turns them. */
    @Test
    public void theScaleGuideShowsAndTurnsItsPages() throws Exception {
        signIn();
        DeviceManagerAct scales = Robolectric.buildActivity(DeviceManagerAct.class, new Intent(app, DeviceManagerAct.class)).setup().get();
        tap(scales.findViewById(R.id.add_device_layout));
        tap(Robolectric.buildActivity(ScanQrcodeAct.class, next(ScanQrcodeAct.class)).setup().get().findViewById(R.id.not_device_text));
        GuidanceExplainAct guide = open(GuidanceExplainAct.class);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        TextView position = guide.findViewById(R.id.position_text);
        until(() -> pages.getAdapter() != null);
        layout(guide.getWindow().getDecorView());
        assertEquals("1/3", position.getText().toString());
        assertTrue(shows(pages, "不只是体重"));
        assertTrue(shows(pages, "全家都能用"));
        drag(pages, -pages.getWidth() * 3 / 4);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/3", position.getText().toString());
    }

    /** The model list, as the scale list's add button and the scanner's "no QR code" link open it. */
    private SelectDeviceAct modelList() {
        DeviceManagerAct scales = Robolectric.buildActivity(DeviceManagerAct.class, new Intent(app, DeviceManagerAct.class)).setup().get();
        tap(scales.findViewById(R.id.add_device_layout));
        Intent scan = next(ScanQrcodeAct.class);
        assertEquals("Setting", scan.getStringExtra("from"));
        tap(Robolectric.buildActivity(ScanQrcodeAct.class, scan).setup().get().findViewById(R.id.not_qrcode_text));
        return open(SelectDeviceAct.class);
    }

    /** The search screen's next scan gets the scale's advertisement. */
    private static void advertise(String mac, String name, byte[] record) {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        int others = shadowOf(bluetooth).getLeScanCallbacks().size();
        settle(() -> shadowOf(bluetooth).getLeScanCallbacks().size() > others, 80);
        BluetoothDevice scale = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(scale).setName(name);
        for (BluetoothAdapter.LeScanCallback listener : shadowOf(bluetooth).getLeScanCallbacks().toArray(new BluetoothAdapter.LeScanCallback[0])) {
            listener.onLeScan(scale, -50, record);
        }
    }

    /** The search screen's scan gets the scale's advertisement; the scale found is added. */
    private void addFound(HandDiscernDeviceAct search, String mac, String name, byte[] record) {
        advertise(mac, name, record);
        TextView found = search.findViewById(R.id.find_device_name);
        settle(() -> found.getText().length() > 0, 50);
        assertEquals(View.VISIBLE, search.findViewById(R.id.found_device_layout).getVisibility());
        tap(search.findViewById(R.id.go_to_main_btn));
        settle(search::isFinishing, 50);
        assertTrue(search.isFinishing());
    }

    @Test
    public void puttingAWifiScaleOnTheNetworkEndsInTheFailurePageWhenNoScaleComesOnline() throws Exception {
        Intent join = lsdJoin();
        ActivityController<S3LiteConfigActivity> screen = Robolectric.buildActivity(S3LiteConfigActivity.class, join).setup();
        S3LiteConfigActivity joining = screen.get();
        settle(() -> joining.findViewById(R.id.wifi_connection_layout).getVisibility() == View.GONE, 60);

        assertEquals(View.GONE, joining.findViewById(R.id.wifi_connection_layout).getVisibility());
        assertEquals(View.VISIBLE, joining.findViewById(R.id.wifi_connection_failed_layout).getVisibility());
        assertTrue(serverLog.toString().contains("getScaleMacByRouterMac -> 9763"));
        // leaving the page stops the one-shot: nothing of it reaches the closed page
        screen.destroy();
        settle();
    }

    @Test
    public void puttingAWifiScaleOnTheNetworkWithTheWifiTurnedOffFailsWithoutWaitingForTheTimeout() throws Exception {
        Intent join = lsdJoin();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        S3LiteConfigActivity joining = Robolectric.buildActivity(S3LiteConfigActivity.class, join).setup().get();
        // 20 s of the page's clock, well before its 100 s timeout: nothing is sent, so no scale can answer
        settle(() -> joining.findViewById(R.id.wifi_connection_layout).getVisibility() == View.GONE, 200);

        assertEquals(View.GONE, joining.findViewById(R.id.wifi_connection_layout).getVisibility());
        assertEquals(View.VISIBLE, joining.findViewById(R.id.wifi_connection_failed_layout).getVisibility());
    }

    /**
     * A scale that joins through its own access point (Android 10 on): once the phone is on the
     * scale's network the app is bound to it; leaving the page before the scale answered gives
     * the app the phone's own network back.
     */
    @Test
    public void leavingTheAccessPointJoinGivesTheAppItsOwnNetworkBack() throws Exception {
        VerifyConfigAct check = verifyPage(6);
        tap(check.findViewById(R.id.eidt_wifi_start_scan_btn));
        tap(check.findViewById(R.id.sure));
        Intent join = next(S3LiteConfigActivity.class);
        assertEquals(6, join.getIntExtra("attendModel", 0));
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Set<ConnectivityManager.NetworkCallback> others = new HashSet<>(shadowOf(network).getNetworkCallbacks());
        ActivityController<S3LiteConfigActivity> screen = Robolectric.buildActivity(S3LiteConfigActivity.class, join).setup();
        settle();
        // the phone is on the scale's access point, which the system hands to the page's request
        Network scale = ShadowNetwork.newInstance(61);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(scale, wifi);
        for (ConnectivityManager.NetworkCallback request : new ArrayList<>(shadowOf(network).getNetworkCallbacks())) {
            if (!others.contains(request)) {
                request.onAvailable(scale);
            }
        }
        assertEquals(scale, network.getBoundNetworkForProcess());

        screen.pause().stop().destroy();
        assertNull(network.getBoundNetworkForProcess());
    }

    /** Signs in, fills the Wi-Fi form for a scale that joins by the LSD one-shot and returns the Intent of the joining page. */
    private Intent lsdJoin() throws Exception {
        VerifyConfigAct check = verifyPage(7);
        check.findViewById(R.id.eidt_wifi_start_scan_btn).performClick();
        Intent join = next(S3LiteConfigActivity.class);
        assertEquals(7, join.getIntExtra("attendModel", 0));
        return join;
    }

    /** Signs in and fills the Wi-Fi form for a scale that joins by the given attend mode; returns the check page that the form opens. */
    private VerifyConfigAct verifyPage(int attendModel) throws Exception {
        String phone = newPhone();
        signUp(phone, "Mother");
        signIn(phone);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("Home");
        shadowOf(home).setBSSID("11:22:33:44:55:66");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(wifi);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);

        // the Intent of the model list for a scale that joins by that mode (7 the LSD one-shot, 6 its access point)
        Intent setup = new Intent(app, WifiDeviceConfigAct.class).putExtra("from", "Setting").putExtra("deviceId", 4)
                .putExtra("attendModel", attendModel).putExtra("deviceName", "S3").putExtra("content", "").putExtra("matchBalanceUrl", "")
                .putExtra("distributionNetworkType", 1);
        WifiDeviceConfigAct form = Robolectric.buildActivity(WifiDeviceConfigAct.class, setup).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        settle();
        assertEquals("Home", ((TextView) form.findViewById(R.id.wifi_name)).getText().toString());
        ((EditText) form.findViewById(R.id.wifi_pwd)).setText("secret123");
        form.findViewById(R.id.connection_btn).performClick();
        return Robolectric.buildActivity(VerifyConfigAct.class, next(VerifyConfigAct.class)).setup().get();
    }

    @Test
    public void linkingTheSmartSpeakerStopsAtTheTaobaoSignIn() throws Exception {
        String phone = newPhone();
        long user = signUp(phone, "Mother");
        send("device/bindNewDevice", "user_id", user, "latin_mac", MAC, "latin_model", 300);
        signIn(phone);
        AccountManagerAct account = Robolectric.buildActivity(AccountManagerAct.class, new Intent(app, AccountManagerAct.class)).setup().get();
        until(() -> account.getString(R.string.account_manager_bind).equals(((TextView) account.findViewById(R.id.tmall_handle_text)).getText().toString()));
        assertEquals(View.VISIBLE, account.findViewById(R.id.tmall_layout).getVisibility());
        assertEquals(account.getString(R.string.account_manager_bind), ((TextView) account.findViewById(R.id.tmall_handle_text)).getText().toString());
        account.findViewById(R.id.tmall_layout).performClick();
        TmallBindActivity link = Robolectric.buildActivity(TmallBindActivity.class, next(TmallBindActivity.class)).setup().get();
        ((CheckBox) link.findViewById(R.id.check_in_box)).setChecked(true);
        link.findViewById(R.id.bind_relation).performClick();
        settle();
        assertFalse(link.isFinishing());
        assertFalse(serverLog.toString().contains("iotxUser/bind "));
    }

    /** An outside app that is not registered is refused; the refusal goes back to it, and it holds no grant. */
    @Test
    public void anUnregisteredOutsideAppAskingForAccessGetsTheRefusalBackAndHoldsNoGrant() throws Exception {
        String phone = newPhone();
        signUp(phone, "Mother");
        signIn(phone);
        // the outside app that asks, reachable at its scheme
        ComponentName client = new ComponentName("com.example.client", "com.example.client.Back");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(client);
        IntentFilter back = new IntentFilter(Intent.ACTION_VIEW);
        back.addCategory(Intent.CATEGORY_DEFAULT);
        back.addDataScheme("clientapp");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(client, back);

        link("elneria://open?type=auth&clientId=c1&clientSecret=s1&clientSchema=clientapp://back&tId=7");
        AuthAct ask = Robolectric.buildActivity(AuthAct.class, next(AuthAct.class)).setup().get();
        settle(ask::isFinishing, 50);
        Intent answer = shadowOf(app).getNextStartedActivity();

        assertTrue(ask.isFinishing());
        assertNull(ThirdPartyModel.instance);
        assertNotNull(answer);
        assertEquals("clientapp", answer.getData().getScheme());
        assertEquals("202", answer.getData().getQueryParameter("errorCode"));
        AccountManagerAct account = Robolectric.buildActivity(AccountManagerAct.class, new Intent(app, AccountManagerAct.class)).setup().get();
        settle();
        assertEquals(View.VISIBLE, account.findViewById(R.id.empty_layout).getVisibility());
    }

    /**
     * The scanner behind the scale list's add button reads the QR code that a Bluetooth scale
     * carries (its model in the link) from the camera's first frame and opens the search for that
     * scale.
     */
    @Test
    public void theQrCodeOfAScaleOpensTheSearchForThatScale() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DeviceManagerAct scales = Robolectric.buildActivity(DeviceManagerAct.class, new Intent(app, DeviceManagerAct.class)).setup().get();
        tap(scales.findViewById(R.id.add_device_layout));
        ScanQrcodeAct scan = open(ScanQrcodeAct.class);
        // the camera that the screen opened (a stand-in) hands it a frame with the scale's code
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("https://www.vendor.example/QRcode/appdownload?model=1", size.width, size.height));
        Intent search = next(HandDiscernDeviceAct.class);
        assertNotNull(search);
        assertEquals(1, search.getIntExtra("deviceId", 0));
    }

    /** A grey camera frame (its luminance plane, the rest blank) of the width and height, with the QR code of the text in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - (width - side) / 2, cy = y - (height - side) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** The user's scales as the server lists them. */
    private JSONArray scales(long user) throws Exception {
        return send("device/getUserDeviceList", "user_id", user).getResp().getJSONArray("deviceList");
    }
}
