/*
 * Shows a teacher's attendance as a server-rendered page in a WebView. The URL uses the stored
 * teacher id, so Session must hold a context before this view is created.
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

public class TeacherAttendanceFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.check_stattn_fragment, container, false);

        webView = (WebView) rootView.findViewById(R.id.attncalendar);

        Toast.makeText(getActivity(), "Loading, Please wait...", Toast.LENGTH_SHORT).show();

        // The password parameter is the fixed text "teacher"; a missing teacher id becomes "null"
        // through concatenation.
        String url = ApiUrls.Server.url + "android/tcattn.php?user_name=" + Session.getTeacherId()+ "&password=" + "teacher";

        // A plain WebViewClient keeps navigation inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(url);

        return rootView;
    }
}
