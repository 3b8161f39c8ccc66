/*
 * Updates one time-entry document at users/{uid}/entry/{dbEntryId} with a merge-set built from
 * flat values and reports the result to an EntryDetailView. While the write is in flight, a
 * temporary snapshot listener on the user's preferences collection records whether its data came
 * from the local cache, and that flag is passed to onEntryUpdateSuccess. The listener is
 * registered before the write and removed in both the success and failure handlers. Only the
 * update callbacks of the view are called here.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvovo.tinyhours.Model.EntryDetailView;
import com.evvovo.tinyhours.MyApplication;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryDetailPresenter extends PresenterFather<EntryDetailView> {

    private FirebaseFirestore db;

    //来自缓存
    private boolean fromCache = false;

    private EntryDetailView entryDetailView;

    /**
     * db comes from MyApplication; the fromCache field starts false and is shared by every
     * updateData2 call made through this presenter.
     */
    public EntryDetailPresenter(EntryDetailView view) {
        this.entryDetailView = view;
        mViewReference = new WeakReference<>(this.entryDetailView);
        db = MyApplication.getInstance().cancelFirebaseCache();//配置firebase
    }

    /**
     * Builds the same nested overtime, rounding and pay-period maps as
     * BatchPresenter.addbatchEntry and writes them directly instead of through a batch. dbEntryId
     * names the document while entryId is stored as a field. Each call registers a new listener
     * and issues one write, and callers learn the outcome only through the view callbacks.
     */
    public void updateData2(String uid,
                            String jobId,
                            long startStamp,
                            long endStamp,
                            Double rate,
                            int switchs,
                            String notes,
                            List<Map> breaks,
                            String entryId,
                            String dbEntryId,
                            int deleted,
                            long editTime,
                            int isRound,
                            int timeSlotTypeLeft,
                            int timeSlotTypeMiddle,
                            int osL_overtimeSwitch,
                            double osL_hrs,
                            double osL_rate,
                            int osR_overtimeSwitch,
                            double osR_hrs,
                            double osR_rate,
                            int ws_overtimeSwitch,
                            double ws_hrs,
                            double ws_rate,
                            int wL_overtimeSwitch,
                            double wL_hrs,
                            double wL_rate,
                            int payDate,
                            List<Long> payDateStamp) {
        //默认使用json包装的类
        //每日加班1
        Map<String, Object> oT1Leave = new HashMap<>();
        // For example, osR_hrs 2.0, osR_rate 2.0 and osR_overtimeSwitch 0 become
        // dailyOvertime.dailyOvertime2 = {hour: 2.0, rate: 2.0, switchs: 0}.
        oT1Leave.put("hour", osL_hrs);
        oT1Leave.put("rate", osL_rate);
        oT1Leave.put("switchs", osL_overtimeSwitch);
        //每日加班2
        Map<String, Object> oT2Arrive = new HashMap<>();
        oT2Arrive.put("hour", osR_hrs);
        oT2Arrive.put("rate", osR_rate);
        oT2Arrive.put("switchs", osR_overtimeSwitch);
        //每日加班
        Map<String, Object> dailyOvertime = new HashMap<>();
        dailyOvertime.put("dailyOvertime1", oT1Leave);
        dailyOvertime.put("dailyOvertime2", oT2Arrive);

        //每周加班1
        Map<String, Object> oT3WeeklyHour = new HashMap<>();
        oT3WeeklyHour.put("hour", ws_hrs);
        oT3WeeklyHour.put("rate", ws_rate);
        oT3WeeklyHour.put("switchs", ws_overtimeSwitch);
        //每周加班2
        Map<String, Object> oT4Weekly = new HashMap<>();
        oT4Weekly.put("hour", wL_hrs);
        oT4Weekly.put("rate", wL_rate);
        oT4Weekly.put("switchs", wL_overtimeSwitch);
        //每周加班
        Map<String, Object> weeklyOvertime = new HashMap<>();
        weeklyOvertime.put("weeklyOvertime1", oT3WeeklyHour);
        weeklyOvertime.put("weeklyOvertime2", oT4Weekly);

        //时间取整
        Map<String, Object> timeRound = new HashMap<>();
        // timeSlotTypeMiddle goes under right, the same key BatchPresenter uses.
        timeRound.put("left", timeSlotTypeLeft);
        timeRound.put("right", timeSlotTypeMiddle);
        timeRound.put("type", isRound);

        Map<String, Object> job = new HashMap<>();
        job.put("jobId", jobId);
        job.put("startStamp", startStamp);
        job.put("endStamp", endStamp);
        job.put("rate", rate);
        job.put("switchs", switchs);
        job.put("notes", notes);
        job.put("breakTime", breaks);
        job.put("entryId", entryId);
        job.put("deleted", deleted);
        job.put("editTime", editTime);
        job.put("timeRound", timeRound);
        job.put("dailyOvertime", dailyOvertime);
        job.put("weeklyOvertime", weeklyOvertime);
        job.put("payPeriod", payDate);
        // payDateStamp is written as an array that replaces any stored periodEnd whole, because
        // merge does not combine arrays.
        job.put("periodEnd", payDateStamp);
        // Each call adds a listener on the preferences collection that only records whether its
        // latest snapshot came from cache; it is removed once the entry write completes.
        final ListenerRegistration registration = db.collection("users").document(uid)
                .collection("preferences")
                .addSnapshotListener(MetadataChanges.INCLUDE, new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        // An error event arrives with a null snapshot and is skipped, leaving
                        // fromCache as it was. MetadataChanges.INCLUDE makes the listener fire
                        // again on metadata-only changes, such as a cached snapshot being
                        // confirmed by the server, so fromCache can go from true to false.
                        if (snapshot != null && snapshot.getMetadata() != null) {
                            String source = snapshot.getMetadata().isFromCache() ?
                                    "local cache" : "server";
                            fromCache = snapshot.getMetadata().isFromCache();
                            Log.e("updateData2", "Data fetched from " + source);
                        }

                    }

                });
        // set with merge keeps fields not put in job, such as createTime and isPaid.
        db.collection("users").document(uid).collection("entry").document(dbEntryId)

                .set(job, SetOptions.merge())

                .addOnSuccessListener(new OnSuccessListener<Void>() {


                    public void onSuccess(Void aVoid) {
                        Log.d("entryDetail", "DocumentSnapshot successfully written!");
                        // The listener is removed before the view is called, so no later
                        // preferences event can change fromCache for this call.
                        registration.remove();
                        // Passes fromCache as it stands at this moment: the value set by this
                        // call's listener if it has fired, otherwise whatever an earlier call
                        // left, or false.
                        entryDetailView.onEntryUpdateSuccess(fromCache);

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("entryDetail", "Error writing document", e);
                        // The failure path also removes the listener, so neither outcome leaves it
                        // attached.
                        registration.remove();
                        entryDetailView.onEntryUpdateFailed(e.getMessage());
                    }
                });

    }

}
