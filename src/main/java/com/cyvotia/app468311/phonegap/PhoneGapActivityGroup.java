/*
 * Activity group that starts one embedded PhoneGapActivity, passes on its own intent extras, and
 * shows that child's window as its whole content.
 */
package com.cyvotia.app468311.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, PhoneGapActivity.class);
        // Forwards every extra this group received to the child activity.
        intent.putExtras(getIntent().getExtras());
        intent = intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window w = getLocalActivityManager().startActivity("PhoneGapActivity", intent);
        // The child's decor view becomes this group's content, so the group draws nothing of its
        // own.
        setContentView(w.getDecorView());
    }

}
