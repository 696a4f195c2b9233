package com.zenlanor.cma.clauncher.menu;

/**
 * What the quick settings panel is handed by its owner, the Launcher; it calls no member of it.
 */
public interface PanelCallback {
}
