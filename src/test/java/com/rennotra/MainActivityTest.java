/*
 * Robolectric tests for MainActivity. Each test launches the activity, then reads one of two
 * things. The first is the launch properties that the delegate handed to the root view. The second
 * is the broadcasts that the shadow application recorded. Together these cover a start from the
 * launcher, VIEW deep links, extras that build an internal URL, later intents and key presses.
 */
package com.rennotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() drives the activity through create, start and resume, so the delegate's onCreate has
     * already run and the root view holds its properties.
     */
    private ActivityController<MainActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The first child of the content view must be the gesture-handler root view, or the cast
     * throws. The bundle returned is whatever the delegate passed at startup.
     */
    private Bundle launchProps(Intent intent) {
        ViewGroup content = launch(intent).get().findViewById(android.R.id.content);
        return ((RNGestureHandlerEnabledRootView) content.getChildAt(0)).getAppProperties();
    }

    /**
     * Arguments are read in key and value pairs. For example, ("path", "edition/today") gives one
     * extra, path=edition/today. No arguments gives an intent with no extras. An odd count throws
     * on the missing value.
     */
    private Intent opened(String... keysAndValues) {
        Intent intent = new Intent(app, MainActivity.class);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return intent;
    }

    /**
     * The shadow keeps every broadcast sent during the test, so indices count from the first one
     * sent.
     */
    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void startFromLauncherGivesConfigAndNoUrl() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher intent must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        Bundle props = launchProps(launcher);

        assertEquals("ilpiccoloalessandria_rn_3708", props.getString("pSetup"));
        assertEquals("https://edition-app.example", props.getString("machine"));
        // Robolectric's default screen is mdpi, so the density equals DENSITY_DEFAULT. It is
        // stored as a double and compared with zero tolerance.
        assertEquals(DisplayMetrics.DENSITY_DEFAULT, props.getDouble("densityDPI"), 0);
        // A plain launch carries no URL, and the key is left out entirely rather than set to an
        // empty value.
        assertFalse(props.containsKey("url"));
    }

    @Test
    public void deepLinkGivesUrlOnlyForEditionHost() {
        String link = "https://edition.example/paper/today";
        Bundle props = launchProps(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(link, props.getString("url"));

        // A link to any other host gives no url key at all.
        props = launchProps(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/paper")));
        assertFalse(props.containsKey("url"));
    }

    @Test
    public void extrasGiveNewsmemoryUrl() {
        assertEquals("com.newsmemory://edition/today/?path=edition/today&",
                launchProps(opened("path", "edition/today")).getString("url"));

        // Without a path, machine and pSetup give a load/? URL, with each pair followed by "&".
        // Only containment is checked, so the order of the pairs is not fixed.
        String url = launchProps(opened("machine", "https://m.example", "pSetup", "paper")).getString("url");
        assertTrue(url, url.startsWith("com.newsmemory://load/?"));
        assertTrue(url, url.contains("machine=https://m.example&") && url.contains("pSetup=paper&"));

        // An empty path counts as no path, so no URL is produced.
        assertFalse(launchProps(opened("path", "")).containsKey("url"));
    }

    @Test
    public void newIntentSendsOneBroadcastWithUrl() {
        ActivityController<MainActivity> controller = launch(opened());
        // An intent with no data sends no broadcast.
        controller.newIntent(new Intent());
        assertTrue(broadcasts().isEmpty());

        String link = "https://edition.example/paper/today";
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        // The deep link sends exactly one broadcast. Its data bundle carries both the url and the
        // pSetup.
        assertEquals(1, broadcasts().size());
        Intent sent = broadcasts().get(0);
        assertEquals("com.rennotra.newsmemory.onnewintent", sent.getAction());
        assertEquals(link, sent.getBundleExtra("data").getString("url"));
        assertEquals("ilpiccoloalessandria_rn_3708", sent.getBundleExtra("data").getString("pSetup"));
    }

    @Test
    public void keyPressesSendBroadcasts() {
        MainActivity activity = launch(opened()).get();
        // A down event and then an up event for A give two broadcasts, in that order.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));

        assertEquals(2, broadcasts().size());
        assertEquals("com.rennotra.onkeyboardpress.down", broadcasts().get(0).getAction());
        assertEquals("com.rennotra.onkeyboardpress.up", broadcasts().get(1).getAction());
        for (Intent sent : broadcasts()) {
            // Each broadcast is limited to the app's own package.
            assertEquals(app.getPackageName(), sent.getPackage());
            Bundle data = sent.getBundleExtra("data");
            assertEquals(KeyEvent.KEYCODE_A, data.getInt("keyCode"));
            // The char 'a' is compared by its code, 97, which is the unshifted character of the
            // key. The label is the key's printed "A".
            assertEquals('a', data.getInt("unicodeChar"));
            assertEquals("A", data.getString("label"));
        }
    }
}
