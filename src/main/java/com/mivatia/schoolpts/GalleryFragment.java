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

public class GalleryFragment extends android.support.v4.app.g
{
    private WebView webView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.gallery,container,false);
        webView = view.findViewById(R.id.webgallery);
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        Toast.makeText(n(), "Loading, Please wait...", Toast.LENGTH_SHORT).show();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);


        String url = "https://campus-app.example/portal/android/gallery.php?user_name="+Uri.encode(String.valueOf(SessionPrefs.getUserId()))+"&password="+Uri.encode(String.valueOf(SessionPrefs.getRole()));
        webView.loadUrl(url);
        return view;
    }
}
