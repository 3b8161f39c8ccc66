/*
 * Callbacks for two loads, transaction records and transaction history, each giving a list plus
 * whether it came from cache, or a failure message.
 */
package com.evvovo.tinyhours.Model;

import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.beans.response.TransactionHistory;

import java.util.List;

public interface TransactionView {
    void onGetTransactionSuccess(List<Transaction> transactionList, boolean fromCache);

    void onGetTransactionFail(String message);
    void onGetTransactionHistorySuccess(List<TransactionHistory> transactionList, boolean fromCache);

    void onGetTransactionHistoryFail(String message);
}
