/*
 * Groups a current balance, a month top-up total, month expenses and a recharge history, all
 * read-only here.
 */
package lt.selsalix.vodafonezambia.models;

import java.util.List;

/**
 * History of payments
 */

public class PaymentHistory {
    float currentBalance;
    float monthTopupAmount;
    float monthExpenses;
    /**
     * Stays null, not empty, until it is filled from outside.
     */
    List<Usage> rechargeHistory;

    public float getCurrentBalance() {
        return currentBalance;
    }

    public float getMonthTopupAmount() {
        return monthTopupAmount;
    }

    public float getMonthExpenses() {
        return monthExpenses;
    }

    public List<Usage> getRechargeHistory() {
        return rechargeHistory;
    }
}
