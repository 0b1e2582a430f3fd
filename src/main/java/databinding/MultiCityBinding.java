/*
 * inflate builds the multi_city layout, looks up the back button, info button and list by id below
 * the root, and wraps them with the root in one object whose fields never change afterwards. A
 * lookup that finds nothing breaks out of the labelled block and ends in a NullPointerException
 * naming that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ui.ViewFinder;
import de.seltalin.wetter.R;

public final class MultiCityBinding {

    public final RelativeLayout rootView;

    public final ImageButton backButton;

    public final ImageButton infoButton;

    public final ListView listView;

    public MultiCityBinding(RelativeLayout rootView, ImageButton backButton, ImageButton infoButton, ListView listView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.infoButton = infoButton;
        this.listView = listView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static MultiCityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must attach the root.
        View rootView = inflater.inflate(R.layout.multi_city, null, false);
        int id;
        // Each lookup sets id before it runs, so after a break id still holds the view that was
        // not found.
        missingId: {

            id = R.id.backButton;
            ImageButton backButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.infoButton;
            ImageButton infoButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.listView;
            ListView listView = (ListView) ViewFinder.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root must be a RelativeLayout and each view must be of its field's type, or the
            // casts throw ClassCastException.
            return new MultiCityBinding((RelativeLayout) rootView, backButton, infoButton, listView);
        }
        // getResourceName gives the id's full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
