package backend;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server's account rules, through HTTP, with requests signed by the app's own RequestEntity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerTest {

    private static final String PHONE = "13800000000";
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream console;
    private int port;

    @Before
    public void start() throws Exception {
        console = System.out;
        System.setOut(new PrintStream(log, true));
        port = Server.start(0);
    }

    @After
    public void stop() {
        Server.stop();
        System.setOut(console);
    }

    @Test
    public void signUpSignInAndSignOutFollowTheRules() throws Exception {
        assertEquals("200", send(null, "account/sendSmsLogin", "phone", PHONE, "type", 1).getResultCode());
        Matcher sms = Pattern.compile("code is (\\d+)").matcher(log.toString());
        sms.find();
        String code = sms.group(1);
        assertEquals("9622", send(null, "account/backSmsLogin", "phone", PHONE, "code", code.equals("000000") ? "111111" : "000000").getResultCode());
        long user = send(null, "account/backSmsLogin", "phone", PHONE, "code", code).getResp().getLong("user_id");

        assertEquals("200", send(null, "set_user_password", "user_id", user, "password", "secret12").getResultCode());
        assertEquals("9730", send(null, "user_login_new", "phone", PHONE, "email", "", "password", "secret13").getResultCode());
        assertEquals(user, send(null, "user_login_new", "phone", PHONE, "email", "", "password", "secret12").getResp().getLong("user_id"));
        assertEquals("9997", send("0", "download_role", "user_id", user).getResultCode());

        assertEquals("200", send(null, "user_logout", "user_id", user).getResultCode());
        assertEquals("9984", send(null, "download_role", "user_id", user).getResultCode());
    }

    /** Posts the request as HttpUtils.getJson does (RequestEntity.toJson, URL-encoded twice, as reqData); sign replaces the app's sign. */
    private ResponseEntity send(String sign, String method, Object... params) throws Exception {
        RequestEntity entity = new RequestEntity(method, "5.1");
        for (int i = 0; i < params.length; i += 2) {
            entity.addParam((String) params[i], params[i + 1]);
        }
        JSONObject json = entity.toJson(RuntimeEnvironment.getApplication());
        if (sign != null) {
            json.put("sign", sign);
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("reqData=" + URLEncoder.encode(URLEncoder.encode(json.toString(), "UTF-8"), "UTF-8")).getBytes("UTF-8"));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new ResponseEntity(new JSONObject(s.next()));
        }
    }
}
