/*
 * Inflates the home_nav layout and, each time its view is created, immediately launches the
 * PDBoard activity from the hosting activity.
 */
package com.mivatia.schoolpts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;

public class HomeNavFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.home_nav,container,false);
        Intent intent = new Intent(getActivity(),PDBoard.class);
        getActivity().startActivity(intent);
        return view;
    }
}
