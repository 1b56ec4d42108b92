/*
 * Builds the Bundle of launch properties handed to the app at start. initBaseAppProps writes fixed
 * configuration strings, then adds values read from the running device: screen density through
 * Utils, two manufacturer and model checks, and the package name of the active WebView.
 * getProcessName stands apart and finds the current process by matching its pid against the
 * running-process list.
 */
package com.library.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.Locale;

public class AppUtils {

    /**
     * Returns true as soon as one build string matches. The && pair binds tighter than the ||
     * operators, so the middle test needs both words in the model, while either of the other two
     * tests is enough on its own.
     */
    public static boolean isKindle() {
        if (Build.MANUFACTURER.contains("Amazon") ||
                Build.MODEL.contains("Kindle") && Build.MODEL.contains("Fire") ||
                Build.MODEL.startsWith("KF")) {
            return true;
        }

        // Amazon devices ship the ADM messaging classes
        try {
            // Loading the class only proves it is on the classpath. LinkageError is caught as
            // well, so a class that exists but fails to link still falls through to false.
            Class.forName("com.amazon.device.messaging.ADM");
            return true;
        } catch (ClassNotFoundException | LinkageError ignored) {
        }

        return false;
    }

    /**
     * Uppercasing with Locale.ROOT keeps the match independent of the device locale, so any casing
     * of the manufacturer string matches.
     */
    public static boolean isHuawei(){
        // Huawei devices report their manufacturer as "HUAWEI"
        return Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("HUAWEI");
    }

    public static String getApplicationId() {
        return "andr.ilpiccolo.ilpiccolo";
    }

    /**
     * Always false, so the debugMode entry in the launch properties is always false.
     */
    public static boolean isDebug() {
        return false;
    }

    /**
     * Returns a new Bundle on each call. Every entry is a string except the booleans and
     * densityDPI, which is stored as a double; context is used only for the density lookup.
     */
    public static Bundle initBaseAppProps(Context context) {
        Bundle appRNConfig = new Bundle();

        appRNConfig.putString("pSetup", "ilpiccoloalessandria_rn_3708");
        appRNConfig.putString("machine", "https://edition-app.example");
        appRNConfig.putString("language", "it");
        appRNConfig.putString("splashBgColor", "#FFFFFF");
        appRNConfig.putString("loadingColor", "#000000");
        appRNConfig.putString("androidVersionName", "5.3.715");
        appRNConfig.putString("appName", "Daily Gazette");
        appRNConfig.putString("appVersionName", "3.7.15");
        appRNConfig.putString("appVersionCode", "2022121435");
        appRNConfig.putString("iosIapSharedSecret", "");
        appRNConfig.putString("androidAppId", "andr.ilpiccolo.ilpiccolo");
        appRNConfig.putString("pushService", "firebase");
        appRNConfig.putString("pushChannel", "PUSH_NOTIFICATION_TECNAVIA_CHANNEL");
        appRNConfig.putString("pushChannelSilent", "PUSH_NOTIFICATION_TECNAVIA_SILENT_CHANNEL");
        appRNConfig.putString("hcmAppId", "");
        appRNConfig.putString("oneSignalAppId", "");
        appRNConfig.putString("masAppId", "");
        appRNConfig.putString("facebookAppId", "");
        appRNConfig.putBoolean("isTecnaviaHelperApp", false);
        appRNConfig.putBoolean("debugMode", isDebug());
        appRNConfig.putDouble("densityDPI", Utils.getDensityDpi(context));
        appRNConfig.putBoolean("isKindle", AppUtils.isKindle());
        appRNConfig.putBoolean("isHuawei", AppUtils.isHuawei());

        // getSystemWebView falls back to an empty string when the lookup fails, so the
        // webviewPackageName key is always present.
        String webviewPackageName = getSystemWebView();
        appRNConfig.putString("webviewPackageName", webviewPackageName);

        return appRNConfig;
    }

    /**
     * On API 26 and later the public WebView call supplies the package; earlier releases go
     * through reflection. Any exception on either path, including a null package info, is printed
     * and turned into an empty string.
     */
    private static String getSystemWebView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return WebView.getCurrentWebViewPackage().packageName;
            } else {
                // older releases only expose the loaded WebView package through the hidden factory
                Class<?> webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
                Method getLoadedPackageInfoMethod = webViewFactoryClass.getMethod("getLoadedPackageInfo");
                // The receiver is null because getLoadedPackageInfo is called as a static method.
                PackageInfo packageInfo = (PackageInfo) getLoadedPackageInfoMethod.invoke(null);
                return packageInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for a null context or when no listed process has this pid; the first match
     * wins.
     */
    public static String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        Log.d("APP_UTILS","my pid: "+Process.myPid());

        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == Process.myPid()) {
                Log.d("APP_UTILS", "process name: "+processInfo.processName);
                return processInfo.processName;
            }
        }
        return null;
    }
}
