/*
 * Checks the app's start path. The manifest's launcher must be the splash screen, and after its
 * countdown the splash finishes and opens Login when no mobile number is stored, or Home when one
 * is.
 */
package com.dormelio.alsrobot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dormelio.alsrobot.ui.enter_ad.EnterADActivity;
import com.dormelio.alsrobot.ui.homepage.HomePageActivity;
import com.dormelio.alsrobot.ui.login.LoginActivity;
import com.dormelio.alsrobot.utils.MyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void boot() throws Exception {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
    }

    // the launcher of the manifest, its splash run out, then the screen it opens
    @SuppressWarnings("unchecked")
    private Activity start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checking the class name here makes a changed launcher fail at this point, with its name,
        // rather than at a later cast.
        assertEquals(EnterADActivity.class.getName(), launcher.getComponent().getClassName());
        // The cast is unchecked because Class.forName returns Class<?>. Taking the name from the
        // launch intent means the test starts whatever the launcher really is.
        Activity splash = Host.launch((Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName()), launcher);
        // 4500 ms outlasts the splash countdown, after which the splash must be finishing and must
        // have started its next screen.
        Host.run(4500);
        assertTrue(splash.isFinishing());
        return Host.follow(splash);
    }

    @Test
    public void firstRunReachesLogin() throws Exception {
        assertTrue(start() instanceof LoginActivity);
    }

    @Test
    public void storedMobileReachesHome() throws Exception {
        // Only a stored mobile number is set here and no token, so the number alone decides the
        // route to Home.
        MyPreference.getInstace(app).putString(MyPreference.SP_USER_MOBILE, "13900000001");
        assertTrue(start() instanceof HomePageActivity);
    }
}
