package com.zenlanor.cma.dragdrop;

/**
 * An item being dragged across the launcher.
 */
public class DragObject {
}
