/*
 * Tests PayLocal against a local GameServer and the app's shared preferences. saveFile must post
 * the record to the host in the "Star_IP" meta-data and hand the reply to the delegate: a JSON
 * object holding "payid" when a server answers, and "" when the port refuses. getUnshipPayment and
 * getUnshipPayments must skip entries in "Star_Payment_XML" whose "time" is three days old or
 * more.
 */
package com.xl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xl.gameserver.GameServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayLocalTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private String save() throws Exception {
        PayLocal.SaveLocalData data = new PayLocal.SaveLocalData();
        data.acid = "1001";
        data.cporderid = "order-1";
        data.openid = "player-1";
        final List<String> replies = new ArrayList<>();
        PayLocal.saveFile(app, data, new ReqTask.Delegate() {
            public void execute(String result) {
                replies.add(result);
            }
        });
        // await idles the main looper between checks for at most ten seconds, so a delegate run
        // from a posted task is still seen; if no reply comes, the assertion fails.
        assertTrue(TestSupport.await(() -> !replies.isEmpty()));
        return replies.get(0);
    }

    @Test
    public void saveFilePostsTheRecordAndHandsOnTheReply() throws Exception {
        // The test takes the port it connects to from server.port(), not the 0 it passed.
        GameServer server = GameServer.start(0);
        try {
            TestSupport.setMeta("Star_IP", "127.0.0.1:" + server.port());
            assertTrue(new JSONObject(save()).has("payid"));
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running into
            // the port-closed half.
            server.stop();
        }
        // Binding and closing a socket yields a local port with nothing listening, so the second
        // save must still call the delegate, with "".
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        TestSupport.setMeta("Star_IP", "127.0.0.1:" + closed.getLocalPort());
        assertEquals("", save());
    }

    @Test
    public void unshippedPaymentOlderThanThreeDaysIsDropped() throws Exception {
        // Stored times are in seconds and held as strings.
        long now = System.currentTimeMillis() / 1000;
        app.getSharedPreferences("Star_Payment_XML", 0).edit()
                .putString("old", new JSONObject().put("cporderid", "old").put("time", String.valueOf(now - 3 * 24 * 3600)).toString())
                .commit();
        assertNull(PayLocal.getUnshipPayment(app));
        assertTrue(PayLocal.getUnshipPayments(app).isEmpty());

        app.getSharedPreferences("Star_Payment_XML", 0).edit()
                .putString("new", new JSONObject().put("cporderid", "new").put("time", String.valueOf(now - 60)).toString())
                .commit();
        // An entry 60 seconds old is returned even though the expired one is still in the
        // preferences.
        assertEquals("new", PayLocal.getUnshipPayment(app).getString("cporderid"));
    }
}
