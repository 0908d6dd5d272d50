/*
 * Binds a list of Bus records to rows of the bus_list layout. Each row shows the bus number,
 * driver, route and phone, plus a driver photo that Picasso fetches from the server's driver image
 * folder. Tapping a row's details layout starts VehicleTrack with that bus's fields as extras. The
 * adapter only reads the list, so the caller owns it and must notify the adapter of changes.
 * Because the view type equals the position, RecyclerView only reuses a holder for the position it
 * was created for.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class BusAdapter extends RecyclerView.Adapter<BusAdapter.BusViewHolder>
{
    /**
     * Shared with the caller; getItemCount and onBindViewHolder read it by position on every
     * layout pass.
     */
    private List<Bus> buses;
    /**
     * Used to build and launch the tracking Intent, so it must be a context that can start
     * activities.
     */
    private Context context;

    public BusAdapter(List<Bus> buses , Context context)
    {
        this.buses = buses;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return buses.size();
    }

    @Override
    public void onBindViewHolder(BusViewHolder holder, int position)
    {

        final Bus bus = buses.get(position);
        holder.busNumberText.setText("Bus No: "+bus.getBusNumber());
        holder.driverNameText.setText("Driver: "+bus.getDriverName());
        holder.routeText.setText("Route: "+bus.getRoute());
        holder.driverPhoneText.setText("Driver Phone: "+bus.getDriverPhone());

        // The photo URL is the server base, then the driver folder, then the stored file name; for
        // example "d1.jpg" gives base + "images/docs/driver/d1.jpg".
        String driverPhoto = ApiUrls.Server.url + "images/docs/driver/"+bus.getDriverPhoto();

        // Only a non-null, non-empty file name starts a load; otherwise the image view keeps
        // whatever it already shows.
        if (bus.getDriverPhoto() != null && !bus.getDriverPhoto().isEmpty())
        {
            Picasso picasso = Picasso.get();
            picasso.load(driverPhoto).into(holder.driverImage);
        }

        // Rows with an empty bus id hide their details layout, so there is nothing to tap;
        // getBusId must be non-null here.
        if (bus.getBusId().equals(""))
        {
            holder.detailsLayout.setVisibility(View.GONE);
        }

        // The listener captures the final bus from this bind, so a tap sends the record that was
        // bound at that moment.
        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, VehicleTrack.class);
                intent.putExtra("busid",bus.getBusId());
                intent.putExtra("busnum",bus.getBusNumber());
                intent.putExtra("busroute",bus.getRoute());
                intent.putExtra("drivername",bus.getDriverName());
                intent.putExtra("driverphone",bus.getDriverPhone());
                intent.putExtra("driverphoto",bus.getDriverPhoto());

                context.startActivity(intent);
            }
        });


    }


    @Override
    public BusViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_list, parent, false);
        return new BusViewHolder(view);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returning the position gives each row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }

    public class BusViewHolder extends RecyclerView.ViewHolder
    {
        public TextView busNumberText, driverNameText, routeText,driverPhoneText;
        public LinearLayout detailsLayout;
        public ImageView driverImage;

        public BusViewHolder(View itemView)
        {
            super(itemView);
            driverImage = itemView.findViewById(R.id.driver_img);

            busNumberText = itemView.findViewById(R.id.bus_num);
            routeText = itemView.findViewById(R.id.bus_route);
            driverNameText = itemView.findViewById(R.id.driver_name);
            driverPhoneText = itemView.findViewById(R.id.driver_phone);
            detailsLayout = itemView.findViewById(R.id.bus_details);

        }
    }
}
