package com.mivatia.schoolpts;

import android.content.Context;

// Sends this phone's GPS fix as the bus's position (sendlocation.php)
public class LocationSender extends PostTask {
    LocationSender(Context context) {
        super(context, "sendlocation.php", "user_name", "password", "latitude", "longitude", "busid", "busnum", "busroute", "drivername", "driverphone", "driverphoto");
    }
}
