/*
 * Starts the app as its launcher would, under Robolectric. It asks the package manager for this
 * package's launch intent and turns that intent's component class into an Activity subclass. It
 * then builds and sets up that activity with the intent, pauses two seconds of wall-clock time,
 * and writes the window to a PNG through Screenshots. Finally it prints the launcher class and the
 * file path.
 */
package com.gartatia.pianpian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start command, not part of the suite: starts the local API server and the manifest's
 * launcher activity, and saves the screen to target/launch.png.
 *   mvn -q test -Dtest=LaunchApp
 */
public class LaunchApp extends AppTestCase {
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName fails unless the manifest's launcher class is on the test classpath, and
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // lets the first requests against the local server come back and show
        long end = System.currentTimeMillis() + 2000;
        // The condition ignores the app and turns true only once 2000 ms have passed, so waitFor
        // serves as a timed pause here.
        waitFor(new Condition() {
            public boolean met() {
                return System.currentTimeMillis() > end;
            }
        });
        File png = Screenshots.save(activity, "launch.png");
        System.out.println("Launched " + launcher.getName() + " -> " + png.getAbsolutePath());
    }
}
