package com.mivatia.schoolpts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HomeNavFragment extends android.support.v4.app.g
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.home_nav,container,false);
        Intent intent = new Intent(n(),PDBoard.class);
        n().startActivity(intent);
        return view;
    }
}
