package com.zenlanor.cma.dragdrop;

/**
 * A place in the launcher that a dragged item can be dropped on.
 */
public interface DropTarget {
}
