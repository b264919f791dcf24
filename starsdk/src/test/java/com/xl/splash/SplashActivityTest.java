/*
 * Robolectric tests of the splash screen: the shown image must match the screen orientation, and
 * after XMBaseImageSplash.SHOW_MILLIS of main-looper time the activity must start an intent with
 * action "com.xl.splash.OVER" that resolves to UnityPlayerActivity, then finish. The second test
 * adds "screenOrientation" meta-data to the splash's manifest entry and checks that the same flow
 * still runs.
 */
package com.xl.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xl.activity.UnityPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Shows the splash that fits the screen, then starts the game screen by its action. */
    private Bitmap playSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The content frame's first child is the layout the activity set, and that layout's first
        // child must be the ImageView; any other shape makes these casts throw ClassCastException.
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) layout.getChildAt(0)).getDrawable()).getBitmap();
        // Moving the main looper clock forward by SHOW_MILLIS runs the tasks posted with that
        // delay or less, so the next activity is expected to have started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(XMBaseImageSplash.SHOW_MILLIS));
        // If nothing was started this is null, and the next line then fails with a
        // NullPointerException instead of an assertion.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.xl.splash.OVER", next.getAction());
        assertEquals(UnityPlayerActivity.class.getName(),
                splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
        return shown;
    }

    @Test
    public void splashFitsTheScreenThenTheGameStarts() {
        Bitmap portrait = playSplash();
        assertTrue(portrait.getHeight() > portrait.getWidth());

        // The qualifiers apply to activities built afterwards, so the second playSplash creates a
        // fresh activity in landscape.
        RuntimeEnvironment.setQualifiers("land");
        Bitmap landscape = playSplash();
        assertTrue(landscape.getWidth() > landscape.getHeight());
    }

    @Test
    public void otherMetaDataKeepsTheDefaultAction() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (ActivityInfo info : shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).activities) {
            if (info.name.equals(SplashActivity.class.getName())) {
                info.metaData = new Bundle();
                info.metaData.putString("screenOrientation", "portrait");
            }
        }
        // The test has no assertions of its own; the ones in playSplash must still pass.
        playSplash();
    }
}
