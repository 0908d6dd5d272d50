/*
 * Shows a two-step form for recording an expense. The first button does nothing but swap itself
 * for a confirm button. The confirm button reads the amount and details fields with the session's
 * user id and role, and hands them to SubmitTask tagged "addexpense". Right after starting that
 * task it opens PDBoard, without waiting for the task's outcome.
 */
package com.mivatia.schoolpts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class ExpenseFragment extends Fragment
{
    private EditText detailsField, expenseAmount;
    private Button addButton, confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addexpense_fragment, container, false);

        detailsField = view.findViewById(R.id.expendituredetails);
        expenseAmount = view.findViewById(R.id.expenditure);
        addButton = view.findViewById(R.id.addbtn);
        confirmButton = view.findViewById(R.id.confirmbtn);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding add and revealing confirm makes a submission take two taps; nothing is
                // read or sent at this step.
                addButton.setVisibility(View.INVISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId, role, amount, details;
                userId = Session.getUserId();
                role = Session.getRole();
                amount = expenseAmount.getText().toString();
                details = detailsField.getText().toString();
                // SubmitTask receives the arguments in this order: command, user id, role, amount,
                // details. The amount goes as the field's raw text, with no parsing here.
                new SubmitTask(getActivity()).execute("addexpense", userId, role, amount, details);
                Intent intent = new Intent(getActivity(), PDBoard.class);
                startActivity(intent);
            }
        });
        return  view;
    }
}
