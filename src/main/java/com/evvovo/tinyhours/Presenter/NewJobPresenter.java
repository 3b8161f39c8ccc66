/*
 * Builds a nested map describing a job from the scalar arguments of addJob and adds it to
 * Firestore as a new document with a generated ID under users/{userid}/job, then reports the
 * outcome to the view. While the write is pending, a snapshot listener on the same user's
 * preferences collection records in the shared fromCache field whether its latest snapshot came
 * from the local cache. That flag is passed to the view on success. The success and failure
 * callbacks both remove the listener, so each addJob call keeps it only until its write settles.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import com.evvovo.tinyhours.Model.NewJobView;
import com.evvovo.tinyhours.MyApplication;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewJobPresenter extends PresenterFather<NewJobView> {
    private FirebaseFirestore db;
    /**
     * Set only by the preferences snapshot listener in addJob, and it keeps its value between
     * calls. If no snapshot arrives before a write finishes, the view gets the previous call's
     * value, or false on the first call.
     */
    private boolean fromCache = false;

    /**
     * The Firestore callbacks call the view through this strong field.
     */
    private NewJobView newJobView;
    public NewJobPresenter(NewJobView newJobView) {
        this.newJobView = newJobView;
        this.mViewReference = new WeakReference<>(this.newJobView);
        //关闭离线缓存
        db = MyApplication.getInstance().cancelFirebaseCache();
    }

    /**
     * Each overtime tier arrives as a switch, hour and rate triple and becomes a map with keys
     * hour, rate and switchs. The tiers are grouped under dailyOvertime and weeklyOvertime, the
     * rounding triple goes under timeRound, and the rest is stored flat. jobId is stored as a
     * field in the document body and is separate from the generated Firestore document ID that the
     * view receives.
     */
    public void addJob(String userid,
                       String jobName,
                       double rate,
                       int timeRoundType,
                       int timeRoundLeft,
                       int timeRoundRight,
                       int dailyOvertime1Switch,
                       double dailyOvertime1Hour,
                       double dailyOvertime1Rate,
                       int dailyOvertime2Switch,
                       double dailyOvertime2Hour,
                       double dailyOvertime2Rate,
                       int weeklyOvertime1Switch,
                       double weeklyOvertime1Hour,
                       double weeklyOvertime1Rate,
                       int weeklyOvertime2Switch,
                       double weeklyOvertime2Hour,
                       double weeklyOvertime2Rate,
                       int payPeriod,
                       List<Long> periodEnd,
                       String jobId,
                       long editTime,
                       int deleted) {
        // Example: dailyOvertime1Switch 1, dailyOvertime1Hour 8.0 and dailyOvertime1Rate 1.5
        // become {hour: 8.0, rate: 1.5, switchs: 1}, nested at dailyOvertime.dailyOvertime1 in the
        // stored document.
        Map<String, Object> dailyOvertime1 = new HashMap<>();
        dailyOvertime1.put("hour", dailyOvertime1Hour);
        dailyOvertime1.put("rate", dailyOvertime1Rate);
        dailyOvertime1.put("switchs", dailyOvertime1Switch);

        Map<String, Object> dailyOvertime2 = new HashMap<>();
        dailyOvertime2.put("hour", dailyOvertime2Hour);
        dailyOvertime2.put("rate", dailyOvertime2Rate);
        dailyOvertime2.put("switchs", dailyOvertime2Switch);

        Map<String, Object> dailyOvertime = new HashMap<>();
        dailyOvertime.put("dailyOvertime1", dailyOvertime1);
        dailyOvertime.put("dailyOvertime2", dailyOvertime2);

        Map<String, Object> weeklyOvertime1 = new HashMap<>();
        weeklyOvertime1.put("hour", weeklyOvertime1Hour);
        weeklyOvertime1.put("rate", weeklyOvertime1Rate);
        weeklyOvertime1.put("switchs", weeklyOvertime1Switch);

        Map<String, Object> weeklyOvertime2 = new HashMap<>();
        weeklyOvertime2.put("hour", weeklyOvertime2Hour);
        weeklyOvertime2.put("rate", weeklyOvertime2Rate);
        weeklyOvertime2.put("switchs", weeklyOvertime2Switch);

        Map<String, Object> weeklyOvertime = new HashMap<>();
        weeklyOvertime.put("weeklyOvertime1", weeklyOvertime1);
        weeklyOvertime.put("weeklyOvertime2", weeklyOvertime2);

        // The local name is capitalised, but the map is stored under the lowercase key timeRound.
        Map<String, Object> TimeRound = new HashMap<>();
        TimeRound.put("left", timeRoundLeft);
        TimeRound.put("right", timeRoundRight);
        TimeRound.put("type", timeRoundType);


        Map<String, Object> job = new HashMap<>();
        job.put("jobName", jobName);
        job.put("rate", rate);
        job.put("timeRound", TimeRound);
        job.put("dailyOvertime", dailyOvertime);
        job.put("weeklyOvertime", weeklyOvertime);
        job.put("payPeriod", payPeriod);
        job.put("periodEnd", periodEnd);
        job.put("jobId", jobId);
        job.put("editTime", editTime);
        job.put("deleted", deleted);

        // MetadataChanges.INCLUDE makes the listener also fire when only the snapshot metadata
        // changes, such as a move from cached to server data, so fromCache follows the latest
        // state rather than just the first read. The registration is final so that the write
        // callbacks below can remove it.
        final ListenerRegistration preferencesRegistration = db.collection("users").document(userid).collection("preferences")
                .addSnapshotListener(MetadataChanges.INCLUDE, new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException e) {
                        // An error arrives with a null snapshot and is ignored here, leaving
                        // fromCache unchanged.
                        if (snapshot != null && snapshot.getMetadata() != null) {
                            fromCache = snapshot.getMetadata().isFromCache();
                            Log.e("addJob", "Data fetched from " + (snapshot.getMetadata().isFromCache() ? "local cache" : "server"));
                        }
                    }
                });

        // add() creates the document with a generated ID, and the success callback receives its
        // reference.
        db.collection("users").document(userid).collection("job")
                .add(job)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        Log.e("newJob", "DocumentSnapshot written with ID: " + documentReference.getId());
                        // Removing the listener before notifying the view stops further flag
                        // updates once the write has settled.
                        preferencesRegistration.remove();
                        newJobView.onNewJobSucess(documentReference.getId(),fromCache);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("newJob", "Error writing document", e.getCause());
                        preferencesRegistration.remove();
                        newJobView.onNewJobFail(e.getMessage());
                    }
                });

    }
}
