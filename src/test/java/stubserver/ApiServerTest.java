package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;

public class ApiServerTest {

    private static final String CART = "{\"restaurant_id\":1,\"delivery_type\":\"delivery\",\"payment_method\":\"cash\","
            + "\"coupon\":\"ROMA20\",\"address_id\":%s,\"products\":[{\"product_id\":\"margherita\","
            + "\"materials\":[\"size-l\",\"ham\",\"cheese\"],\"quantity\":2,\"offer\":-1}]}";

    private ApiServer mServer;
    private String mSession;

    @Before
    public void setUp() throws IOException {
        mServer = ApiServer.start(0, new String(Files.readAllBytes(Paths.get("stubs/stubserver/example-data.json")), StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private JsonObject call(String method, String path, String type, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + mServer.port() + (path.startsWith("/") ? "" : "/api/v1/") + path).openConnection();
        c.setRequestMethod(method);
        if (mSession != null) c.setRequestProperty("X-core-session-id", mSession);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private JsonObject form(String path, String body) throws IOException {
        return call("POST", path, "application/x-www-form-urlencoded", body);
    }

    private JsonObject json(String path, String body) throws IOException {
        return call("POST", path, "application/json", body);
    }

    private void registerAndLogIn() throws IOException {
        json("user/register/", "{\"email\":\"ann@example.gr\",\"password\":\"secret1\",\"password_repeat\":\"secret1\",\"first_name\":\"Ann\"}");
        mSession = form("user/login/", "email=ann%40example.gr&password=secret1").getAsJsonObject("data").get("session_id").getAsString();
    }

    @Test
    public void registeredUserLogsInOnlyWithItsPassword() throws IOException {
        registerAndLogIn();
        assertEquals("ann@example.gr", call("GET", "user/account", null, null).getAsJsonObject("data").get("email").getAsString());
        JsonObject wrong = form("user/login/", "email=ann%40example.gr&password=secret2");
        assertEquals("error", wrong.get("status").getAsString());
        assertEquals("invalid_credentials", wrong.get("error_code").getAsString());
    }

    @Test
    public void cartPriceCountsTiersDependenciesFreeOptionsAndCoupon() throws IOException {
        // (8 + large 3 + ham free + cheese at its large-size price 1.5) x 2 = 25, less 20 % coupon, plus 1 delivery
        JsonObject cart = json("order/validate", CART.replace(",\"address_id\":%s", ""));
        assertEquals(21.0, cart.getAsJsonObject("data").get("price").getAsDouble(), 0.001);
        assertEquals(5.0, cart.getAsJsonObject("data").get("coupon_discount").getAsDouble(), 0.001);
        JsonObject card = json("order/validate", CART.replace("cash", "credit_card").replace(",\"address_id\":%s", ""));
        assertEquals("invalid_coupon_payment_method", card.get("error_code").getAsString());
    }

    @Test
    public void submittedOrderAppearsInHistoryAndCanBeCancelled() throws IOException {
        registerAndLogIn();
        form("user/account", "cellphone=6900000000");
        form("user/confirm", "");
        String sms = mServer.outbox().get(mServer.outbox().size() - 1);
        form("user/authenticate", "key=" + sms.substring(sms.length() - 4));
        long address = json("user/clients/address", "{\"street\":\"Skoufa\",\"street_number\":\"10\",\"latitude\":37.98,\"longitude\":23.74}")
                .getAsJsonObject("data").get("id").getAsLong();
        long order = json("order/submit", String.format(CART, address)).getAsJsonObject("data").get("order_id").getAsLong();
        JsonObject history = call("GET", "user/orders/history?limit=10&offset=0", null, null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(order, history.get("id").getAsLong());
        assertEquals(21.0, history.get("price").getAsDouble(), 0.001);
        assertEquals("ok", call("GET", "/v2/order/" + order + "/cancel", null, null).get("status").getAsString());
        assertEquals("cancelled", call("GET", "order/status/" + order, null, null).getAsJsonObject("data").get("status").getAsString());
    }
}
