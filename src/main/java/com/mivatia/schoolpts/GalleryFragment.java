/*
 * Shows the school gallery as a web page inside a WebView. The page is loaded from a server URL
 * whose query carries the user id and role from Session, each percent-encoded. JavaScript is
 * enabled, and pinch zoom is on with the on-screen zoom buttons hidden.
 */
package com.mivatia.schoolpts;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import android.support.v4.app.Fragment;

public class GalleryFragment extends Fragment
{
    private WebView webView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.gallery,container,false);
        webView = view.findViewById(R.id.webgallery);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        // The toast appears before loading starts, because the page loads asynchronously and this
        // fragment shows no other progress.
        Toast.makeText(getActivity(), "Loading, Please wait...", Toast.LENGTH_SHORT).show();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);


        String url = ApiUrls.Server.url + "android/gallery.php?user_name="+Uri.encode(String.valueOf(Session.getUserId()))+"&password="+Uri.encode(String.valueOf(Session.getRole()));
        webView.loadUrl(url);
        return view;
    }
}
