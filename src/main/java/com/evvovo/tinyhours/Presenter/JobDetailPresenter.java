/*
 * Writes a job's settings to users/{userID}/job/{documentID} in Firestore and reports the outcome
 * to a JobDetailView. updateData packs its flat arguments into nested maps that match the job
 * document's layout. It then registers a temporary snapshot listener on the user's preferences
 * collection, which notes whether Firestore is serving from cache, and calls set on the job
 * document. The listener is removed in both the success and the failure callback, and the last
 * cache flag it saw is passed to onJobUpdateSuccess.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import com.evvovo.tinyhours.Model.JobDetailView;
import com.evvovo.tinyhours.MyApplication;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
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

public class JobDetailPresenter extends PresenterFather<JobDetailView> {
    private FirebaseFirestore db;
    private JobDetailView jobDetailView;
    /**
     * Shared by the listener and the success callback. It keeps its value between calls, so if no
     * snapshot event fires before the write completes, the previous value (initially false) is
     * reported.
     */
    private boolean fromCache = false;
    public JobDetailPresenter(JobDetailView jobDetailView) {
        this.jobDetailView = jobDetailView;
        mViewReference = new WeakReference<>(jobDetailView);
        db = MyApplication.getInstance().cancelFirebaseCache();
    }

    /**
     * Every argument is stored as given, with no range checks. The overtime and rounding values
     * are grouped into dailyOvertime, weeklyOvertime and timeRound maps.
     */
    public void updateData(final String userID, final String jobName, final double rate, final int roundType, final int roundLeft, final int roundRight,
                           final int dailyOvertime1Switch, final double dailyOvertime1Hour, final double dailyOvertime1Rate, final int dailyOvertime2Switch, final double dailyOvertime2Hour, final double dailyOvertime2Rate,
                           final int weeklyOvertime1Switch, final double weeklyOvertime1Hour, final double weeklyOvertime1Rate, final int weeklyOvertime2Switch, final double weeklyOvertime2Hour, final double weeklyOvertime2Rate,
                           final int payPeriod, final List<Long> periodEnd, final String jobID,final String documentID,final int deleted,final long editTime) {

        // Each tier map uses the keys hour, rate and switchs, the same names Dailys and Weeklys
        // use in EntryListPresenter.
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

        // Rounding settings are stored under timeRound as left, right and type.
        Map<String, Object> timeRound = new HashMap<>();
        timeRound.put("left", roundLeft);
        timeRound.put("right", roundRight);
        timeRound.put("type", roundType);

        // Top-level job document. editTime and deleted are the fields that JobListPresenter
        // filters on.
        Map<String, Object> preference = new HashMap<>();
        preference.put("jobName", jobName);
        preference.put("rate", rate);
        preference.put("timeRound", timeRound);
        preference.put("dailyOvertime", dailyOvertime);
        preference.put("weeklyOvertime", weeklyOvertime);
        preference.put("payPeriod", payPeriod);
        preference.put("periodEnd", periodEnd);
        preference.put("jobId",jobID);
        preference.put("editTime",editTime);
        preference.put("deleted",deleted);

        // records whether the data comes from the local cache or the server
        CollectionReference userPreferences = db.collection("users").document(userID).
                collection("preferences");
        // With MetadataChanges.INCLUDE the listener also fires on metadata-only changes, so a
        // switch from cached to server data updates fromCache.
        final ListenerRegistration registration = userPreferences.addSnapshotListener(MetadataChanges.INCLUDE, new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshot,
                                FirebaseFirestoreException e) {
                if (snapshot != null && snapshot.getMetadata() != null) {
                    fromCache = snapshot.getMetadata().isFromCache();
                    Log.e("updatejob", "Data fetched from " + (snapshot.getMetadata().isFromCache() ?
                            "local cache" : "server"));
                }

            }
        });
        // set replaces the whole document with preference, so any stored field missing from the
        // map is dropped. The document is created if documentID does not exist yet.
        db.collection("users").document(userID).collection("job").document(documentID)
                .set(preference).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The listener is removed before the view is told, in both outcomes, so it does
                // not outlive this request.
                registration.remove();
                Log.e("rexttt", "updatejob onSuccess");
                jobDetailView.onJobUpdateSuccess(fromCache);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                registration.remove();
                Log.e("rexttt", "updatejob onFailure", e.getCause());
                jobDetailView.onJobUpdateFailed(e.getMessage());

            }
        });


    }
}
