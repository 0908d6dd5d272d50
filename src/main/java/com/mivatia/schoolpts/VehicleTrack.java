/*
 * Shows a bus on a map and at the same time reports this phone's position. Once the map is ready,
 * a BusLocationTask posts the session's user id and role with the bus id and number from the
 * launching Intent to getlocation.php. It then draws a bus marker at the returned coordinates and
 * uses the handler to schedule the next task 20 seconds later. Separately, each GPS update from
 * this phone goes to a LocationSender together with the bus details from the Intent. Both paths
 * write currentLocation, but only the marker code reads it.
 */
package com.mivatia.schoolpts;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleTrack extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Endpoint for the POST made by BusLocationTask; the reply is read as one JSON object.
     */
    String serverUrl =ApiUrls.Server.url + "android/getlocation.php";
    private LocationManager locationManager;
    private LocationListener locationListener;
    public GoogleMap map;
    Handler handler = new Handler();
    /**
     * Written by the GPS listener with this phone's position and by onPostExecute with the bus
     * position; the marker and camera use the value onPostExecute has just set.
     */
    private LatLng currentLocation;

    /**
     * BitmapDescriptorFactory.fromBitmap needs a bitmap, so the drawable is drawn onto an
     * ARGB_8888 bitmap of its intrinsic size; setBounds first makes it fill that whole bitmap.
     */
    private BitmapDescriptor createBusIcon(Context context, int resId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, resId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The task starts before map is assigned, which still works: onPostExecute is posted to
        // the main thread, so it runs after this callback has set map.
        new BusLocationTask(getApplicationContext()).execute();
        map = googleMap;
    }


     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_track);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);


        String[] PERMISSIONS_LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        String[] PERMISSIONS_COARSE_LOCATION = {
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // Both requests share code 0; the result handler reads only grantResults[0].
        int REQUEST_LOCATION = 0;
        ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        ActivityCompat.requestPermissions(this, PERMISSIONS_COARSE_LOCATION, REQUEST_LOCATION);

        // Kept in a field so onRequestPermissionsResult and onDestroy reach the same manager and
        // listener.
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    // Each fix builds a new LatLng and sends the position with the bus details;
                    // nothing here moves the map.
                    currentLocation = new LatLng(location.getLatitude(),location.getLongitude());
                    // Called before the static getters below read the user ID and role.
                    Session.getInstance(getApplicationContext());
                    String user_name = Session.getUserId();
                    String password = Session.getRole();
                    String lat = String.valueOf(location.getLatitude());
                    String lng = String.valueOf(location.getLongitude());
                    // Extras are read again from the launching Intent on every update; a missing
                    // one is null.
                    String busid = getIntent().getStringExtra("busid");
                    String busnum = getIntent().getStringExtra("busnum");
                    String busroute = getIntent().getStringExtra("busroute");
                    String drivername = getIntent().getStringExtra("drivername");
                    String driverphone = getIntent().getStringExtra("driverphone");
                    String driverphoto = getIntent().getStringExtra("driverphoto");
                    // The first argument is the fixed command "sendnow", followed by the ten
                    // values in this order.
                    new LocationSender(getApplicationContext()).execute("sendnow", user_name, password, lat, lng, busid, busnum, busroute, drivername, driverphone, driverphoto);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
            }
        };

        try {
            // Updates come from GPS no more than about once a second and only after a move of at
            // least 5 metres; without permission this throws SecurityException, which is only
            // printed.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, locationListener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // On a first launch the request above fails until the location is allowed: the updates start once it is (the
    // second request, made while the first is open, answers at once with no result)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request names one permission, so grantResults[0] is that permission's answer; a
        // refusal or an empty result leaves GPS off.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, locationListener);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    // Leaving the map stops its reloads and this phone's GPS updates
    @Override
    protected void onDestroy() {
        // A null token removes every pending Runnable, so no reload starts after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }


    /**
     * Each run does one fetch-and-draw cycle and, when it is done, queues the next one; onMapReady
     * starts the chain.
     */
    public class BusLocationTask extends AsyncTask<String, Void, String> {
        BusLocationTask(Context mCtx){
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String user_name = Session.getUserId();
                String password = Session.getRole();
                String busid = getIntent().getStringExtra("busid");
                String busnum = getIntent().getStringExtra("busnum");
                URL url = new URL(serverUrl);
                // A system property, so it applies to the whole process and not only to this
                // connection.
                System.setProperty ("https.keepAlive", "true");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Form body in UTF-8, with each name and value passed through URLEncoder: a busnum
                // of "AB 12" is sent as "busnum=AB+12".
                writer.write(URLEncoder.encode("user_name", "UTF-8")+"="+URLEncoder.encode(user_name, "UTF-8")+"&"
                        + URLEncoder.encode("password", "UTF-8")+"="+URLEncoder.encode(password, "UTF-8")+"&"
                        + URLEncoder.encode("busid", "UTF-8")+"="+URLEncoder.encode(busid, "UTF-8")+"&"
                        + URLEncoder.encode("busnum", "UTF-8")+"="+URLEncoder.encode(busnum, "UTF-8"));
                writer.flush();
                writer.close();
                os.close();
                // getInputStream throws IOException for an error HTTP status, so a failed request
                // returns null rather than an error body.
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String buffer = "";
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without their line breaks; in JSON these are only
                    // whitespace, so the parse is unaffected.
                    buffer += line;
                }
                reader.close();
                conn.disconnect();
                return buffer;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception; onPostExecute then skips drawing but still
            // schedules the next reload.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response){
            // A task that ends after the activity is destroyed returns here, before drawing and
            // before scheduling, so the reload chain stops with it.
            if (isDestroyed()) return;
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The casts expect all three values as JSON strings, such as
                    // "latitude":"12.5", which Double.valueOf then parses.
                    String busLat = (String)jsonObject.get("latitude");
                    String busLong = (String)jsonObject.get("longitude");
                    String busNum = (String)jsonObject.get("busnum");

                    if(busLat.isEmpty()){
                        // No position known for this bus yet: use a default location
                        Double Lat = 18.054111;
                        Double Lng = 79.561100;
                        currentLocation = new LatLng(Lat,Lng);
                    }else{
                        Double Lat = Double.valueOf(busLat);
                        Double Lng = Double.valueOf(busLong);
                        currentLocation = new LatLng(Lat,Lng);
                    }

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(currentLocation);
                    markerOptions.title(busNum);
                    BitmapDescriptor busIcon = createBusIcon(getApplicationContext(), R.drawable.ic_school_bus);
                    markerOptions.icon(busIcon);

                    map.addMarker(markerOptions);
                    // The second move recentres at zoom 19.2, so the view ends on the bus at that
                    // zoom whatever pan came first.
                    map.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation , 19.2f));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reload the bus position after 20 seconds; the next task schedules the following reload, until the
            // screen is left
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing first removes the previous marker, so each cycle leaves one bus
                    // marker on the map.
                    map.clear();
                    new BusLocationTask(getApplicationContext()).execute();
                }
            }, 20000);

        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
