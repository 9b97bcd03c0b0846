/*
 * Opens a phone number picker and, once a number comes back, launches the "phoneregwithnodata"
 * sign-up flow with that number as the "phone" parameter. The sign-up result is then handed back
 * to this activity's caller. A saved flag keeps the picker from reopening when the activity is
 * recreated.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class ProgressiveRegActivity extends BasePhoenixActivity {

    public PhoneHintHelper hintClient;
    public boolean isPhoneSelectorShown;

    @Override
    public void finish() {
        super.finish();
        // Both animations are zero, so the activity closes without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prog_reg_activity);

        if (savedInstanceState != null) {
            isPhoneSelectorShown = savedInstanceState.getBoolean("saved_is_phone_selector_shown");
        }

        // The hint helper is made after recreation too, since onActivityResult reads the picked
        // number through it.
        hintClient = new PhoneHintHelper(this);
        //do not reselect phone number
        if (!isPhoneSelectorShown) {
            // Set before launching, so onSaveInstanceState stores true while the picker is open
            // and a recreated activity skips relaunching it.
            isPhoneSelectorShown = true;
            try {
                IntentSender intent=hintClient.pendingIntent.getIntentSender();
                  hintClient.activity.startIntentSenderForResult(intent,2777,null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // If the picker cannot be started, the activity closes without setting a result.
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2777) {
            // Both RESULT_OK and 1001 are treated as a picked number; any other code, such as a
            // cancel, closes the activity.
            if (resultCode == Activity.RESULT_OK || resultCode == 1001) {
                String hintPhoneNumber = hintClient.getPhoneNumber(requestCode, data);
                HashMap<String, String> hintParams = unnamed.ComposeMemo.hashMapOf("phone", hintPhoneNumber);
                Auth.IntentBuilder intentBuilder = new Auth.SignUp().setSpecId("phoneregwithnodata");
                intentBuilder.params = hintParams;
                startActivityForResult(intentBuilder.build(this), 9004);
            } else {
                // When the user hits the cancel button
                finish();
            }
        } else if (requestCode == 9004) {
            // Forwards the sign-up result code and data unchanged to whoever started this
            // activity.
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("saved_is_phone_selector_shown", isPhoneSelectorShown);
        super.onSaveInstanceState(outState);
    }
}
