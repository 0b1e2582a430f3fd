/*
 * Asks each direct child in turn through findViewById, which also matches the child itself, and
 * returns the first hit, so an earlier child's subtree wins over a later one. A root that is not a
 * ViewGroup gives null.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

public final class ViewFinder {

    /**
     * Returns the view with the given id among the root's children and their descendants, or
     * null. The root itself is not matched.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
