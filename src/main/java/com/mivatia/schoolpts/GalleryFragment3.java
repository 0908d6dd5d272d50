/*
 * Shows the parent_gallery layout as a fragment with no data, listeners or state of its own,
 * inflating it without attaching it to the container.
 */
package com.mivatia.schoolpts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GalleryFragment3 extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.parent_gallery, container, false);

        return rootView;
    }


}
