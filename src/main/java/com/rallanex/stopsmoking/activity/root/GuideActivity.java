/*
 * Shows the guide layout; its enter button opens YesRootActivity.
 */
package com.rallanex.stopsmoking.activity.root;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallanex.stopsmoking.R;

/**
 * 引导页：进入 opens the main screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, YesRootActivity.class));
                // Finishing after the start takes the guide off the back stack, so Back from the
                // main screen does not come back here.
                finish();
            }
        });
    }
}
