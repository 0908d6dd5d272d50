/*
 * Holds one salary of the logged-in teacher as four strings (paid, date, status and amount), fixed
 * at construction. SalaryFragment builds it from tsalary_details.php objects.
 */
package com.mivatia.schoolpts;

// A salary of the logged-in teacher
public class SalaryItem {

    private String paid, salaryDate, status, amount;

    public SalaryItem(String paid, String salaryDate, String status, String amount) {
        this.paid = paid;
        this.salaryDate = salaryDate;
        this.status = status;
        this.amount = amount;
    }

    public String getPaid() {
        return paid;
    }

    public String getSalaryDate() {
        return salaryDate;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
