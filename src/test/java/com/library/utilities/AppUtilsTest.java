/*
 * Robolectric tests for AppUtils, run against a real MainActivity set up through its lifecycle.
 * They check three things: the process name, including a null context; the Kindle and Huawei
 * device checks, driven by the shadowed build model and manufacturer; and the WebView package name
 * put into the base app properties.
 */
package com.library.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.rennotra.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void processNameIsTheAppsAndNullWithoutContext() {
        assertEquals("andr.ilpiccolo.ilpiccolo", AppUtils.getProcessName(activity));
        // A null context gives null rather than throwing.
        assertNull(AppUtils.getProcessName(null));
    }

    @Test
    public void deviceChecksFollowManufacturerAndModel() {
        assertFalse(AppUtils.isKindle());
        assertFalse(AppUtils.isHuawei());

        // The Kindle check takes "Kindle Fire" and "KFTT" as model names, but not the bare
        // "Kindle". Once the manufacturer is "Amazon", it passes whatever the model is.
        ShadowBuild.setModel("Kindle Fire");
        assertTrue(AppUtils.isKindle());
        ShadowBuild.setModel("KFTT");
        assertTrue(AppUtils.isKindle());
        ShadowBuild.setModel("Kindle");
        assertFalse(AppUtils.isKindle());
        ShadowBuild.setManufacturer("Amazon");
        assertTrue(AppUtils.isKindle());

        ShadowBuild.setManufacturer("HUAWEI");
        assertTrue(AppUtils.isHuawei());
    }

    @Test
    public void webviewPackageNameIsTheSystemsOrEmpty() {
        // With no current WebView package set, the property is an empty string, not missing or
        // null.
        assertEquals("", AppUtils.initBaseAppProps(activity).getString("webviewPackageName"));

        PackageInfo webview = new PackageInfo();
        webview.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webview);
        assertEquals("com.android.webview", AppUtils.initBaseAppProps(activity).getString("webviewPackageName"));
    }
}
