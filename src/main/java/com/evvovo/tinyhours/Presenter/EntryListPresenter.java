/*
 * Loads a user's time entries from Firestore at users/{userID}/entry and hands them to an
 * EntryListView. There are three queries: all entries, entries whose deleted field equals 0, and
 * entries edited at or after a stamp. Each query has its own list field and clears it before
 * sending and again when a server answer arrives. Each document becomes an Entrys with its
 * document ID in FireEntryId, and any missing overtime tiers are filled with defaults before the
 * list goes to onEntryListSuccess. Answers served from the local cache produce no callback at all;
 * failed tasks and null results go to onEntryListFailed.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EntryListPresenter extends PresenterFather<EntryListView> {

    private FirebaseFirestore db;
    /**
     * Result list for getEntryList. The view is given this same instance, so a later getEntryList
     * call clears what the view already holds.
     */
    private List<Entrys> entryListBeans = new ArrayList<>();
    /**
     * Result list for getEntryNDList, shared with the view in the same way as entryListBeans.
     */
    private List<Entrys> entryListNDBeans = new ArrayList<>();
    /**
     * Result list for getEntryListWhere, shared with the view in the same way as entryListBeans.
     */
    private List<Entrys> entryListWhereBeans = new ArrayList<>();
    private EntryListView entryListView;
    /**
     * Set from the result metadata just before each success callback. Only non-cache results reach
     * that point, so the value reported to the view is always false.
     */
    private boolean fromCache = false;
    public EntryListPresenter(EntryListView view) {
        entryListView = view;
        // mViewReference comes from PresenterFather; the callbacks below use the strong
        // entryListView field rather than this reference.
        mViewReference = new WeakReference<>(entryListView);
        // All three queries use the Firestore instance returned by MyApplication.
        db = MyApplication.getInstance().cancelFirebaseCache();
    }

    /**
     * Returns entries whose editTime is greater than or equal to the given stamp, so an entry
     * edited exactly at that moment is included. The list is cleared when the request is sent and
     * again when a server result arrives.
     */
    public void getEntryListWhere(String userID,long editTime) {
        // Clearing before the request leaves the list empty while the query is in flight.
        if (entryListWhereBeans.isEmpty()==false){
            entryListWhereBeans.clear();
        }

        // Firestore range filters skip documents that have no editTime field, so those entries
        // never appear in this result.
        db.collection("users").document(userID).collection("entry").whereGreaterThanOrEqualTo("editTime",editTime).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // Both a failed task and a successful task with a null result go to the
                        // else branch.
                        if (task.isSuccessful() && task.getResult() != null) {
                            // only results from the server are delivered
                            if (task.getResult().getMetadata().isFromCache() == false) {
                            // Cleared again so the list holds only this answer's documents, even
                            // if two requests overlapped.
                            entryListWhereBeans.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.e("getEntryListWhere", document.getId() + " => " + document.getData());

                                // toObject fills Entrys from the document's fields by name. The
                                // document ID is not a field, so it is copied into FireEntryId
                                // separately.
                                Entrys entryBean = document.toObject(Entrys.class);
                                entryBean.FireEntryId = document.getId();
                                // The containers are created first so the tier checks below can
                                // dereference them when a document has no overtime maps.
                                if (entryBean.dailyOvertime == null) {
                                    entryBean.dailyOvertime = new DailyAlls();
                                }
                                if (entryBean.weeklyOvertime == null) {
                                    entryBean.weeklyOvertime = new WeeklyAlls();
                                }
                                // Defaults: daily tier 1 is hour 8 with rate 0.2, and daily tier 2
                                // is hour 8 with rate 0.5; all defaults have switchs 0. For
                                // example, a document whose dailyOvertime map holds only
                                // dailyOvertime1 keeps that tier and gains dailyOvertime2 = {hour
                                // 8, rate 0.5, switchs 0}.
                                if (entryBean.dailyOvertime.dailyOvertime1 == null) {
                                    Dailys dailyOvertime1 = new Dailys();
                                    dailyOvertime1.rate = 0.2;
                                    dailyOvertime1.hour = 8;
                                    dailyOvertime1.switchs = 0;
                                    entryBean.dailyOvertime.dailyOvertime1 = dailyOvertime1;
                                }

                                if (entryBean.dailyOvertime.dailyOvertime2 == null) {
                                    Dailys dailyOvertime2 = new Dailys();
                                    dailyOvertime2.rate = 0.5;
                                    dailyOvertime2.hour = 8;
                                    dailyOvertime2.switchs = 0;
                                    entryBean.dailyOvertime.dailyOvertime2 = dailyOvertime2;
                                }
                                // The weekly tiers mirror the daily ones, with hour 40 in place of
                                // 8.
                                if (entryBean.weeklyOvertime.weeklyOvertime1 == null) {
                                    Weeklys weeklyOvertime1 = new Weeklys();
                                    weeklyOvertime1.rate = 0.2;
                                    weeklyOvertime1.hour = 40;
                                    weeklyOvertime1.switchs = 0;
                                    entryBean.weeklyOvertime.weeklyOvertime1 = weeklyOvertime1;
                                }

                                if (entryBean.weeklyOvertime.weeklyOvertime2 == null) {
                                    Weeklys weeklyOvertime2 = new Weeklys();
                                    weeklyOvertime2.rate = 0.5;
                                    weeklyOvertime2.hour = 40;
                                    weeklyOvertime2.switchs = 0;
                                    entryBean.weeklyOvertime.weeklyOvertime2 = weeklyOvertime2;
                                }
                                // Entries are added in the order the query result iterates them.
                                entryListWhereBeans.add(entryBean);
                                Log.e("getEntryListWhere", "" + entryBean);
                            }
                            fromCache =task.getResult().getMetadata().isFromCache();
                            // The view receives the field list itself, not a copy.
                            entryListView.onEntryListSuccess(entryListWhereBeans,fromCache);
                        }
                        } else {
                            // Reached on a failed task or a successful task with a null result.
                            Log.e("getEntryListWhere", "error " + task.getException().getMessage());
                            entryListView.onEntryListFailed(task.getException().getMessage());
                        }
                    }
                });

    }

    /**
     * Loads only entries whose deleted field equals 0. An entry stored with any other value, or
     * with no deleted field, is left out.
     */
    public void getEntryNDList(String userID) {
        if (entryListNDBeans.isEmpty()==false){
            entryListNDBeans.clear();
        }
        db.collection("users").document(userID).collection("entry").whereEqualTo("deleted",0).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            // Same cache rule as getEntryListWhere: an answer served from cache
                            // gets no callback.
                            if (task.getResult().getMetadata().isFromCache() == false) {
                                entryListNDBeans.clear();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("getEntryNDList", document.getId() + " => " + document.getData());

                                    Entrys entryBean = document.toObject(Entrys.class);
                                    entryBean.FireEntryId = document.getId();
                                    // Same default filling as getEntryListWhere, so every
                                    // delivered entry has all four tiers.
                                    if (entryBean.dailyOvertime == null) {
                                        entryBean.dailyOvertime = new DailyAlls();
                                    }
                                    if (entryBean.weeklyOvertime == null) {
                                        entryBean.weeklyOvertime = new WeeklyAlls();
                                    }
                                    if (entryBean.dailyOvertime.dailyOvertime1 == null) {
                                        Dailys dailyOvertime1 = new Dailys();
                                        dailyOvertime1.rate = 0.2;
                                        dailyOvertime1.hour = 8;
                                        dailyOvertime1.switchs = 0;
                                        entryBean.dailyOvertime.dailyOvertime1 = dailyOvertime1;
                                    }

                                    if (entryBean.dailyOvertime.dailyOvertime2 == null) {
                                        Dailys dailyOvertime2 = new Dailys();
                                        dailyOvertime2.rate = 0.5;
                                        dailyOvertime2.hour = 8;
                                        dailyOvertime2.switchs = 0;
                                        entryBean.dailyOvertime.dailyOvertime2 = dailyOvertime2;
                                    }
                                    if (entryBean.weeklyOvertime.weeklyOvertime1 == null) {
                                        Weeklys weeklyOvertime1 = new Weeklys();
                                        weeklyOvertime1.rate = 0.2;
                                        weeklyOvertime1.hour = 40;
                                        weeklyOvertime1.switchs = 0;
                                        entryBean.weeklyOvertime.weeklyOvertime1 = weeklyOvertime1;
                                    }

                                    if (entryBean.weeklyOvertime.weeklyOvertime2 == null) {
                                        Weeklys weeklyOvertime2 = new Weeklys();
                                        weeklyOvertime2.rate = 0.5;
                                        weeklyOvertime2.hour = 40;
                                        weeklyOvertime2.switchs = 0;
                                        entryBean.weeklyOvertime.weeklyOvertime2 = weeklyOvertime2;
                                    }
                                    entryListNDBeans.add(entryBean);

                                }
                            fromCache =task.getResult().getMetadata().isFromCache();
                            // Goes to the same onEntryListSuccess as the other two queries, so the
                            // callback itself does not say which query produced the list.
                            entryListView.onEntryListSuccess(entryListNDBeans,fromCache);

                            }
                        } else {
                            Log.e("getEntryNDList", "error " + task.getException().getMessage());
                            entryListView.onEntryListFailed(task.getException().getMessage());
                        }
                    }
                });

    }

    /**
     * Loads every entry under the user, whatever its deleted value.
     */
    public void getEntryList(String userID){
        if (entryListBeans.isEmpty()==false){
            entryListBeans.clear();
        }
        db.collection("users").document(userID).collection("entry").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            // Cache-served answers are dropped here as well, with no callback.
                            if (task.getResult().getMetadata().isFromCache() == false) {
                                entryListBeans.clear();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("getEntryNDList", "FireEntryID" + document.getId()+","+document.toString());

                                    Entrys entryBean = document.toObject(Entrys.class);
                                    entryBean.FireEntryId = document.getId();
                                    Log.e("getEntryNDList", "entry:" + entryBean);

                                    // Same default filling as the other two queries.
                                    if (entryBean.dailyOvertime == null) {
                                        entryBean.dailyOvertime = new DailyAlls();
                                    }
                                    if (entryBean.weeklyOvertime == null) {
                                        entryBean.weeklyOvertime = new WeeklyAlls();
                                    }
                                    if (entryBean.dailyOvertime.dailyOvertime1 == null) {
                                        Dailys dailyOvertime1 = new Dailys();
                                        dailyOvertime1.rate = 0.2;
                                        dailyOvertime1.hour = 8;
                                        dailyOvertime1.switchs = 0;
                                        entryBean.dailyOvertime.dailyOvertime1 = dailyOvertime1;
                                    }

                                    if (entryBean.dailyOvertime.dailyOvertime2 == null) {
                                        Dailys dailyOvertime2 = new Dailys();
                                        dailyOvertime2.rate = 0.5;
                                        dailyOvertime2.hour = 8;
                                        dailyOvertime2.switchs = 0;
                                        entryBean.dailyOvertime.dailyOvertime2 = dailyOvertime2;
                                    }
                                    if (entryBean.weeklyOvertime.weeklyOvertime1 == null) {
                                        Weeklys weeklyOvertime1 = new Weeklys();
                                        weeklyOvertime1.rate = 0.2;
                                        weeklyOvertime1.hour = 40;
                                        weeklyOvertime1.switchs = 0;
                                        entryBean.weeklyOvertime.weeklyOvertime1 = weeklyOvertime1;
                                    }

                                    if (entryBean.weeklyOvertime.weeklyOvertime2 == null) {
                                        Weeklys weeklyOvertime2 = new Weeklys();
                                        weeklyOvertime2.rate = 0.5;
                                        weeklyOvertime2.hour = 40;
                                        weeklyOvertime2.switchs = 0;
                                        entryBean.weeklyOvertime.weeklyOvertime2 = weeklyOvertime2;
                                    }
                                    entryListBeans.add(entryBean);

                                }
                                fromCache =task.getResult().getMetadata().isFromCache();
                                // Passes the shared entryListBeans instance to the view.
                                entryListView.onEntryListSuccess(entryListBeans,fromCache);

                            }
                        } else {
                            Log.e("getEntryNDList", "error " + task.getException().getMessage());
                            entryListView.onEntryListFailed(task.getException().getMessage());
                        }
                    }
                });

    }
}
