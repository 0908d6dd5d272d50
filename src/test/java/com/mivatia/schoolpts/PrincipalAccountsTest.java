/*
 * Checks the principal's money screens: paying a salary, taking a fee payment, adding a fee to a
 * class or to one student, recording an expense and reading the account book. Most tests fill a
 * form, confirm it, wait for the toast that reports the result, then move on with next and open
 * another screen to see the change. pickDate drives the calendar dialog behind the deadline
 * fields. Every expected date is written as an offset from TODAY.
 */
package com.mivatia.schoolpts;

import static com.mivatia.schoolpts.PrincipalTest.board;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

// The principal's salaries, fees, added fees, expenses and the account book
public class PrincipalAccountsTest extends AppTest {
    /**
     * Read once when the class loads; LocalDate.toString gives the yyyy-mm-dd text that the rows
     * are matched against.
     */
    static final LocalDate TODAY = LocalDate.now();

    // taps the date field and picks the date in the calendar dialog it opens
    private static void pickDate(Activity activity, int field, LocalDate date) {
        click(activity, field);
        // The click must have opened a DatePickerDialog; the latest dialog Robolectric recorded is
        // taken to be that one.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so a LocalDate month of 3 is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Pressing the positive button delivers the chosen date to the dialog's listener;
        // updateDate alone only moves the picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button press queued, so the field holds the
        // date before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidSalaryLeavesTheUnpaidListAndShowsPaidToTheTeacher() {
        Activity board = board();
        drawer(board, R.id.salary);
        tapIn(row(board, "Rohan Das"), "Rohan Das");
        Activity pay = next(board);
        assertTrue(pay instanceof SalaryContainer);
        // The unpaid salary is dated 18 days back; the same date must appear on the pay screen, in
        // the toast and later in the teacher's salary row.
        String date = TODAY.minusDays(18).toString();
        assertTrue(screen(pay), screen(pay).contains("Rohan Das\nTC202\nSalary Dt: " + date + "\n38000\nPay"));
        click(pay, R.id.paybtn);
        // The payment is confirmed with a second button before the toast is awaited.
        click(pay, R.id.confirmbtn);
        waitForToast("Paid the salary of Rohan Das (TC202) for " + date + ": 38000");

        drawer(board, R.id.salary);
        row(board, "Priya Menon");
        // Another teacher's row is waited for first, so a list still loading cannot pass this
        // absence check.
        assertNull(find(board.getWindow().getDecorView(), "Rohan Das"));
        drawer(board, R.id.db);
        Activity again = next(board);
        // Moving through next reloads the board, and its unpaid count shows 1 after the payment.
        waitForText(again, "1\nUnpaid \nSalaries");

        drawer(again, R.id.logout);
        Activity teacher = next(teacher("TC202", "rohan202"));
        drawer(teacher, R.id.salary);
        // As teacher TC202, the row shows today as the pay date beside the salary date it covers.
        row(teacher, TODAY.toString(), "Salary Dt: " + date, "Status: paid", "38000");
    }

    @Test
    public void feePaymentLowersTheDue() {
        Activity board = board();
        drawer(board, R.id.fee);
        tapIn(row(board, "Kabir Singh"), "Kabir Singh");
        Activity fees = next(board);
        row(fees, "Tuition fee term 1", "7000.00");
        EditText amount = fees.findViewById(R.id.feedue);
        // The due is read from the form rather than fixed: a due of 9000 would make the expected
        // toast and list value 2000 after paying 7000.
        int due = Integer.parseInt(amount.getText().toString());
        // The full due in the field is replaced by a part payment of 7000.
        amount.setText("7000");
        type(fees, R.id.remarks, "Cheque 2207");
        click(fees, R.id.paybtn);
        click(fees, R.id.confirmbtn);
        waitForToast("Received 7000 from Kabir Singh (ST303); fee due now " + (due - 7000));

        drawer(board, R.id.fee);
        // The student's row is matched with the lowered due, so the fee list must have reloaded.
        tapIn(row(board, "Kabir Singh", String.valueOf(due - 7000)), "Kabir Singh");
        // The term line shows 14000 paid after this 7000, so 7000 was already paid before the
        // test.
        row(next(board), "Tuition fee term 1", "Paid 14000");
    }

