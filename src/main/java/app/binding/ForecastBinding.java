/*
 * Builds the city forecast screen from its layout and holds its root plus five child views: an add
 * icon, the add-city row, a city text input, the city list and a save icon. inflate looks up each
 * child by ID in a fixed order and stops at the first one not found. It then throws a
 * NullPointerException naming that view's resource, so a returned binding has no null child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ui.ViewFinder;
import de.seltalin.wetter.R;

public final class ForecastBinding {

    public final RelativeLayout rootView;

    public final RelativeLayout addCityLayout;

    public final ImageView addIcon;

    public final EditText cityInput;

    public final ListView cityList;

    public final ImageView saveIcon;

    /**
     * Takes addIcon before addCityLayout, the reverse of the field order.
     */
    public ForecastBinding(RelativeLayout rootView, ImageView addIcon, RelativeLayout addCityLayout, EditText cityInput, ListView cityList, ImageView saveIcon) {
        this.rootView = rootView;
        this.addCityLayout = addCityLayout;
        this.addIcon = addIcon;
        this.cityInput = cityInput;
        this.cityList = cityList;
        this.saveIcon = saveIcon;
    }

    public static ForecastBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's root unattached.
        View rootView = inflater.inflate(R.layout.weather_forecast, null, false);
        // Reassigned before every lookup so that after a break it still holds the ID that was
        // missing.
        int id;
        missingId: {

            id = R.id.Add;
            ImageView addIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (addIcon == null) {
                break missingId;
            }

            id = R.id.AddCity;
            RelativeLayout addCityLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (addCityLayout == null) {
                break missingId;
            }

            id = R.id.City;
            EditText cityInput = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (cityInput == null) {
                break missingId;
            }

            id = R.id.ListView;
            ListView cityList = (ListView) ViewFinder.findChildViewById(rootView, id);
            if (cityList == null) {
                break missingId;
            }

            id = R.id.Save;
            ImageView saveIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (saveIcon == null) {
                break missingId;
            }

            // The layout's top element must be a RelativeLayout, or this cast throws
            // ClassCastException.
            return new ForecastBinding((RelativeLayout) rootView, addIcon, addCityLayout, cityInput, cityList, saveIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
