/*
 * Shows the teacher gallery as a server-rendered page in a WebView, requested with the stored
 * teacher id and role. JavaScript is on, and pinch zoom works without on-screen zoom buttons.
 */
package com.mivatia.schoolpts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class TeacherGalleryFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.gallery, container, false);

        webView = (WebView) rootView.findViewById(R.id.webgallery);

        // A plain WebViewClient keeps link navigation inside this WebView rather than in an
        // external browser.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        Toast.makeText(getActivity(), "Loading, Please wait...", Toast.LENGTH_SHORT).show();

        webSettings.setJavaScriptEnabled(true);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // A missing id or role is inserted as the text "null" by string concatenation.
        String url = ApiUrls.Server.url + "android/tgallery.php?user_name=" + Session.getTeacherId()+ "&password=" + Session.getRole();

        webView.loadUrl(url);

        return rootView;
    }

}
