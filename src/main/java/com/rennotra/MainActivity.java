/*
 * Android entry activity that starts the JavaScript component named "rennotra". Its React delegate
 * comes from MainActivityDelegate, which is given that same name.
 */
package com.rennotra;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class MainActivity extends ReactActivity {

    private static final String MAIN_COMPONENT_NAME = "rennotra";

    /**
     * Returns the name of the main component registered from JavaScript.
     */
    @Override
    protected String getMainComponentName() {
        return MAIN_COMPONENT_NAME;
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The name passed here is the same one the framework asks for, so the delegate and the
        // activity agree on which component to start.
        return new MainActivityDelegate(this, getMainComponentName());
    }
}
