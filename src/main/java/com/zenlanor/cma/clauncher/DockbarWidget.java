package com.zenlanor.cma.clauncher;

import android.widget.TextView;

import com.zenlanor.cma.dragdrop.DragObject;
import com.zenlanor.cma.dragdrop.DropTarget;

/**
 * A widget view that the launcher can hold in its dock bar and drag about.
 */
public interface DockbarWidget {

    /** The text view the dock bar shows as the widget's label, or null for none. */
    TextView getInnerTextViewForDockbar();

    /** A dragged item has come over the widget. */
    void onEnter();

    /** A dragged item has left the widget. */
    void onLeave();

    /** The widget is being removed from the launcher. */
    void onRemove();

    /** Whether the widget is busy and should not be moved now. */
    boolean isBusy();

    /** A dragged item has been dropped on the widget. */
    void onDrop(DragObject dragObject, DropTarget target);
}
