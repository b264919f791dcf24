/*
 * These Robolectric tests check how TrxqAnalytics routes game events, wrapped as
 * StarExtendDataInfo, to each analytics module. Each module writes log lines under its own tag
 * (Tracker, AppEventsLogger, AppsFlyerLib, Tracking), and TestSupport.logs reads them back for the
 * assertions. Logs are cleared before each test, so a test sees only the lines its own calls
 * produce. To change a module's settings, a test edits the meta-data through TestSupport.setMeta
 * and then calls that module's Init again.
 */
package com.ixvinia.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvinia.analytics.appsflyer.AppsFlyerAnalytics;
import com.ixvinia.analytics.facebook.FacebookAnalytics;
import com.ixvinia.analytics.reyun.ReyunAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.lrbattle.google.GoogleAnalytics;
import com.xl.utils.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Parses the JSON text and passes the object to SetData, which is how every test here builds
     * its events.
     */
    static StarExtendDataInfo info(String json) throws Exception {
        StarExtendDataInfo info = new StarExtendDataInfo();
        info.SetData(new JSONObject(json));
        return info;
    }

    @Before
    public void clearLogs() {
        ShadowLog.clear();
    }

    @Test
    public void gameEventsReachEachModuleUnderItsName() throws Exception {
        // Four events go through the one entry point. The exact list checks below also prove that
        // Type_Unknown adds no line to any module.
        TrxqAnalytics.SubmitExtendData(info("{\"type\":\"Type_LvUp\",\"userLv\":\"12\",\"userId\":\"u7\"}"));
        TrxqAnalytics.SubmitExtendData(info("{\"type\":\"Type_CreateRole\",\"userId\":\"u7\"}"));
        TrxqAnalytics.SubmitExtendData(info("{\"type\":\"Type_Purchase\",\"purchase_price\":\"4.99\",\"userId\":\"u7\"}"));
        TrxqAnalytics.SubmitExtendData(info("{\"type\":\"Type_Unknown\"}"));

        assertEquals(List.of("sendEvent type 5", "sendEvent type 8", "sendEvent type 6 price 4.99 USD"),
                TestSupport.logs("Tracker"));
        assertEquals(List.of("logEvent fb_level", "logEvent fb_mobile_complete_registration", "logPurchase 4.99 USD"),
                TestSupport.logs("AppEventsLogger"));
        assertEquals(List.of("trackEvent af_level_achieved {af_level=12}", "trackEvent af_complete_registration {}",
                "trackEvent af_purchase {af_currency=USD, af_revenue=4.99}"), TestSupport.logs("AppsFlyerLib"));
        List<String> reyun = TestSupport.logs("Tracking");
        assertEquals("setRegisterWithAccountID u7", reyun.get(0));
        // The Reyun order id has digits on both sides of the user id, so only its shape is
        // checked, not its digits.
        assertTrue(reyun.get(1).matches("setOrder \\d+u7\\d+ USD 4.99"));
        // Three Reyun lines in all: the registration, the order, and one more whose text is not
        // checked.
        assertEquals(3, reyun.size());
    }

    @Test
    public void moduleSwitchedOffSendsNothing() throws Exception {
        // OPEN_REYUN set to "0" only matters once Init runs again. The logs are cleared after Init
        // so the module's start-up lines don't count.
        TestSupport.setMeta("OPEN_REYUN", "0");
        ReyunAnalytics.Init((Application) RuntimeEnvironment.getApplication());
        ShadowLog.clear();
        TrxqAnalytics.SubmitExtendData(info("{\"type\":\"Type_CreateRole\",\"userId\":\"u7\"}"));
        assertTrue(TestSupport.logs("Tracking").isEmpty());
        // The Tracker module still gets the event, so the switch affects Reyun alone.
        assertEquals(1, TestSupport.logs("Tracker").size());
    }

    @Test
    public void modulesStartWithoutTheDebugSetting() throws Exception {
        // Removing Analytics_Debug checks that each Init copes with the missing key. Each module
        // must then log exactly one line for the create-role event.
        TestSupport.setMeta("Analytics_Debug", null);
        Application app = (Application) RuntimeEnvironment.getApplication();
        FacebookAnalytics.Init(app);
        AppsFlyerAnalytics.Init(app);
        ReyunAnalytics.Init(app);
        ShadowLog.clear();
        TrxqAnalytics.SubmitExtendData(info("{\"type\":\"Type_CreateRole\",\"userId\":\"u7\"}"));
        assertEquals(1, TestSupport.logs("AppEventsLogger").size());
        assertEquals(1, TestSupport.logs("AppsFlyerLib").size());
        assertEquals(1, TestSupport.logs("Tracking").size());
    }

    @Test
    public void googleMappingSendsTutorialAtLevelTenOnly() throws Exception {
        ShadowLog.clear();
        // Level 9 sends no Tracker event and level 10 sends exactly one. Facebook gets a Level_n
        // event for each level, plus the tutorial event at 10, in that order.
        GoogleAnalytics.LvUp(info("{\"userLv\":\"9\"}"));
        assertTrue(TestSupport.logs("Tracker").isEmpty());
        GoogleAnalytics.LvUp(info("{\"userLv\":\"10\"}"));
        assertEquals(List.of("sendEvent Tutorial Complete"), TestSupport.logs("Tracker"));
        assertEquals(List.of("logEvent Level_9", "logEvent Level_10", "logEvent fb_mobile_tutorial_completion"), TestSupport.logs("AppEventsLogger"));
    }
}
