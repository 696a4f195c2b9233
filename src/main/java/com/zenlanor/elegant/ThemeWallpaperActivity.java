/*
 * Picks the screen's title from the currentTab extra, wallpapers when it equals TAB_WALLPAPERS and
 * themes otherwise, and shows that title in a lone TextView.
 */
package com.zenlanor.elegant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

/**
 * The themes and wallpapers screen; it opens on the tab that the intent's currentTab names.
 */
public class ThemeWallpaperActivity extends Activity {

    private static final String EXTRA_TAB = "currentTab";
    private static final int TAB_THEMES = 0;
    private static final int TAB_WALLPAPERS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the themes tab is chosen, and any value but TAB_WALLPAPERS, e.g. 5,
        // also gives the themes title.
        int tab = getIntent().getIntExtra(EXTRA_TAB, TAB_THEMES);
        setTitle(tab == TAB_WALLPAPERS ? R.string.wallpapers : R.string.themes);
        TextView text = new TextView(this);
        // Reads back the title just set, so the text and the title always agree.
        text.setText(getTitle());
        setContentView(text);
    }
}
