/*
 * Binds Salary records to salaries_item rows showing teacher name, id, salary date and salary
 * details. Tapping a row's details layout opens SalaryContainer, passing that teacher's id, name,
 * date, details and photo as extras. The activity is launched through the context given at
 * construction. Holders are marked non-recyclable and each position has its own view type.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SalaryAdapter2 extends RecyclerView.Adapter<SalaryAdapter2.SalaryViewHolder>
{
    /**
     * Used to start SalaryContainer, so it must be a context that can launch activities.
     */
    private Context context;
    private List<Salary> salaries;

    public SalaryAdapter2(List<Salary> salaries , Context context)
    {
        this.salaries = salaries;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return salaries.size();
    }

    @Override
    public void onBindViewHolder(final SalaryViewHolder holder, int position)
    {

        // Prevents this holder from being recycled for another salary, so the text and visibility
        // set here stay with this row.
        holder.setIsRecyclable(false);
        final Salary salary = salaries.get(position);
        holder.teacherNameText.setText(salary.getTeacherName());
        holder.teacherIdText.setText("ID: "+salary.getTeacherId());
        holder.salaryDateText.setText("Salary Dt: "+salary.getSalaryDate());
        // The details string is shown as given, without the label prefix used on the id and date
        // lines.
        holder.salaryDetailsText.setText(salary.getSalaryDetails());


        // Rows with an empty teacher name hide the details layout and cannot be tapped;
        // getTeacherName must be non-null.
        if (salary.getTeacherName().equals(""))
        {
            holder.detailsLayout.setVisibility(View.GONE);
        }
        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent  = new Intent(context, SalaryContainer.class);

                intent.putExtra("teacherid",salary.getTeacherId());
                intent.putExtra("teachername",salary.getTeacherName());
                intent.putExtra("salarydate",salary.getSalaryDate());
                // The details string travels under the extra key "salarydue" and the photo under
                // "teacherimg", although this row does not display the photo.
                intent.putExtra("salarydue",salary.getSalaryDetails());
                intent.putExtra("teacherimg",salary.getTeacherPhoto());

                context.startActivity(intent);
            }
        });


    }


    @Override
    public SalaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.salaries_item, parent, false);
        return new SalaryViewHolder(view);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returning the position gives each row its own view type.
        return position;
    }

    public class SalaryViewHolder extends RecyclerView.ViewHolder
    {

        public TextView teacherNameText, teacherIdText, salaryDateText,salaryDetailsText;
        public LinearLayout detailsLayout;


        public SalaryViewHolder(View itemView)
        {
            super(itemView);
            detailsLayout = itemView.findViewById(R.id.salarydetailsLayout);
            teacherNameText = itemView.findViewById(R.id.teachername);
            teacherIdText = itemView.findViewById(R.id.teacherid);
            salaryDateText = itemView.findViewById(R.id.salarydate);
            salaryDetailsText = itemView.findViewById(R.id.salarydetails);

        }
    }
}
