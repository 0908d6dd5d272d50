package com.mivatia.schoolpts;

import android.support.v4.app.Fragment;

// Shown as a board closes after logout; Loginscreen has already been started
public class LoginRedirectFragment extends Fragment {
}
