/*
 * Holds one account-book entry as three strings (date, details and amount), set once by the
 * constructor and read back through getters.
 */
package com.mivatia.schoolpts;

// A line of the school's account book
public class AccountItem {

    private String date, details, amount;

    public AccountItem(String date, String details, String amount) {
        this.date = date;
        this.details = details;
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public String getDetails() {
        return details;
    }

    public String getAmount() {
        return amount;
    }
}
