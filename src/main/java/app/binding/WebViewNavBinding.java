/*
 * Pairs the WebView and BottomNavigationView of one screen as final fields, set once in the
 * constructor and never reassigned.
 */
package app.binding;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class WebViewNavBinding {

    public final WebView webView;

    public final BottomNavigationView bottomNav;

    // The root layout is accepted but not kept.
    public WebViewNavBinding(RelativeLayout rootView, WebView webView, BottomNavigationView bottomNav) {
        this.webView = webView;
        this.bottomNav = bottomNav;
    }
}
