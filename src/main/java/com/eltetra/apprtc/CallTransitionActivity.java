package com.eltetra.apprtc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry to the call screen from outside an activity (incoming call, back from the floating
 * window): hands its rtc_call_params on to CallActivity, which a running call receives in
 * onNewIntent, and closes without being seen.
 */
public class CallTransitionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
