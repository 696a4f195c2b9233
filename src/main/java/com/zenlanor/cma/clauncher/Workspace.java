package com.zenlanor.cma.clauncher;

/**
 * The launcher's desktop state that the quick settings panel shares.
 */
public final class Workspace {

    /**
     * While false, a touch above the quick settings panel does not close it; that touch sets it
     * back to true.
     */
    public static boolean quickPanelDismissEnabled = true;

    private Workspace() {
    }
}
