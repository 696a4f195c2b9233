/*
 * Shows the feedback text from resources in a plain TextView built in code, with no layout file
 * and no input.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The feedback screen.
 */
public class UserFeedBack extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feedback);
        TextView text = new TextView(this);
        text.setText(R.string.feedback_text);
        setContentView(text);
    }
}
