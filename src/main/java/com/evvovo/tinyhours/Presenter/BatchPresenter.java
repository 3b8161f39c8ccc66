/*
 * Turns flat job, entry, template and preference values into nested Firestore maps and queues them
 * on a caller-supplied WriteBatch under users/{uid}, then commits the batch and reports the
 * outcome to a BatchView. The caller creates the FirebaseFirestore and WriteBatch, passes them to
 * any number of addbatch calls, and then calls runBatch once; nothing queued reaches Firestore
 * before that commit. Each queued write is a set with merge, so fields the map leaves out survive
 * on existing documents. The transaction, purchase history and transaction history methods work
 * differently: they write through db at once, take no part in the batch and attach no listener.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.beans.response.Locations;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchPresenter extends PresenterFather<BatchView> {
    private WriteBatch batch;
    private BatchView batchView;
    private FirebaseFirestore db;
    //来自缓存
    private boolean fromCache = false;

    /**
     * Keeps the view twice: in batchView, which runBatch calls directly, and wrapped in the
     * inherited mViewReference.
     */
    public BatchPresenter(BatchView bView) {
        this.batchView = bView;
        mViewReference = new WeakReference<>(this.batchView);

    }

    /**
     * Queues a merge-set of one job document at users/{uid}/job/{documentId}; jobId is written
     * only as a field, so it need not equal documentId. The db and batch parameters are used, not
     * the fields of the same names. locations, locations.actions and locations.address must be
     * non-null because their fields are read directly. Nothing is sent until the batch is
     * committed.
     */
    public void addbatchJob(FirebaseFirestore db,
                            WriteBatch batch,
                            String uid,
                            String jobname,
                            double rate,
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
                            List<Long> payDateStamp,
                            String jobId,
                            long editTime,
                            int deleted,
                            String documentId,
                            Locations locations,
                            long createTime,
                            long AtTime,
                            List<Long> onWeek
    ) {

        //默认使用json包装的类
        //每日加班1
        Map<String, Object> oT1Leave = new HashMap<>();
        // Each overtime rule becomes a three-key map; for example osL_hrs 8.0, osL_rate 1.5 and
        // osL_overtimeSwitch 1 give {hour: 8.0, rate: 1.5, switchs: 1} under
        // dailyOvertime.dailyOvertime1.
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
        // The ws_ values fill weeklyOvertime1 and the wL_ values fill weeklyOvertime2.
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
        // timeSlotTypeMiddle is stored under the key right, and isRound under type.
        timeRound.put("left", timeSlotTypeLeft);
        timeRound.put("right", timeSlotTypeMiddle);
        timeRound.put("type", isRound);


        //Actions 包装类
        Map<String, Object> oTLArriveMap = new HashMap<>();
        // The location is written as nested maps built field by field, so only arrive, leave,
        // latitude, longitude, placeName and rangeAwareness are stored from it.
        oTLArriveMap.put("arrive", locations.actions.arrive);
        oTLArriveMap.put("leave", locations.actions.leave);
        //Address 包装类
        Map<String, Object> osAdress = new HashMap<>();
        osAdress.put("latitude", locations.address.latitude);
        osAdress.put("longitude", locations.address.longitude);
        osAdress.put("placeName", locations.address.placeName);
        //Location 包装类
        Map<String, Object> residence = new HashMap<>();
        residence.put("actions", oTLArriveMap);
        residence.put("address", osAdress);
        residence.put("rangeAwareness", locations.rangeAwareness);
        //TimeReminder 包装类
        Map<String, Object> timeReminderJson = new HashMap<>();
        // onWeek is stored as a Firestore array, which a merge replaces whole instead of combining
        // element by element.
        timeReminderJson.put("atTime", AtTime);
        timeReminderJson.put("onWeek", onWeek);


        Map<String, Object> jobJson = new HashMap<>();
        jobJson.put("jobName", jobname);
        jobJson.put("rate", rate);
        jobJson.put("timeRound", timeRound);
        jobJson.put("dailyOvertime", dailyOvertime);
        jobJson.put("weeklyOvertime", weeklyOvertime);
        // payDate is stored as payPeriod and payDateStamp as periodEnd; entries use the same key
        // names.
        jobJson.put("payPeriod", payDate);
        jobJson.put("periodEnd", payDateStamp);
        jobJson.put("jobId", jobId);
        jobJson.put("location", residence);
        jobJson.put("editTime", editTime);
        jobJson.put("deleted", deleted);
        jobJson.put("createTime", createTime);
        jobJson.put("timeReminder", timeReminderJson);
        Log.e("addbatchJob", "firejobid= " + documentId);
        // SetOptions.merge creates the document if it is missing and otherwise overwrites only the
        // keys present, merging into nested maps such as dailyOvertime instead of replacing them.
        batch.set(db.collection("users").document(uid).collection("job").document(documentId), jobJson,
                SetOptions.merge());

    }

    /**
     * Queues a merge-set of one time entry at users/{uid}/entry/{documentId}, copying the job's
     * overtime, rounding and pay-period settings into it in the same shape addbatchJob writes.
     * entryId is stored as a field while documentId names the document; createTime and isPaid are
     * written here as well.
     */
    public void addbatchEntry(FirebaseFirestore db, WriteBatch batch, String uid,
                              String jobId,
                              long startStamp,
                              long endStamp,
                              Double rate,
                              int switchs,
                              String notes,
                              List<Map> breaks,
                              String entryId,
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
                              List<Long> payDateStamp,
                              String documentId, long createTime, int isPaid) {
        //默认使用json包装的类
        //每日加班1
        Map<String, Object> oT1Leave = new HashMap<>();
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
        timeRound.put("left", timeSlotTypeLeft);
        timeRound.put("right", timeSlotTypeMiddle);
        timeRound.put("type", isRound);

        // rate is a boxed Double, so a null rate is written as a null field.
        Map<String, Object> job = new HashMap<>();
        job.put("jobId", jobId);
        job.put("startStamp", startStamp);
        job.put("endStamp", endStamp);
        job.put("rate", rate);
        job.put("switchs", switchs);
        job.put("notes", notes);
        // The breaks list goes under breakTime as an array of nested maps, replaced whole on
        // merge.
        job.put("breakTime", breaks);
        job.put("entryId", entryId);
        job.put("deleted", deleted);
        job.put("editTime", editTime);
        job.put("timeRound", timeRound);
        job.put("dailyOvertime", dailyOvertime);
        job.put("weeklyOvertime", weeklyOvertime);
        job.put("payPeriod", payDate);
        job.put("periodEnd", payDateStamp);
        job.put("createTime", createTime);
        job.put("isPaid", isPaid);
        batch.set(db.collection("users").document(uid).collection("entry").document(documentId), job,
                SetOptions.merge());

    }

    /**
     * Queues a merge-set of one template at users/{uid}/template/{documentId}. It carries no
     * overtime, rounding or pay-period maps, only flat fields plus the breaks list; templateId is
     * a field separate from the document id.
     */
    public void addbatchTem(FirebaseFirestore db, WriteBatch batch, String uid,
                            String templateId, String documentId, String jobId,
                            long startStamp,
                            long endStamp,
                            Double rate,
                            int switchs,
                            String notes,
                            List<Map> breaks,
                            int deleted,
                            long editTime,
                            long createTime,
                            long lastUsedTime,
                            int isTop,
                            int isCrossDay,
                            int crossDay) {
        Map<String, Object> tem = new HashMap<>();
        tem.put("jobId", jobId);
        tem.put("startStamp", startStamp);
        tem.put("endStamp", endStamp);
        tem.put("rate", rate);
        tem.put("breakTime", breaks);
        tem.put("createTime", createTime);
        tem.put("isTop", isTop);
        tem.put("lastUsedTime", lastUsedTime);
        tem.put("notes", notes);
        tem.put("switchs", switchs);
        tem.put("templateId", templateId);
        tem.put("editTime", editTime);
        tem.put("deleted", deleted);
        tem.put("isCrossDay", isCrossDay);
        tem.put("crossDay", crossDay);

        batch.set(db.collection("users").document(uid).collection("template").document(documentId), tem,
                SetOptions.merge());
    }

    /**
     * Queues a merge-set of one preferences document at users/{uid}/preferences/{documentId}.
     * Several keys differ from the parameter names: allowBackground is stored as badge,
     * time_format as timeFormat, calendar_weeks as CalendarWeeks, isRound as timeRound, double_Pay
     * as doublePay and over_dipping as overDipping. Here timeRound is a single int, not the
     * left/right/type map that jobs and entries use.
     */
    public void addbatchPrefer(FirebaseFirestore db, WriteBatch batch, String uid, double os_overtime1, double os_overtime2, int allowBackground, int time_format, int calendar_weeks, int currency, long editTime, float dayTotalTime, float weekTotalTime, long userGrade, int isRound, String documentId, long createTime, int double_Pay, int over_dipping, int isPopedImportantNoticeVC, int singleClockIn, int allInHrs) {

        // The two overtime values are nested under overtimeRate as overtime1 and overtime2.
        Map<String, Object> oT1Leave = new HashMap<>();
        oT1Leave.put("overtime1", os_overtime1);
        oT1Leave.put("overtime2", os_overtime2);

        Map<String, Object> prefer = new HashMap<>();
        prefer.put("overtimeRate", oT1Leave);
        prefer.put("badge", allowBackground);
        prefer.put("timeFormat", time_format);
        prefer.put("CalendarWeeks", calendar_weeks);
        prefer.put("currency", currency);
        prefer.put("editTime", editTime);
        // dayTotalTime and weekTotalTime are floats that Firestore stores as 64-bit doubles, so
        // 0.1f reads back as 0.10000000149011612.
        prefer.put("dayTotalTime", dayTotalTime);
        prefer.put("weekTotalTime", weekTotalTime);
        prefer.put("userGrade", userGrade);
        prefer.put("timeRound", isRound);
        prefer.put("createTime", createTime);
        prefer.put("doublePay", double_Pay);
        prefer.put("overDipping", over_dipping);
        prefer.put("isPopedImportantNoticeVC", isPopedImportantNoticeVC);
        prefer.put("singleClockIn", singleClockIn);
        prefer.put("allInHrs", allInHrs);
        batch.set(db.collection("users").document(uid).collection("preferences").document(documentId), prefer,
                SetOptions.merge());
    }

    /**
     * Writes one purchase record under users/{uid_androidId}/transaction at once through db; the
     * batch parameter is not used, so this write does not wait for runBatch and is not part of its
     * outcome. No listener is attached to the returned task, so the result is not reported to the
     * view.
     */
    public void addbatchTransaction(FirebaseFirestore db, WriteBatch batch, String uid_androidId, int CurProduct, Date transactionReceipt, Date transactionReceiptTime, String orderId,String purchase, String documentId) {
        Map<String, Object> trasnsaction = new HashMap<>();
        trasnsaction.put("productId", CurProduct);
        trasnsaction.put("purchaseDate", transactionReceipt);
        trasnsaction.put("expiresDate", transactionReceiptTime);
        trasnsaction.put("purchaseToken", purchase);
        // platform is always the literal Android, and updateAt is the device clock at the time of
        // the call, not a server timestamp.
        trasnsaction.put("platform", "Android");
        trasnsaction.put("updateAt",new Date(System.currentTimeMillis()) );

        // An empty uid_androidId skips the write; a null one would throw on length(), so callers
        // must pass a non-null string.
        if (uid_androidId.length() != 0) {
            // With a documentId, update changes fields of that existing document and fails if it
            // does not exist; without one, add creates a document with a generated id, so repeated
            // calls without an id create separate records.
            if (documentId != null) {
                Log.e("TAG", "docid:" + documentId);
                db.collection("users").document(uid_androidId).collection("transaction").document(documentId)
                        .update(trasnsaction);
            } else {
                db.collection("users").document(uid_androidId).collection("transaction")
                        .add(trasnsaction);
            }
        }
    }

    /**
     * Appends one history document under users/{uid_androidId}/purchaseHistory with a new
     * generated id on each call, so calling it twice for one purchase stores two records. It
     * writes immediately and takes no batch.
     */
    public void addbatchPurchaseHistory(FirebaseFirestore db, String uid_androidId, Date transactionReceipt, Date transactionReceiptTime, int CurProduct) {
        Map<String, Object> historyTime = new HashMap<>();

        historyTime.put("createdAt", new Date(System.currentTimeMillis()));
        historyTime.put("purchaseDate", transactionReceipt);
        historyTime.put("expiresDate", transactionReceiptTime);
        historyTime.put("productId", CurProduct);

        // Same guard as addbatchTransaction: an empty id writes nothing, and the id must not be
        // null.
        if (uid_androidId.length() != 0) {
            db.collection("users").document(uid_androidId).collection("purchaseHistory")
                    .add(historyTime);
        }
    }

    /**
     * Sets the uid field of androidTransactionHistory/{documentId}, a top-level collection outside
     * users. This is an immediate update, not part of the batch, and it fails if that document
     * does not exist; no listener reports the failure.
     */
    public void addbatchTransactionHistory(FirebaseFirestore db, WriteBatch batch, String documentId, String uid) {

        Map<String, Object> transactionHistory=new HashMap<>();
        transactionHistory.put("uid",uid);
        DocumentReference documentReference=db.collection("androidTransactionHistory")
                .document(documentId);
        // An empty uid leaves the document unchanged.
        if (uid.length() != 0) {
            documentReference.update("uid",uid);
        }
    }

    /**
     * Commits every write queued on batch as one atomic operation, then calls onBatchSuccess with
     * the finished task or onBatchFailed with the exception message. A WriteBatch can be committed
     * only once, so the next round of addbatch calls needs a new batch.
     */
    public void runBatch(WriteBatch batch) {

        // Task listeners added without an executor run on the main thread, so the view callbacks
        // may update the UI.
        batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // getResult is read only after a successful task because it throws on a failed
                // one; for this Void task it logs null either way.
                Log.e("runBatch", "exception= " + (task.isSuccessful() ? task.getResult() : null));
                Log.e("runBatch", "exception= " + task.getException());
                Log.e("runBatch", "exception= " + task.isSuccessful());
                if (task.isSuccessful()) {
                    batchView.onBatchSuccess(task);
                } else {
                    batchView.onBatchFailed(task.getException().getMessage());
                }
            }
        });
    }


}
