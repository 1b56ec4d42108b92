/*
 * Adapts the React Native activity delegate so launch properties come from the intent and key
 * presses are rebroadcast. onCreate builds the initial props from the launching intent, and
 * getLaunchOptions later returns that same Bundle. Props always start from
 * AppUtils.initBaseAppProps, and an intent that qualifies adds a url entry. Later intents pass
 * through the same builder and are broadcast rather than returned, and every key down or up is
 * broadcast within the app's own package with a Bundle that describes the event.
 */
package com.rennotra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.library.utilities.AppUtils;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class MainActivityDelegate extends ReactActivityDelegate {

    private static final String TAG = "MAIN_ACTIVITY";
    /**
     * Stays null until onCreate runs; getLaunchOptions returns it as it is.
     */
    private Bundle mInitialProps = null;
    /**
     * Kept for the root view, for broadcasting, and as the context for building props.
     */
    private Activity mActivity;

    public MainActivityDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
        mActivity = activity;
    }

    /**
     * Returns a custom rootView for your React Native application.
     */
    @Override
    protected ReactRootView createRootView() {
        // used to enable gesture handler on android
        return new RNGestureHandlerEnabledRootView(mActivity);
    }

    /**
     * Only intents that pass intentIsEmpty are rebroadcast, carrying the full props (base
     * configuration plus url) under the data extra. The base delegate always receives the intent
     * afterwards.
     */
    @Override
    public boolean onNewIntent(Intent intent) {
        Log.d(TAG,"new intent received");

        if(!intentIsEmpty(intent)){
            Bundle bundle = getPropsFromIntent(intent);
            Log.d(TAG,"new intent received props: " + bundle.toString());

            Intent intentSend = new Intent();
            intentSend.setAction("com.rennotra.newsmemory.onnewintent");
            intentSend.putExtra("data", bundle);
            mActivity.sendBroadcast(intentSend);
        }

        return super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Set before super.onCreate runs. getLaunchOptions returns whatever this field holds at
        // the moment it is called.
        mInitialProps = getPropsFromIntent( mActivity.getIntent());
        Log.d(TAG, "on create props: " + mInitialProps.toString());
        super.onCreate(null);
    }

    /**
     * An intent is non-empty when its data host matches, or its extras hold a non-empty path, or
     * they hold both a non-empty machine and a non-empty pSetup. Because && binds tighter than ||,
     * extras {machine=x} alone still count as empty, while {path=p} alone does not.
     */
    private boolean intentIsEmpty(Intent intent){
        boolean isEmpty = true;

        if(intent != null) {
            Uri data = intent.getData();
            if (data != null && "edition.example".equals(data.getHost())) {
                isEmpty = false;
            } else if(intent.getExtras() != null){
                Bundle extras = intent.getExtras();
                if((extras.containsKey("path") && !extras.getString("path").isEmpty()) ||
                    (extras.containsKey("machine") && !extras.getString("machine","").isEmpty()) &&
                        (extras.containsKey("pSetup") && !extras.getString("pSetup","").isEmpty())){
                    isEmpty = false;
                }
            }
        }

        Log.d(TAG,"intent is empty: "+isEmpty);
        return isEmpty;
    }


    /**
     * Base properties go in first, and intent values are merged over them with putAll. Any key
     * from getBundleFromIntent therefore replaces the base value; here that key is only url.
     */
    private Bundle getPropsFromIntent(Intent intent){
        Bundle bundle  = AppUtils.initBaseAppProps(mActivity);

        if(!intentIsEmpty(intent)) {
            bundle.putAll(getBundleFromIntent(intent));
        }

        return bundle;
    }

    /**
     * Builds the launch url from the intent: the deep link itself, or a
     * com.newsmemory:// url carrying the intent extras as query parameters.
     */
    private Bundle getBundleFromIntent(Intent intent) {
        Bundle output = new Bundle();

        if(intent != null) {
            Uri data = intent.getData();
            StringBuilder intentUrl = new StringBuilder();

            if (data != null && "edition.example".equals(data.getHost())) {
                intentUrl.append(data.toString());
                output.putString("url", intentUrl.toString());
            } else if(intent.getExtras() != null && intent.getExtras().size()>0){

                Bundle bundle = intent.getExtras();
                String path = bundle.getString("path", "load");
                intentUrl.append("com.newsmemory://").append(path).append("/?");

                for (String key : bundle.keySet()) {
                    // Each value is turned into a string with String.valueOf and percent-encoded,
                    // except for / and :, so nested urls keep their separators. Keys are appended
                    // without encoding, and every pair ends with &.
                    intentUrl.append(key).append("=").append(Uri.encode(String.valueOf(bundle.get(key)), "/:")).append("&");
                }

                output.putString("url", intentUrl.toString());
            }
        }

        return output;
    }

    /**
     * Broadcasts before delegating, so listeners hear every key down even when the base delegate
     * consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String keyDownAction = "com.rennotra.onkeyboardpress.down";
        sendKeysEvent(keyDownAction, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        String keyUpAction = "com.rennotra.onkeyboardpress.up";
        sendKeysEvent(keyUpAction, event);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * setPackage limits delivery to receivers in this app's own package.
     */
    private void sendKeysEvent(String action, KeyEvent event){
        Intent i = new Intent();
        i.setAction(action);
        i.setPackage(mActivity.getPackageName());
        i.putExtra("data", getKeysBundle(event));
        mActivity.sendBroadcast(i);
    }

    private Bundle getKeysBundle(KeyEvent event) {
        Bundle keysBundle = new Bundle();

        // The label lookup is guarded, so a failure there leaves label out instead of losing the
        // rest of the bundle.
        try {
            keysBundle.putString("label", String.valueOf(event.getDisplayLabel()));
        }catch (Exception ignored){}

        keysBundle.putString("number", String.valueOf(event.getNumber()));
        // getCharacters is null for ordinary single-key events, and in that case characters is
        // stored as null.
        keysBundle.putString("characters", event.getCharacters());
        // Both times are milliseconds on the uptimeMillis clock, stored as doubles.
        keysBundle.putDouble("downTime", event.getDownTime());
        keysBundle.putDouble("eventTime", event.getEventTime());
        keysBundle.putInt("keyCode", event.getKeyCode());
        keysBundle.putInt("unicodeChar", event.getUnicodeChar());
        keysBundle.putInt("repeatCount", event.getRepeatCount());

        return keysBundle;
    }

    /**
     * Returns the Bundle built in onCreate, or null if called before it.
     */
    @Override
    protected Bundle getLaunchOptions() {
        return mInitialProps;
    }
}
