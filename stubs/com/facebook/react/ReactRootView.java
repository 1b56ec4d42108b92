// Stand-in for React Native's runtime (ReactRootView): it keeps the initial properties that
// the app is started with, and renders nothing.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * Stores only the properties. React Native's version also takes an instance manager.
     */
    public void startReactApplication(String moduleName, Bundle initialProperties) {
        mAppProperties = initialProperties;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