    @Test
    public void feeAddedToAClassAndToAStudentShowsInTheirFees() {
        Activity board = board();
        drawerAtOnce(board, R.id.addfee);
        click(board, R.id.groupfee); // before the classes have come: nothing is sent
        Spinner classes = board.findViewById(R.id.studentclass);
        // The spinner is polled until both of its entries have loaded; entry 1 is the one the
        // toast reports as class 6.
        waitFor("the classes", () -> classes.getCount() == 2);
        classes.setSelection(1);
        type(board, R.id.feeamount, "1200");
        type(board, R.id.feedetails, "Sports kit");
        pickDate(board, R.id.deadline, TODAY.plusDays(20));
        click(board, R.id.groupfee);
        waitForToast("Fee added for 2 students of class 6");

        // The form's screen is taken again with next, and the student fee is added on it.
        board = next(board);
        drawer(board, R.id.addfee);
        type(board, R.id.studentid, "ST302");
        type(board, R.id.studenfee, "800");
        type(board, R.id.feedetailsstudent, "Library fine");
        pickDate(board, R.id.deadlinestudent, TODAY.plusDays(7));
        click(board, R.id.studentfeebtn);
        waitForToast("Fee added for Diya Patel (ST302)");

        board = next(board);
        drawer(board, R.id.fee);
        tapIn(row(board, "Meera Nair"), "Meera Nair");
        // The fee rows show amounts with two decimals, though the form took whole numbers.
        row(next(board), TODAY.toString(), "Sports kit", "Deadline: " + TODAY.plusDays(20), "1200.00");
        // The student's row in the fee list is matched by its due of 800, the fee just added.
        tapIn(row(board, "Diya Patel", "800"), "Diya Patel");
        row(next(board), TODAY.toString(), "Library fine", "Deadline: " + TODAY.plusDays(7), "800.00");
    }

    @Test
    public void expenseShowsInTheAccounts() {
        Activity board = board();
        drawer(board, R.id.expense);
        type(board, R.id.expendituredetails, "Projector repair");
        type(board, R.id.expenditure, "4500");
        click(board, R.id.addbtn);
        click(board, R.id.confirmbtn);
        waitForToast("Expense added: Projector repair, 4500");

        board = next(board);
        drawer(board, R.id.account);
        row(board, TODAY.toString(), "Projector repair", "4500");
    }

    @Test
    public void expenseWithoutAnAmountIsRefused() {
        Activity board = board();
        drawer(board, R.id.expense);
        type(board, R.id.expendituredetails, "Printer ink");
        // The amount field is left empty, and confirming must give the refusal toast.
        click(board, R.id.addbtn);
        click(board, R.id.confirmbtn);
        waitForToast("Enter a valid amount");
        board = next(board);
        drawer(board, R.id.account);
        // An existing expense row is waited for first, so the absence of "Printer ink" means it
        // was not saved rather than not yet loaded.
        row(board, "Bus diesel");
        assertNull(find(board.getWindow().getDecorView(), "Printer ink"));
    }

    @Test
    public void accountsListExpensesAndPayments() {
        Activity board = board();
        drawer(board, R.id.account);
        // Rows from 5 to 125 days back mix the three kinds of entry: an expense, a salary paid two
        // days after the salary date it covers, and a part fee payment.
        row(board, TODAY.minusDays(5).toString(), "Bus diesel", "8200");
        row(board, TODAY.minusDays(46).toString(), "Salary of Rohan Das (TC202) for " + TODAY.minusDays(48), "38000");
        row(board, TODAY.minusDays(125).toString(), "Fee paid by Kabir Singh (ST303): Part payment", "7500");
    }
}
