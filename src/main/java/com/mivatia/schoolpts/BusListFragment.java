/*
 * Lists the session user's buses. The base class fetches bus_details.php with the user id and
 * role, item turns each object of the "buses" array into a Bus, and BusAdapter shows them.
 */
package com.mivatia.schoolpts;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// The principal's buses (bus_details.php), opening VehicleTrack
public class BusListFragment extends ServerListFragment<Bus> {

    public BusListFragment() {
        // The buses reuse the total-students layout and its list id.
        super(R.layout.totalstudents_fragment, R.id.total_students, "bus_details.php?user_name=" + Session.getUserId(), "buses");
    }

    @Override
    Bus item(JSONObject o) throws JSONException {
        // The JSON keys busid, busnum and busroute fill the id, number and route, in the
        // constructor's order.
        return new Bus(o.getString("busid"), o.getString("busnum"), o.getString("busroute"), o.getString("drivername"),
                o.getString("driverphone"), o.getString("driverphoto"));
    }

    @Override
    RecyclerView.Adapter adapter(List<Bus> items) {
        return new BusAdapter(items, getActivity());
    }
}
