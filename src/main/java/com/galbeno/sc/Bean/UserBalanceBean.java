package com.galbeno.sc.Bean;

/**
 * The user's wallet balance (balance/getBalance).
 */
public class UserBalanceBean {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
