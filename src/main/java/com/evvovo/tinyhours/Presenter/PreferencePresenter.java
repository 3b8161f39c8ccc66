/*
 * Reads every document in users/{userid}/preferences once and gives the view a list of Preference
 * objects, each tagged with its Firestore document ID. Results marked as coming from the local
 * cache are dropped with no view callback, so the view hears only about server results or
 * failures. The list and the fromCache flag are fields reused across calls.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import com.evvovo.tinyhours.Model.PreferenceView;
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

public class PreferencePresenter extends PresenterFather<PreferenceView> {
    private FirebaseFirestore db;
    /**
     * Reused for every call and handed to the view itself, so a later getPrefer clears the list
     * the view received earlier.
     */
    private List<Preference> preferLis = new ArrayList<>();
    private boolean fromCache = false;

    private PreferenceView preferView;

    public PreferencePresenter(PreferenceView preferView) {
        this.preferView = preferView;
        this.mViewReference = new WeakReference<>(this.preferView);
        //关闭离线缓存
        db = MyApplication.getInstance().cancelFirebaseCache();
    }

    public void getPrefer(String userid) {
        db.collection("users").document(userid).collection("preferences")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        Log.e("getPrefer", "onComplete");
                        if (task.isSuccessful() && task.getResult() != null) {
                            // A cache-sourced result ends here: neither onGetPreferSucess nor
                            // onGetPreferFail is called.
                            if (!task.getResult().getMetadata().isFromCache()) {

                                if (preferLis != null) {
                                    preferLis.clear();
                                }

                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("getPrefer", "fireid= " + document.getId());
                                    Preference prefer = document.toObject(Preference.class);
                                    // preferId is set from the document ID after mapping,
                                    // overwriting whatever toObject put there.
                                    prefer.preferId = document.getId();
                                    preferLis.add(prefer);
                                }

                                // This line is reached only for server results, so the flag passed
                                // on here is false.
                                fromCache = task.getResult().getMetadata().isFromCache();
                                preferView.onGetPreferSucess(preferLis, fromCache);
                            }
                        } else {
                            Log.e("getPrefer", "Error getting documents: " + task.getException());
                            preferView.onGetPreferFail(task.getException().getMessage());
                        }
                    }
                });


    }

}
