package com.mivatia.schoolpts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.parenthome_nav,container,false);

        Intent i = new Intent(getActivity(),Parentboard.class);
        // a screen made anew restores this fragment, whose board was started when it was first shown
        if (savedInstanceState == null) getActivity().startActivity(i);

        return view;
    }

    // some saved state, so that a restored fragment is told from a new one (its layout saves none)
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("boardStarted", true);
    }
}
