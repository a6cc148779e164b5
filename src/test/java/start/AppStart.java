/*
 * Runs the app's launch as a Robolectric test: an AppHost launches the splash activity and waits
 * for the Intent it fires, then the activity that Intent names is built and the host idles for
 * 2000 before its class name and visible texts are printed. If no Intent comes, the splash
 * screen's texts are printed instead. main runs the test through JUnitCore.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: Robolectric launches the manifest's launcher activity against the backend
 * stand-in, and this prints each screen reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @org.junit.Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        Activity splash = host.launchSplash();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        Intent next = host.awaitNextActivity(splash);
        if (next == null) {
            System.out.println("Texts: " + AppHost.visibleTexts(splash.getWindow().getDecorView()));
            return;
        }
        // The class is loaded from the Intent's component name, so the Intent must name its target
        // explicitly; setup() takes the activity through create, start and resume.
        Activity screen = Robolectric.buildActivity(
            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
            .setup().get();
        host.idle(2000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + AppHost.visibleTexts(screen.getWindow().getDecorView()));
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only if the test passed, after any failure traces have been
        // printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
