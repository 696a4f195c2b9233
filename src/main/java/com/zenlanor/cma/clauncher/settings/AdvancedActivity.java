/*
 * Titles the screen with the store string when the intent's advanced_item extra equals ITEM_STORE,
 * otherwise with the advanced string, and shows that title as the screen's only content in one
 * TextView.
 */
package com.zenlanor.cma.clauncher.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

/**
 * Shows the advanced item that the intent's advanced_item names.
 */
public class AdvancedActivity extends Activity {

    private static final String EXTRA_ITEM = "advanced_item";
    private static final int ITEM_STORE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which is not ITEM_STORE, so the advanced title is used.
        int item = getIntent().getIntExtra(EXTRA_ITEM, 0);
        setTitle(item == ITEM_STORE ? R.string.store : R.string.advanced);
        TextView text = new TextView(this);
        text.setText(getTitle());
        setContentView(text);
    }
}
