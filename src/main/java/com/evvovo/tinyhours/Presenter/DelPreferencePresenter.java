/*
 * Loads every document in users/{uid}/preferences from the server and passes them to a
 * DelPreferenceView as Preference objects whose preferId holds the document id. getPrefer is the
 * entry point, and results come back asynchronously through onGetPreferSucessDel or
 * onGetPreferFailDel. The same list object is reused across calls and cleared before each fill, so
 * a list the view received earlier changes on the next successful load.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.response.Preference;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DelPreferencePresenter extends PresenterFather<DelPreferenceView> {

    private FirebaseFirestore db;

    private DelPreferenceView preferView;
    //存储preference的list

    private List<Preference> preferLis = new ArrayList<>();
    //来自缓存
    private boolean fromCache = false;

    public DelPreferencePresenter(DelPreferenceView view) {
        this.preferView = view;
        mViewReference = new WeakReference<>(this.preferView);
        db = MyApplication.getInstance().cancelFirebaseCache();//配置firebase
    }

    /**
     * Runs a one-shot get of the collection; an empty collection still counts as success and
     * yields an empty list.
     */
    public void getPrefer(String uid) {

        db.collection("users").document(uid)
                .collection("preferences")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        Log.e("getPrefer", "onComplete");

                        // Success requires both a successful task and a non-null result.
                        if (task.isSuccessful() && task.getResult() != null) {
                            // Results served from the local cache are not used; the view is
                            // told through the failure callback instead.
                            if (!task.getResult().getMetadata().isFromCache()) {

                                // The list is recreated only if it has been set to null; otherwise
                                // the previous contents are cleared so it holds just this result.
                                if (preferLis != null) {
                                    preferLis.clear();
                                } else {
                                    preferLis = new ArrayList<>();
                                }
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("getPreferDel", "fireid= " + document.getId());

                                    // toObject maps document fields onto Preference by name; a
                                    // field missing from the document leaves that member at its
                                    // default.
                                    Preference preferenceItem = document
                                            .toObject(Preference.class);
                                    //把这个数据库里面的id赋值给自己的变量
                                    preferenceItem.preferId = document.getId();
                                    preferLis.add(preferenceItem);

                                }

                                fromCache = task.getResult().getMetadata().isFromCache();
                                // The view receives the presenter's own list, not a copy.
                                preferView.onGetPreferSucessDel(preferLis, fromCache);
                            } else {
                                Log.e("getPrefer", "Result came from cache, server unreachable");
                                // A cache-only result, such as one served while the device is
                                // offline, is reported with a fixed message instead of passing on
                                // stored data.
                                preferView.onGetPreferFailDel("Unable to reach the server");
                            }

                        } else {
                            Log.e("getPrefer", "Error getting documents: " + task.getException());
                            preferView.onGetPreferFailDel(task.getException().getMessage());

                        }
                    }


                });
    }


}
