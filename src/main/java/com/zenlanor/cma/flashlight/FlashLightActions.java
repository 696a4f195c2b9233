package com.zenlanor.cma.flashlight;

/**
 * The actions FlashLightService takes.
 */
public final class FlashLightActions {

    /** Turns the torch on when it is off, else off. */
    public static final String ACTION_TOGGLE = "com.zenlanor.cma.flashlight.action.TOGGLE";

    private FlashLightActions() {
    }
}
