/*
 * These Robolectric tests use StarSDKUtil the way the Unity game does: init, Google and Facebook
 * login, binding, product details, payment, order checks, extend data, and calls made before init.
 * Each test resets the SDK singletons, starts a GameServer on a free port, points Star_IP at it
 * and builds UnityPlayerActivity. Replies to the game are read from the UnityPlayer log, where
 * sent splits each line into game object, callback method and JSON text. signIn answers the login
 * activity's sign-in request, and payActivity builds the pay screen the SDK started.
 */
package com.xl.lrbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.drameno.GoogleConnectCB;
import com.drameno.GooglePayCB;
import com.drameno.StarSDK_Google_LoginActivity;
import com.drameno.StarSDK_Google_PayActivity;
import com.drameno.util.GoogleBillingUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.xl.activity.UnityPlayerActivity;
import com.xl.gameserver.GameServer;
import com.xl.splash.XMBaseImageSplash;
import com.xl.utils.TestSupport;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StarSDKTest {
    private GameServer server;
    private UnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons outlive a test; each test starts as a fresh game process would.
        for (Class<?> c : new Class<?>[] {StarSDK.class, GooglePayCB.class, GoogleConnectCB.class}) {
            // The field is private, hence setAccessible. It is static, so set takes null as the
            // instance.
            Field f = c.getDeclaredField("_instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Removes listeners an earlier test left on GoogleBillingUtil.
        GoogleBillingUtil.cleanListener();
        server = GameServer.start(0);
        // Set before the activity is built, so the SDK reaches this test's server.
        TestSupport.setMeta("Star_IP", "127.0.0.1:" + server.port());
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What reached the game object through UnitySendMessage for this callback method. */
    static List<JSONObject> sent(String method) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // The limit of 3 keeps the spaces inside the JSON text, so "Game OnPayCallback {...}"
            // yields the whole JSON as the third part.
            String[] parts = item.msg.split(" ", 3);
            if (parts[0].equals("Game") && parts[1].equals(method)) out.add(new JSONObject(parts[2]));
        }
        return out;
    }

    /**
     * Waits for at least count replies, then demands exactly count so a duplicate reply fails, and
     * returns the last one.
     */
    static JSONObject await(String method, int count) throws Exception {
        assertTrue(method, TestSupport.await(() -> sent(method).size() >= count));
        assertEquals(count, sent(method).size());
        return sent(method).get(count - 1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init() {
        StarSDKUtil.init("{\"ObserverGameObject\":\"Game\"}");
        idle();
    }

    /** Plays Google's sign-in screen for the login activity that the SDK started. */
    private void signIn(Intent result) {
        // The login activity must ask for SIGN_IN_ACTION. It gets the given intent back with
        // RESULT_OK and must finish; an empty intent or null make the sign-in fail.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarSDK_Google_LoginActivity.class.getName(), started.getComponent().getClassName());
        StarSDK_Google_LoginActivity login = Robolectric.buildActivity(StarSDK_Google_LoginActivity.class, started).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.SIGN_IN_ACTION, ask.intent.getAction());
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK, result);
        assertTrue(login.isFinishing());
    }

    private static Intent account(String id, String token) {
        return new Intent().putExtra("id", id).putExtra("idToken", token).putExtra("email", "a@example.com");
    }

    private StarSDK_Google_PayActivity payActivity() throws Exception {
        // The pay screen may start after pay returns, so this polls until an activity has been
        // started.
        assertTrue(TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarSDK_Google_PayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(StarSDK_Google_PayActivity.class, started).setup().get();
    }

    private void skuDetails(String skus) throws Exception {
        // Counting earlier replies first lets the helper be called more than once in a test.
        int before = sent("OnSkuDetailsCallback").size();
        StarSDKUtil.getSkuDetails(skus);
        await("OnSkuDetailsCallback", before + 1);
    }

    @Test
    public void initReportsToTheGameAndThenTheSplashGoes() throws Exception {
        // The player view's only child is the splash, and it is still there after 10 s without
        // init.
        ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("the splash waits for the SDK", 1, player.getChildCount());

        init();
        JSONObject init = await("OnInitCallback", 1);
        assertEquals("0", init.getString("code"));
        assertEquals("1001", init.getString("acid"));
        assertEquals("google", init.getString("platformType"));
        assertEquals("StarSDK Game", init.getString("gameName"));
        assertEquals("v1", init.getString("sdkVersion"));
        // Right after init the splash stays; it goes only once SHOW_MILLIS has passed.
        assertEquals(1, player.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(XMBaseImageSplash.SHOW_MILLIS));
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void googleLoginReportsTheAccountOrAFailure() throws Exception {
        init();
        StarSDKUtil.login("Google");
        idle();
        // With an id and a token, the reply has code 0, the id as uid, the token as sessionkey and
        // isBind false.
        signIn(account("g-1", "id-token-1"));
        JSONObject ok = await("OnLoginCallback", 1);
        assertEquals("0", ok.getString("code"));
        assertEquals("g-1", ok.getString("uid"));
        assertEquals("id-token-1", ok.getString("sessionkey"));
        assertFalse(ok.getBoolean("isBind"));

        StarSDKUtil.login("Google");
        idle();
        // An empty intent gives code -1 with "login fail", and a null result also gives -1.
        signIn(new Intent());
        JSONObject fail = await("OnLoginCallback", 2);
        assertEquals("-1", fail.getString("code"));
        assertEquals("login fail", fail.getString("msg"));

        StarSDKUtil.login("Google");
        idle();
        signIn(null);
        assertEquals("-1", await("OnLoginCallback", 3).getString("code"));

        StarSDKUtil.logout();
        idle();
        assertEquals("0", await("OnLogoutCallback", 1).getString("code"));
        // logout must also sign out of the Google client.
        assertTrue(TestSupport.logs("GoogleSignInClient").contains("signOut"));
    }

    @Test
    public void bindAccountLogsInAsBindAndReachesAdsAndAnalytics() throws Exception {
        init();
        // bindAccount goes through excuteOther, starts the same sign-in and replies with isBind
        // true. It also passes the call with its JSON to the advertising and AppsFlyer modules.
        StarSDKUtil.excuteOther("bindAccount", "{}");
        idle();
        signIn(account("g-2", "id-token-2"));
        JSONObject bind = await("OnLoginCallback", 1);
        assertEquals("g-2", bind.getString("uid"));
        assertTrue(bind.getBoolean("isBind"));
        assertTrue(TestSupport.logs("TrxqAdvertising").contains("ExcuteOther bindAccount {}"));
        assertTrue(TestSupport.logs("AppsFlyerLib").contains("trackEvent bindAccount {}"));
    }

    @Test
    public void facebookLoginAsksForThePublicProfileOnTheWeb() {
        init();
        StarSDKUtil.login("Facebook");
        idle();
        // Exactly one request: web-only, for public_profile.
        assertEquals(List.of("logInWithReadPermissions WEB_ONLY [public_profile]"), TestSupport.logs("LoginManager"));
    }

    @Test
    public void skuDetailsCarryNormalisedPrices() throws Exception {
        init();
        skuDetails("gem_300,gem_680,gem_980,gem_unknown");
        // The list goes to the game as the text of a JSON array.
        JSONArray details = new JSONArray(sent("OnSkuDetailsCallback").get(0).getString("details"));
        assertEquals("0", sent("OnSkuDetailsCallback").get(0).getString("code"));
        // gem_unknown yields no entry, so three are left.
        assertEquals(3, details.length());
        // "CA$1,99" starts with a country code: the symbol is cut off and the comma becomes a dot.
        JSONObject ca = details.getJSONObject(0);
        assertEquals("gem_300", ca.getString("fpid"));
        assertEquals("1.99", ca.getString("price"));
        assertEquals("CA$", ca.getString("price_info"));
        assertEquals("CAD", ca.getString("currency"));
        // "$4.99" has no country code: the number with a dot is the price, the rest the symbol.
        JSONObject usd = details.getJSONObject(1);
        assertEquals("4.99", usd.getString("price"));
        assertEquals("$", usd.getString("price_info"));
        // "¥120" has no dot: the text stays as it is and the symbol falls back to "$".
        JSONObject yen = details.getJSONObject(2);
        assertEquals("¥120", yen.getString("price"));
        assertEquals("$", yen.getString("price_info"));
        assertEquals("JPY", yen.getString("currency"));
    }

    @Test
    public void payEndsCancelledUnlessPaidThenVerifiedAndConsumed() throws Exception {
        init();
        skuDetails("gem_60,gem_300");
        String order = "{\"cporderid\":\"c-1\",\"fpid\":\"gem_60\",\"price\":\"0.99\",\"openid\":\"p-1\"}";
        StarSDKUtil.pay(order);
        // Without a purchase set up, the pay screen reports a cancel with code 0 and finishes.
        StarSDK_Google_PayActivity cancelled = payActivity();
        assertEquals("0", await("OnPayCancelCallback", 1).getString("code"));
        assertTrue(cancelled.isFinishing());

        // With gem_60 owned, pay reports success. After idling the purchase has been consumed, so
        // no in-app purchases remain.
        BillingClient.setUpPurchase("gem_60");
        StarSDKUtil.pay(order);
        StarSDK_Google_PayActivity paid = payActivity();
        JSONObject pay = await("OnPayCallback", 1);
        assertEquals("0", pay.getString("code"));
        assertEquals("pay success", pay.getString("msg"));
        assertTrue(paid.isFinishing());
        idle();
        assertTrue(GoogleBillingUtil.getInstance().queryPurchasesInApp(activity).isEmpty());
    }

    @Test
    public void checkOrderVerifiesAndConsumesOwnedPurchases() throws Exception {
        init();
        skuDetails("gem_60");
        // With nothing owned, the check reports -1.
        StarSDKUtil.checkOrderSuccess();
        idle();
        assertEquals("-1", await("OnCheckOrderCallback", 1).getString("code"));

        // With gem_60 owned, the check reports 0 and, after idling, the purchase is consumed.
        BillingClient.setUpPurchase("gem_60");
        StarSDKUtil.checkOrderSuccess();
        assertEquals("0", await("OnCheckOrderCallback", 2).getString("code"));
        idle();
        assertTrue(GoogleBillingUtil.getInstance().queryPurchasesInApp(activity).isEmpty());
    }

    @Test
    public void extendDataReachesTheAnalyticsModules() throws Exception {
        init();
        StarSDKUtil.submitExtendData("{\"type\":\"Type_LvUp\",\"userLv\":\"5\",\"openid\":\"p-9\"}");
        idle();
        assertTrue(TestSupport.logs("AppsFlyerLib").contains("trackEvent af_level_achieved {af_level=5}"));
        assertTrue(TestSupport.logs("Tracker").contains("sendEvent type 5"));

        // An empty power value and no openid still let the level event through.
        StarSDKUtil.submitExtendData("{\"type\":\"Type_LvUp\",\"userLv\":\"6\",\"power\":\"\"}");
        idle();
        assertTrue(TestSupport.logs("AppsFlyerLib").contains("trackEvent af_level_achieved {af_level=6}"));
    }

    @Test
    public void callsBeforeInitSendNothing() throws Exception {
        // Before init, pay and getSkuDetails must do nothing. The sleep and idle give any
        // background work time to show before the checks.
        StarSDKUtil.pay("{\"cporderid\":\"c-1\",\"fpid\":\"gem_60\"}");
        StarSDKUtil.getSkuDetails("gem_60");
        Thread.sleep(200);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(TestSupport.logs("UnityPlayer").isEmpty());
        // Data queries before init return empty strings.
        assertEquals("", StarSDKUtil.getSDKData("any", "{}"));
        assertEquals("", StarSDKUtil.getSubChannelId());
    }
}
