/*
 * Fills the shared profile layout, the same one PrincipalProfileFragment inflates, with the values
 * of the user held in Session, each behind a label; here the ID line shows the user ID and the
 * labels carry no role word. Picasso loads the photo from the server's images/docs/ folder into
 * the image view only when Session holds a non-empty photo name. The views found in onCreateView
 * are kept in public fields.
 */
package com.mivatia.schoolpts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class StaffProfileFragment extends Fragment {

    public TextView idView,nameView,dobView,contactView,emailView,addressView;
    public ImageView photoView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile, container, false);
        idView = (TextView) view.findViewById(R.id.admin_id);
        nameView = (TextView) view.findViewById(R.id.principal_name);
        dobView = (TextView) view.findViewById(R.id.principal_dob);
        contactView = (TextView) view.findViewById(R.id.contact);
        emailView = (TextView) view.findViewById(R.id.email);
        addressView = (TextView) view.findViewById(R.id.address);
        photoView = (ImageView) view.findViewById(R.id.principal_img);

        // Built before the check; a null or empty name leaves this URL unused.
        String image1 = ApiUrls.Server.url + "images/docs/"+Session.getPhoto();
        if (Session.getPhoto() != null && !Session.getPhoto().isEmpty()) {
            Picasso.get().load(image1).into(photoView);
        }
        idView.setText("ID: " + Session.getUserId());
        nameView.setText("Full Name: " + Session.getFullName());
        dobView.setText("DOB: " + Session.getDob());
        contactView.setText("Contact: " + Session.getContact());
        emailView.setText("Email: " + Session.getEmail());
        addressView.setText("Address: " + Session.getAddress());

        return view;
    }
}
