/*
 * Inflates the graph layout and keeps its root LinearLayout with two title texts and two graph
 * views of type TempGraphAdapter. Lookups run in the order rain title, temperature title, first
 * graph, second graph. The first missing one ends the labelled block and leads to a
 * NullPointerException carrying that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ViewFinder;
import de.seltalin.wetter.R;
import de.seltalin.wetter.adapter.TempGraphAdapter;

public final class GraphBinding {

    public final LinearLayout rootView;

    public final TempGraphAdapter graphView;

    public final TempGraphAdapter graphView2;

    public final TextView rainTitle;

    public final TextView tempTitle;

    /**
     * The argument order puts the titles first and then the graphs, unlike the field order; the
     * two graph arguments share a type, so swapping them would silently exchange the graphs.
     */
    public GraphBinding(LinearLayout rootView, TextView rainTitle, TextView tempTitle, TempGraphAdapter graphView, TempGraphAdapter graphView2) {
        this.rootView = rootView;
        this.graphView = graphView;
        this.graphView2 = graphView2;
        this.rainTitle = rainTitle;
        this.tempTitle = tempTitle;
    }

    public static GraphBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_graph, null, false);
        int id;
        // Any break skips the return and reaches the throw after the block, with id still naming
        // the failed lookup.
        missingId: {

            id = R.id.RainTitle;
            TextView rainTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (rainTitle == null) {
                break missingId;
            }

            id = R.id.TempTitle;
            TextView tempTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (tempTitle == null) {
                break missingId;
            }

            id = R.id.graph_view;
            TempGraphAdapter graphView = (TempGraphAdapter) ViewFinder.findChildViewById(rootView, id);
            if (graphView == null) {
                break missingId;
            }

            id = R.id.graph_view2;
            TempGraphAdapter graphView2 = (TempGraphAdapter) ViewFinder.findChildViewById(rootView, id);
            if (graphView2 == null) {
                break missingId;
            }

            return new GraphBinding((LinearLayout) rootView, rainTitle, tempTitle, graphView, graphView2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
