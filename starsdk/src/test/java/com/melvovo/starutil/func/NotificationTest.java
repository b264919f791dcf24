/*
 * These Robolectric tests cover local and remote notifications. LocalNotification schedules alarms
 * whose intents carry the id and the texts. The alarm broadcast passes the work to
 * LocalNotificationBroadcastHandleService as a job, and that job posts the notification.
 * deliverNextAlarm plays JobScheduler's part in that chain, and alarmIds reads back which ids have
 * alarms. The remote tests fetch pushes from a GameServer, or from a port with nothing listening,
 * then wait for the background request before checking alarms and channels.
 */
package com.melvovo.starutil.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.melvovo.services.LocalNotificationBroadcastHandleService;
import com.melvovo.services.RemoteNotificationHandleService;
import com.xl.gameserver.GameServer;
import com.xl.utils.TestSupport;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Fires the next alarm and runs the jobs that the receiver has scheduled, as JobScheduler would. */
    private void deliverNextAlarm() {
        // Firing sends the alarm's broadcast and idling delivers it. Every pending job must target
        // the notification service, and each is run directly. All jobs are then cancelled so the
        // next call starts with none pending.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : js.getAllPendingJobs()) {
            assertEquals(LocalNotificationBroadcastHandleService.class.getName(), job.getService().getClassName());
            Robolectric.setupService(LocalNotificationBroadcastHandleService.class).onStartJob(TestSupport.jobParameters(job));
        }
        js.cancelAll();
    }

    private List<Integer> alarmIds() {
        List<Integer> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // -1 marks an alarm whose intent carries no "id" extra.
            ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
        }
        return ids;
    }

    @Test
    public void alarmBroadcastPostsTheNotification() {
        long now = System.currentTimeMillis();
        // Id 7 with channel 2 and a 60000 ms delay. The 10-second window allows for time spent
        // before the call reads the clock. "#FF0000" must come out as Color.RED.
        LocalNotification.SetNotification(app, 7, 2, 60000, "Title", "Text", "Ticker", "app_icon", "star_smallicon", "#FF0000", 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= now + 60000 && alarm.triggerAtTime < now + 70000);
        assertEquals("Title", shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));

        deliverNextAlarm();
        Notification posted = shadowOf(nm).getNotification(7);
        assertEquals("Title", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("2", posted.getChannelId());
        assertEquals(Color.RED, posted.color);

        // This overload has no channel argument. With the colour "red-ish", the test expects no
        // notification 8 to be posted.
        LocalNotification.SetNotification(app, 8, 1000, "Title", "Text", "", "", "star_smallicon", "red-ish", 0);
        deliverNextAlarm();
        assertNull(shadowOf(nm).getNotification(8));
    }

    @Test
    public void alarmsThatFireBeforeTheJobsRunShowTheirOwnText() {
        LocalNotification.SetNotification(app, 7, 1000, "First", "One", "", "", "star_smallicon", "#FFFFFF", 0);
        LocalNotification.SetNotification(app, 8, 2000, "Second", "Two", "", "", "star_smallicon", "#FFFFFF", 0);
        // The first alarm is fired without its job being run. deliverNextAlarm then fires the next
        // one and runs both jobs together, and each notification must still carry its own title.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        deliverNextAlarm();
        assertEquals("First", shadowOf(nm).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Second", shadowOf(nm).getNotification(8).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void cancelRepeatChannelAndCancelAll() {
        LocalNotification.SetNotification(app, 7, 60000, "Title", "Text", "", "", "star_smallicon", "#FFFFFF", 0);
        // Cancelling by id must remove the alarm scheduled under that id.
        LocalNotification.CancelNotification(app, 7);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());

        // 86400000 ms is one day. Setting id 9 a second time replaces its alarm rather than adding
        // one, and the alarm then carries the new message.
        LocalNotification.SetRepeatingNotification(app, 9, 0, "Daily", "Text", "", 86400000L, "", "star_smallicon", "#FFFFFF");
        assertEquals(86400000L, shadowOf(am).peekNextScheduledAlarm().interval);
        LocalNotification.SetRepeatingNotification(app, 9, 0, "Daily", "New text", "", 86400000L, "", "star_smallicon", "#FFFFFF");
        assertEquals(List.of(9), alarmIds());
        assertEquals("New text", shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("message"));

        // The channel id is the number as text, so 3 becomes "3".
        LocalNotification.CreateNotification(app, 3, "Events");
        assertEquals("Events", nm.getNotificationChannel("3").getName().toString());

        // CancelAll clears every notification held by the manager, including one posted straight
        // through nm.
        nm.notify(1, new Notification());
        LocalNotification.CancelAll(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void remotePushesAheadAreScheduled() throws Exception {
        // Port 0 lets the system pick a free port, which server.port() reports back.
        GameServer server = GameServer.start(0);
        try {
            String url = "http://127.0.0.1:" + server.port() + "/push";
            RemoteNotificationHandleService.CreateService(app, url, "gp");
            // The push URL is stored in shared preferences under the key "ip".
            assertEquals(url, app.getSharedPreferences("RemoteNotificationHandleService.preference", 0).getString("ip", null));
            // The reply is handled asynchronously, so the test polls until at least two alarms
            // exist.
            assertTrue(TestSupport.await(() -> shadowOf(am).getScheduledAlarms().size() >= 2));
        } finally {
            server.stop();
        }
        // The channels come from the server's reply: "1" Events and "2" Rewards.
        assertEquals("Events", nm.getNotificationChannel("1").getName().toString());
        assertEquals("Rewards", nm.getNotificationChannel("2").getName().toString());
        List<Integer> expected = new ArrayList<>(List.of(101, 102));
        // The type "1" push fires at 20:00 today, ahead only before then.
        if (RemoteNotificationHandleService.getTimesmorning() + 72000L > System.currentTimeMillis() / 1000) expected.add(104);
        List<Integer> ids = alarmIds();
        // Sorting makes the check independent of the order the alarms are listed in.
        ids.sort(null);
        assertEquals(expected, ids);
    }

    @Test
    public void emptyRemoteReplySchedulesNothing() throws Exception {
        // Binding port 0 and closing the socket leaves a port nothing listens on, so the request
        // fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        RemoteNotificationHandleService.CreateService(app, "http://127.0.0.1:" + closed.getLocalPort() + "/push", "gp");
        // ReqTask logs under its tag on failure, which shows the empty reply has been produced.
        // Idling the main looper then hands that reply to the delegate.
        assertTrue(TestSupport.await(() -> !ShadowLog.getLogsForTag("ReqTask").isEmpty()));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty reply must create neither alarms nor channels.
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        assertTrue(nm.getNotificationChannels().isEmpty());
    }
}
