/*
 * Holds only the root RelativeLayout of a layout, set once by the constructor.
 */
package app.binding;

import android.widget.RelativeLayout;

public final class SingleViewBinding {

    public final RelativeLayout rootView;

    public SingleViewBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }
}
