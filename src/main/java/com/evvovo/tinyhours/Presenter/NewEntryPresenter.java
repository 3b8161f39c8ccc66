/*
 * Creates a new time entry under users/{userID}/entry in Firestore and reports its generated ID to
 * a NewEntryView. addEntry1 packs the entry's times, rate, notes and breaks into one nested map
 * together with the job's rounding, overtime and pay-period settings, so each entry carries its
 * own copy of those settings. Before writing, it replaces any earlier snapshot listener on the
 * user's preferences collection with a new one that records whether Firestore is serving from
 * cache. The success callback passes that flag along with the new document ID.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import com.evvovo.tinyhours.Model.NewEntryView;
import com.evvovo.tinyhours.MyApplication;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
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

public class NewEntryPresenter extends PresenterFather<NewEntryView> {
    private FirebaseFirestore db;
    private NewEntryView newEntryView;
    /**
     * Written by the preferences listener and read by the success callback. It keeps the last
     * value seen, starting at false.
     */
    private boolean fromCache = false;
    /**
     * Holds the single active preferences listener. Each addEntry1 call removes the previous
     * listener before registering its own, and the listener stays registered after the write
     * finishes.
     */
    private ListenerRegistration preferencesListener;
    public NewEntryPresenter(NewEntryView newEntryView) {
        this.newEntryView = newEntryView;
        mViewReference = new WeakReference<>(newEntryView);
        db = MyApplication.getInstance().cancelFirebaseCache();
    }

    /**
     * The entry is built from the arguments as given, with no checks on the time span or rates.
     * BreakTime is stored under breakTime without being inspected.
     */
    public void addEntry1(String userID, String selectedJob1, long startdate1, long enddate1, Double rateHours1, int switchRate1,
                          String notes1, List<Map> BreakTime,String entryId_M,int deleted_M,long editTime_M,
                          final int timeRoundType,final int timeRoundLeft,final int timeRoundRight,
                          final int dailyOvertime1Switch, final double dailyOvertime1Hour, final double dailyOvertime1Rate,
                          final int dailyOvertime2Switch, final double dailyOvertime2Hour, final double dailyOvertime2Rate,
                          final int weeklyOvertime1Switch, final double weeklyOvertime1Hour, final double weeklyOvertime1Rate,
                          final int weeklyOvertime2Switch, final double weeklyOvertime2Hour, final double weeklyOvertime2Rate,
                          final int payPeriod, final List<Long> periodEnd) {

        // The tier maps use keys hour, rate and switchs, which EntryListPresenter reads back into
        // Dailys and Weeklys. Entries written here always carry all four tiers, so its default
        // filling does not apply to them.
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

        Map<String, Object> timeRound = new HashMap<>();
        timeRound.put("left", timeRoundLeft);
        timeRound.put("right", timeRoundRight);
        timeRound.put("type", timeRoundType);

        // deleted and editTime are the fields that EntryListPresenter's filtered queries match on.
        Map<String, Object> entry = new HashMap<>();
        entry.put("jobId", selectedJob1);
        entry.put("startStamp", startdate1);
        entry.put("endStamp", enddate1);
        entry.put("rate", rateHours1);
        entry.put("switchs", switchRate1);
        entry.put("notes", notes1);
        entry.put("breakTime",BreakTime);
        entry.put("entryId",entryId_M);
        entry.put("deleted",deleted_M);
        entry.put("editTime",editTime_M);
        entry.put("timeRound",timeRound);
        entry.put("dailyOvertime", dailyOvertime);
        entry.put("weeklyOvertime", weeklyOvertime);
        entry.put("payPeriod", payPeriod);
        entry.put("periodEnd", periodEnd);

        // records whether the data comes from the local cache or the server
        CollectionReference userPreferences = db.collection("users").document(userID).
                collection("preferences");
                // Removing the old listener first keeps repeated calls from stacking listeners on
                // the same collection.
                if (preferencesListener != null) {
                    preferencesListener.remove();
                }
                // With MetadataChanges.INCLUDE the listener also fires on metadata-only changes,
                // so fromCache follows a move from cached to server data.
                preferencesListener = userPreferences.addSnapshotListener(MetadataChanges.INCLUDE, new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshot,
                                FirebaseFirestoreException e) {
                if(snapshot != null && snapshot.getMetadata()!=null){
                fromCache = snapshot.getMetadata().isFromCache();
                Log.e("addEntry1","Data fetched from " + (snapshot.getMetadata().isFromCache() ?
                        "local cache" : "server"));}

            }
        });
        // add creates a document with a Firestore-generated ID, and that ID is what goes to
        // onNewEntrySucess. The entryId field inside the map is separate from it.
        db.collection("users").document(userID).collection("entry").add(entry)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        Log.e("newJob", "DocumentSnapshot written with ID: " + documentReference.getId());
                        // fromCache holds the last value the listener saw, or an earlier value if
                        // no event has fired yet.
                        newEntryView.onNewEntrySucess(documentReference.getId(),fromCache);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("newJob", "Error writing document", e.getCause());
                newEntryView.onNewEntryFail(e.getMessage());
            }
        });
    }
}
