package com.zenlanor.cma.clauncher.menu.switches;

/**
 * The flashlight's state, kept in step by FlashLightService.
 */
public final class FlashLightSwitch {

    /** Whether the torch is on. */
    public static boolean isLightOn;

    private FlashLightSwitch() {
    }
}
