/*
 * Reads a user's transactions from users/{userid}/transaction and, separately, purchase history
 * records from the top-level androidTransactionHistory collection matched by purchase token,
 * giving each to the view as a list. Both queries treat a successful result from the local cache
 * as a sign that there is no network. In that case they post NetworkBean(false) on the default
 * EventBus instead of calling the view. Server results are mapped to Transaction or
 * TransactionHistory objects stamped with their Firestore document IDs, and failures pass the
 * exception message to the view. The two lists are separate, but both methods share the fromCache
 * field.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import com.evvovo.tinyhours.Model.TransactionView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.response.NetworkBean;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.beans.response.TransactionHistory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TransactionPresenter extends PresenterFather<TransactionView> {
    private FirebaseFirestore db;
    /**
     * Cleared and refilled on each server result of getTransaction, and passed to the view as the
     * same object.
     */
    private List<Transaction> transactionList = new ArrayList<>();
    private List<TransactionHistory> transactionHistoryList = new ArrayList<>();
    /**
     * Assigned only inside the server branches, so the view always receives false.
     */
    private boolean fromCache = false;

    private TransactionView transactionView;

    public TransactionPresenter(TransactionView transactionView) {
        this.transactionView = transactionView;
        this.mViewReference = new WeakReference<>(transactionView);
        //关闭离线缓存
        db = MyApplication.getInstance().cancelFirebaseCache();
    }


    /**
     * Fetches every document in the user's transaction collection with no filter. An empty
     * collection produces a success callback with an empty list.
     */
    public void getTransaction(String userid) {

        db.collection("users").document(userid).collection("transaction")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // getResult() throws on a failed task, so it is only read after isSuccessful()
                        Log.e("TAG", "查:" + task.isSuccessful() + "," + (task.isSuccessful() && task.getResult() != null));
                        if (task.isSuccessful() && task.getResult() != null) {
                            // Clearing happens only on this server path, so the cache branch below
                            // leaves transactionList with its earlier contents.
                            if (!task.getResult().getMetadata().isFromCache()) {

                                if (transactionList != null) {
                                    transactionList.clear();
                                }
                                Log.e("TAG", "获取到transaction数据:" + task.getResult());
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("TAG", "fireid= " + document);
                                    Transaction transaction = document.toObject(Transaction.class);
                                    Log.e("TAG", "订阅:" + transaction);
                                    // setDocId stores the Firestore document ID on the mapped
                                    // object.
                                    transaction.setDocId(document.getId());
                                    transactionList.add(transaction);
                                }
                                fromCache = task.getResult().getMetadata().isFromCache();
                                transactionView.onGetTransactionSuccess(transactionList, fromCache);
                            } else {  //有缓存，则说明手机在线无网
                                // No TransactionView callback fires in this case, so the view
                                // learns of it only by subscribing to NetworkBean on EventBus.
                                EventBus.getDefault().post(new NetworkBean(false));
                                Log.e("TAG", "没网");
                            }
                        } else {
                            Log.e("getTransaction", "Error getting documents: " + task.getException());
                            transactionView.onGetTransactionFail(task.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * Matches purchaseToken by exact equality in one top-level collection rather than under a user
     * document. A token with no match gives an empty list on success, and several matches give
     * several entries.
     */
    public void getTransactionHistory(String token) {
        Log.e("TAG", "token:" + token);
        db.collection("androidTransactionHistory")
                .whereEqualTo("purchaseToken", token)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // getResult() throws on a failed task, so it is only read after isSuccessful()
                        Log.e("getTransactionHistory", "onComplete:" + (task.isSuccessful() && task.getResult() != null && task.getResult().getMetadata().isFromCache()));
                        Log.e("TAG", "2查:" + task.isSuccessful() + "," + (task.isSuccessful() && task.getResult() != null));
                        if (task.isSuccessful() && task.getResult() != null) {
                            // Uses the same split as getTransaction: server results go to the
                            // view, and cached ones post NetworkBean(false).
                            if (!task.getResult().getMetadata().isFromCache()) {

                                if (transactionHistoryList != null) {
                                    transactionHistoryList.clear();
                                }

                                Log.e("TAG", "result:" + task.getResult());
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("getTransactionHistory", "fireid= " + document.getId());
                                    TransactionHistory transactionHistory = document.toObject(TransactionHistory.class);
                                    Log.e("TAG", "历史记录:" + transactionHistory);
                                    // setId keeps the Firestore document ID with each history
                                    // record.
                                    transactionHistory.setId(document.getId());
                                    transactionHistoryList.add(transactionHistory);
                                }

                                fromCache = task.getResult().getMetadata().isFromCache();
                                transactionView.onGetTransactionHistorySuccess(transactionHistoryList, fromCache);
                            } else {  //有缓存，则说明手机在线无网
                                EventBus.getDefault().post(new NetworkBean(false));
                            }
                        } else {
                            Log.e("getTransactionHistory", "Error getting documents: " + task.getException());
                            transactionView.onGetTransactionHistoryFail(task.getException().getMessage());
                        }
                    }
                });
    }

}
