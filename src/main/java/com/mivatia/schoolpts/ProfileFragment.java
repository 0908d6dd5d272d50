/*
 * Fills a profile screen from values held in Session: id, full name, date of birth, contact, email
 * and address, each with a text label, plus a photo loaded by Picasso. The text reflects Session
 * as it was when the view was created.
 */
package com.mivatia.schoolpts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ProfileFragment extends Fragment {
    public TextView idView, nameView, dobView, contactView, emailView, addressView ;
    public ImageView photoView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.profile, container, false);

        idView = rootView.findViewById(R.id.admin_id);
        nameView = rootView.findViewById(R.id.principal_name);
        dobView = rootView.findViewById(R.id.principal_dob);
        contactView = rootView.findViewById(R.id.contact);
        emailView = rootView.findViewById(R.id.email);
        addressView = rootView.findViewById(R.id.address);
        photoView = rootView.findViewById(R.id.principal_img);

        // The photo address is a fixed base path with Session.getPhoto() appended; Picasso loads
        // it asynchronously into photoView.
        String imgSrc = ApiUrls.Server.url + "images/docs/" + Session.getPhoto();
        if (Session.getPhoto() != null && !Session.getPhoto().isEmpty()) {
            Picasso.get().load(imgSrc).into(photoView);
        }
         // The labels are built by concatenation, so a null value from Session shows as the text
         // "null".
         idView.setText("Student ID: "+ Session.getStudentId());
        nameView.setText("Full Name: "+ Session.getFullName());
            dobView.setText("Student DOB: "+ Session.getDob());

            contactView.setText("Contact: "+ Session.getContact());
            emailView.setText("Email: "+ Session.getEmail());

        addressView.setText("Address: "+ Session.getAddress());

        return rootView;
    }


}
