/*
 * Turns the fee-payment screen into a salary payment. onCreate lets the superclass build it, then
 * puts the teacher's name, id and salary date from the intent into the student fields and preloads
 * the amount. It also hides remarks and loads the photo. On confirm it posts paysalary.php through
 * PostTask and closes.
 */
package com.mivatia.schoolpts;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

// Pays a teacher's salary (paysalary.php), as FeeContainer pays a student's fee, on FeeContainer's screen
public class SalaryContainer extends FeeContainer {

    // a salary has no fee history
    @Override
    public void loadFees() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This class sets no content view of its own, so the view lookups below work only after
        // the superclass call.
        super.onCreate(savedInstanceState);
        // Declared final so the click listener can read it; the same id is shown on screen and
        // posted as teacherid.
        final String teacherId = getIntent().getStringExtra("teacherid");
        final String salaryDate = getIntent().getStringExtra("salarydate");
        ((TextView) findViewById(R.id.studentname)).setText(getIntent().getStringExtra("teachername"));
        ((TextView) findViewById(R.id.studentid)).setText(teacherId);
        ((TextView) findViewById(R.id.studentclass)).setText("Salary Dt: " + salaryDate);
        // The fee-due field holds the salary amount, and whatever the user leaves there is what
        // gets posted.
        final EditText amountInput = findViewById(R.id.feedue);
        amountInput.setText(getIntent().getStringExtra("salarydue"));
        // The salary post sends no remarks, so that input is hidden.
        findViewById(R.id.remarks).setVisibility(View.GONE);
        String teacherImg = getIntent().getStringExtra("teacherimg");
        // Skipped when the intent carries no image name or an empty one, so Picasso is never given
        // a URL that ends at the docs folder.
        if (teacherImg != null && !teacherImg.isEmpty()) {
            Picasso.get().load(ApiUrls.Server.url + "images/docs/" + teacherImg).into((ImageView) findViewById(R.id.student_img));
        }

        findViewById(R.id.confirmbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button stops a second tap from posting the payment twice before the
                // screen closes.
                v.setVisibility(View.INVISIBLE);
                // After the action name, the values follow the keys in order: user id to
                // user_name, role to password, then teacherid, salarydate and amount.
                new PostTask(getApplicationContext(), "paysalary.php", "user_name", "password", "teacherid", "salarydate", "amount")
                        .execute("paysalary", Session.getUserId(), Session.getRole(), teacherId, salaryDate, amountInput.getText().toString());
                // The screen closes without waiting, and the server's reply shows later as
                // PostTask's toast.
                finish();
            }
        });
    }
}
