/*
 * The run goes through one whole session in order: permission rationale and grant, splash, game
 * screen, then init, product details, Google login, payment, a level-up event, order check and
 * logout. Each screen is built from the intent the step before it fired, which next finds. Each
 * SDK call goes through game, which prints the call and then waits in report for its replies.
 * received counts the UnityPlayer lines already printed, so the count carries over between calls
 * and each reply is printed once.
 */
package com.xl.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.drameno.StarSDK_Google_LoginActivity;
import com.drameno.StarSDK_Google_PayActivity;
import com.xl.activity.MainActivity;
import com.xl.activity.UnityPlayerActivity;
import com.xl.gameserver.GameServer;
import com.xl.lrbattle.StarSDKUtil;
import com.xl.permission.PermissionActivity;
import com.xl.splash.SplashActivity;
import com.xl.splash.XMBaseImageSplash;
import com.xl.utils.StarUtils;
import com.xl.utils.TestSupport;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's run, not a test (left out of the normal run): Android, here Robolectric, launches
 * the game as a phone would, with the stand-in game server on the port of Star_IP; then the Unity
 * game's part calls the SDK. Prints each screen that starts and each message the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Number of UnityPlayer log lines already printed; only report moves it forward.
     */
    private int received = 0;

    @Test
    public void run() throws Exception {
        // Star_IP holds host and port. The text after the first ':' is the port, so a value ending
        // ":8080" starts the server on 8080.
        String ip = StarUtils.getMeta(app, "Star_IP");
        GameServer server = GameServer.start(Integer.parseInt(ip.substring(ip.indexOf(':') + 1)));
        try {
            start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
            // The user goes on from the rationale and grants the permission in the system's dialog.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            PermissionActivity ask = start(PermissionActivity.class, next(PermissionActivity.class));
            String[] permissions = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
            shadowOf(app).grantPermissions(permissions);
            ask.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
            start(SplashActivity.class, next(SplashActivity.class));
            // The clock is advanced by SHOW_MILLIS so the splash goes on to the game screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(XMBaseImageSplash.SHOW_MILLIS));
            start(UnityPlayerActivity.class, next(UnityPlayerActivity.class));

            // The number passed is how many replies each call waits for. login and pay reply only
            // once their screens have run, so their report(1) comes after the screen step.
            // submitExtendData expects no reply.
            game("init", 1, () -> StarSDKUtil.init("{\"ObserverGameObject\":\"Game\"}"));
            game("getSkuDetails gem_60,gem_300", 1, () -> StarSDKUtil.getSkuDetails("gem_60,gem_300"));
            game("login Google", 0, () -> StarSDKUtil.login("Google"));
            StarSDK_Google_LoginActivity login = start(StarSDK_Google_LoginActivity.class, next(StarSDK_Google_LoginActivity.class));
            // The login screen asks for a sign-in result, which comes back as RESULT_OK with an
            // account's id, token and email.
            ShadowActivity.IntentForResult screen = shadowOf(login).getNextStartedActivityForResult();
            System.out.println(">> screen: Google sign-in (" + screen.intent.getAction() + "), answered with an account");
            shadowOf(login).receiveResult(screen.intent, Activity.RESULT_OK,
                    new Intent().putExtra("id", "117000001").putExtra("idToken", "id-token-117").putExtra("email", "player@example.com"));
            report(1);
            game("pay gem_60", 0, () -> StarSDKUtil.pay("{\"cporderid\":\"order-1\",\"fpid\":\"gem_60\",\"price\":\"0.99\",\"openid\":\"117000001\"}"));
            // The pay screen is only started; its single reply is awaited next.
            start(StarSDK_Google_PayActivity.class, next(StarSDK_Google_PayActivity.class));
            report(1);
            game("submitExtendData Type_LvUp", 0, () -> StarSDKUtil.submitExtendData("{\"type\":\"Type_LvUp\",\"userLv\":\"2\",\"openid\":\"117000001\"}"));
            game("checkOrderSuccess", 1, StarSDKUtil::checkOrderSuccess);
            game("logout", 1, StarSDKUtil::logout);
        } finally {
            server.stop();
        }
    }

    /**
     * setup takes the activity through create, start and resume, as a launch on a phone would.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        System.out.println(">> screen: " + screen.getName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent that starts this screen, once it is started; other started intents are passed over. */
    private Intent next(Class<?> screen) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        TestSupport.await(() -> {
            // Each getNextStartedActivity call removes the intent it returns, so intents for other
            // screens are dropped while searching. Matching goes through the package manager's
            // resolution, not the intent's component field.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                ResolveInfo info = app.getPackageManager().resolveActivity(i, 0);
                if (info != null && info.activityInfo.name.equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Stays null if await returns without a match.
        return found[0];
    }

    private void game(String call, int replies, Runnable sdkCall) throws Exception {
        System.out.println(">> game calls StarSDKUtil." + call);
        sdkCall.run();
        report(replies);
    }

    /** Waits for the replies and prints what reached the game since the last report. */
    private void report(int replies) throws Exception {
        // expected is fixed before the lambda reads it: with received at 3 and replies at 1, the
        // wait ends once there are 4 lines.
        int expected = received + replies;
        TestSupport.await(() -> ShadowLog.getLogsForTag("UnityPlayer").size() >= expected);
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("UnityPlayer");
        // Prints every line past received, extra lines included, and leaves received at the total.
        for (; received < messages.size(); received++) {
            System.out.println(">> game receives " + messages.get(received).msg);
        }
    }
}
