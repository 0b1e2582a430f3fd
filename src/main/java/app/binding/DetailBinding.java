/*
 * Groups final references to the views of one detail screen: two text inputs with their labels, an
 * icon, title and subtitle texts, cancel and confirm buttons, a progress bar and an inner
 * container. Nothing here inflates or looks up views; a caller builds it from views it already
 * holds.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DetailBinding {

    public final RelativeLayout rootView;

    public final EditText firstEdit;

    public final TextView firstLabel;

    public final EditText secondEdit;

    public final TextView secondLabel;

    public final ImageView icon;

    public final TextView subtitleText;

    public final TextView titleText;

    public final Button cancelButton;

    public final Button confirmButton;

    public final ProgressBar progressBar;

    public final RelativeLayout container;

    /**
     * Stores each argument in the field of the same name without null checks; several arguments
     * share a type, so passing them out of order still compiles but binds the wrong view.
     */
    public DetailBinding(RelativeLayout rootView, EditText firstEdit, TextView firstLabel, EditText secondEdit, TextView secondLabel, ImageView icon, TextView subtitleText, TextView titleText, Button cancelButton, Button confirmButton, ProgressBar progressBar, RelativeLayout container) {
        this.rootView = rootView;
        this.firstEdit = firstEdit;
        this.firstLabel = firstLabel;
        this.secondEdit = secondEdit;
        this.secondLabel = secondLabel;
        this.icon = icon;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.progressBar = progressBar;
        this.container = container;
    }
}
