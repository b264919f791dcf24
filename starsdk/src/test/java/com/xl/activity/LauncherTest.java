/*
 * These Robolectric tests cover the launch path. MainActivity checks the storage permission and
 * explains it in a dialog, then asks for it through PermissionActivity. Once it has the permission
 * it starts SplashActivity and finishes. A permission denied for good leads instead through the
 * app's settings screen. clickLatestDialog presses the positive button of the newest dialog, and
 * answer replays the system permission dialog with a grant or a denial. The last tests cover
 * StandardChecker, the choice of the next screen from meta-data, and the compat activity that
 * forwards to the game screen.
 */
package com.xl.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.xl.permission.PermissionActivity;
import com.xl.permission.checker.StandardChecker;
import com.xl.splash.SplashActivity;
import com.xl.utils.StarUtils;
import com.xl.utils.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the work posted to the main looper, which the launcher needs between steps.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes only if the next started activity is the splash and MainActivity is finishing.
     */
    static void assertWentOnToTheSplash(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    static AlertDialog clickLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /** Plays the system's permission dialog that the launcher asked for. */
    private void answer(MainActivity main, boolean grant) {
        // Takes the intent MainActivity fired and builds PermissionActivity from it, which must
        // ask for storage alone. The permission is granted only when grant is true, the result is
        // delivered with request code 1, and the activity must finish either way.
        Intent ask = shadowOf(main).getNextStartedActivity();
        PermissionActivity dialog = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        assertArrayEquals(new String[] {STORAGE}, shadowOf(dialog).getLastRequestedPermission().requestedPermissions);
        if (grant) shadowOf(app).grantPermissions(STORAGE);
        dialog.onRequestPermissionsResult(1, new String[] {STORAGE},
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        assertTrue(dialog.isFinishing());
        idle();
    }

    @Test
    public void grantedLauncherGoesOnToTheSplash() {
        // With the permission granted up front, the launcher goes straight to the splash. Once
        // request_permission is removed from the meta-data, it goes there even with the permission
        // denied.
        shadowOf(app).grantPermissions(STORAGE);
        assertWentOnToTheSplash(Robolectric.buildActivity(MainActivity.class).setup().get());

        shadowOf(app).denyPermissions(STORAGE);
        TestSupport.setMeta("request_permission", null);
        assertWentOnToTheSplash(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void deniedPermissionIsAskedAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first dialog is the rationale; going on from it asks for the permission.
        clickLatestDialog();
        // A true rationale flag marks the denial as not permanent, so the launcher asks again
        // instead of sending the user to settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(main, false);
        answer(main, true);
        assertWentOnToTheSplash(main);
    }

    @Test
    public void alwaysDeniedPermissionGoesThroughTheSettings() {
        // The platform's label of the permission, which Robolectric doesn't carry.
        PermissionInfo label = new PermissionInfo();
        label.name = STORAGE;
        label.nonLocalizedLabel = "modify or delete the contents of your shared storage";
        shadowOf(app.getPackageManager()).addPermissionInfo(label);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickLatestDialog();
        // Without the rationale flag this denial counts as permanent.
        answer(main, false);

        // The next dialog names the missing permission by its label, after a colon and a newline.
        AlertDialog settings = clickLatestDialog();
        String message = ((TextView) settings.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.endsWith(":\nmodify or delete the contents of your shared storage"));
        // The settings screen is opened for this package with request code 101.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.intent.getAction());
        assertEquals("package:" + app.getPackageName(), open.intent.getDataString());
        assertEquals(101, open.requestCode);

        // The result code is RESULT_CANCELED, yet the launcher goes on to the splash, because the
        // permission has been granted by the time the result arrives.
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertWentOnToTheSplash(main);
    }

    @Test
    public void everyPermissionIsChecked() {
        shadowOf(app).grantPermissions("android.permission.INTERNET");
        // With several names, hasPermission is true only when all of them are granted. INTERNET is
        // granted but storage is not, so the result is false.
        assertTrue(new StandardChecker().hasPermission(app, "android.permission.INTERNET"));
        assertFalse(new StandardChecker().hasPermission(app, "android.permission.INTERNET", STORAGE));
    }

    @Test
    public void nextActivitySkipsAStageWithoutMetaData() {
        // curActivityAction is reset before each lookup because GetNextActivityIntent also writes
        // it. With the splash meta-data removed, the splash stage is skipped, the game screen
        // comes next, and the action becomes "game".
        StarUtils.curActivityAction = "";
        assertEquals(SplashActivity.class.getName(), StarUtils.GetNextActivityIntent(app).getComponent().getClassName());
        TestSupport.setMeta("melvovo.sdkSplash.MAIN", null);
        StarUtils.curActivityAction = "";
        assertEquals(UnityPlayerActivity.class.getName(), StarUtils.GetNextActivityIntent(app).getComponent().getClassName());
        assertEquals("game", StarUtils.curActivityAction);
    }

    @Test
    public void appCompatActivityForwardsToTheGameScreen() {
        // The forwarder must carry the "from" extra over and add FLAG_ACTIVITY_NO_ANIMATION.
        Activity forwarder = Robolectric.buildActivity(UnityPlayerAppCompatActivity.class,
                new Intent().putExtra("from", "push")).setup().get();
        Intent next = shadowOf(forwarder).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("push", next.getStringExtra("from"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
    }
}
