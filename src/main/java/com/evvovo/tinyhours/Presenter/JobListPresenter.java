/*
 * Loads a user's jobs from users/{userID}/job in Firestore and reports them to a JobListView.
 * There are three queries: all jobs, jobs whose deleted field equals 0, and jobs edited at or
 * after a stamp. Each query fills its own list field with Jobs beans that carry the document ID in
 * FireJobId. Only answers from the server reach onJobListSuccess; cache-served answers and failed
 * tasks both end in onJobListFailed.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JobListPresenter extends PresenterFather<JobListView> {

    private FirebaseFirestore db;
    /**
     * Result list of getJobList. It is passed to the view as is, so the next getJobList call
     * clears what the view holds.
     */
    private List<Jobs> jobListBeans = new ArrayList<>();
    private JobListView jobListView;
    /**
     * Result list of getJobListWhere, shared with the view in the same way as jobListBeans.
     */
    private List<Jobs> jobListWhereBeans = new ArrayList<>();
    /**
     * Result list of getJobListNODelete. The view receives a copy of it rather than this instance.
     */
    private List<Jobs> jobListNDBeans = new ArrayList<>();
    /**
     * Assigned only on the server path, so the value reported to the view is always false.
     */
    private boolean fromCache = false;
    public JobListPresenter(JobListView jobListView) {

        this.jobListView = jobListView;
        mViewReference = new WeakReference<>(jobListView);
        db = MyApplication.getInstance().cancelFirebaseCache();
    }

    /**
     * Loads jobs whose deleted field equals 0. The equality filter does not return jobs that have
     * no deleted field.
     */
    public void getJobListNODelete(String userID) {
        // Each list is created at declaration and never reassigned, so this check always passes.
        // The list is cleared when the request is sent and again when a server result arrives.
        if (jobListNDBeans!=null)
        {
            jobListNDBeans.clear();
        }
        db.collection("users").document(userID).collection("job").whereEqualTo("deleted",0).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // A successful task with a null result takes the else branch. A
                        // cache-served result is reported as a failure.
                        if (task.isSuccessful() && task.getResult() != null) {
                            // only results from the server are delivered
                            if (task.getResult().getMetadata().isFromCache() == false) {
                                jobListNDBeans.clear();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("getJobListNODelete", "onComplete " );
                                    Log.e("getJobListNODelete", "jobnd"+document.getId());

                                    // toObject maps the document's fields onto Jobs. The ID is
                                    // copied separately because it is not a field.
                                    Jobs jobBean = document.toObject(Jobs.class);
                                    jobBean.FireJobId = document.getId();
                                    jobListNDBeans.add(jobBean);

                                }
                                fromCache =task.getResult().getMetadata().isFromCache();
                                // Passing a copy lets the view keep its list even after the next
                                // call clears jobListNDBeans.
                                jobListView.onJobListSuccess(new ArrayList<>(jobListNDBeans),fromCache);
                            } else {
                                jobListView.onJobListFailed("Jobs could not be loaded from the server");
                            }

                        } else {
                            Log.e("getJobListWhere", "getJobList error " + task.getException());
                            jobListView.onJobListFailed(task.getException().getMessage());
                        }
                    }
                });

    }

    /**
     * Loads jobs whose editTime is at or after the stamp. For example, editTime 500 returns jobs
     * edited at 500 or 800 but not at 499. Jobs with no editTime field are not returned.
     */
    public void getJobListWhere(String userID,long editTime){

        if (jobListWhereBeans!=null){
            jobListWhereBeans.clear();
        }
        db.collection("users").document(userID).collection("job").whereGreaterThanOrEqualTo("editTime",editTime).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        Log.e("getJobListWhere", "getJobList error " + task.isSuccessful());
                        if (task.isSuccessful() && task.getResult() != null) {
                            Log.e("getJobListWhere", "getJobList cache " + task.getResult().getMetadata().isFromCache());
                        }

                        // Only server results are added and reported. A cache-served result is
                        // reported as a failure.
                        if (task.isSuccessful() && task.getResult() != null) {
                            if (task.getResult().getMetadata().isFromCache() == false) {
                            // Cleared again so the list holds only this answer's documents.
                            jobListWhereBeans.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.e("getJobListWhere", "fireid= "+document.getId());
                                Jobs jobBean = document.toObject(Jobs.class);
                                jobBean.FireJobId = document.getId();


                                jobListWhereBeans.add(jobBean);
                            }
                            fromCache =task.getResult().getMetadata().isFromCache();
                            // Unlike getJobListNODelete, this hands over the field list itself.
                            jobListView.onJobListSuccess(jobListWhereBeans,fromCache);
                        } else {
                            jobListView.onJobListFailed("Jobs could not be loaded from the server");
                        }
                        } else {
                            Log.e("getJobListWhere", "getJobList error " + task.getException());
                            jobListView.onJobListFailed(task.getException().getMessage());
                        }
                    }
                });

    }

    /**
     * Loads every job, including those whose deleted field is nonzero.
     */
    public void getJobList(String userID){
        if (jobListBeans!=null){
            jobListBeans.clear();
        }
        db.collection("users").document(userID).collection("job").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            // As in the other two queries, a cache-served answer ends in
                            // onJobListFailed.
                            if (task.getResult().getMetadata().isFromCache() == false) {
                                jobListBeans.clear();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("getJobListNODelete", "onComplete " );
                                    Log.e("getJobListNODelete", "jobnd"+document.getId());

                                    Jobs jobBean = document.toObject(Jobs.class);
                                    jobBean.FireJobId = document.getId();
                                    jobListBeans.add(jobBean);

                                }
                                fromCache =task.getResult().getMetadata().isFromCache();
                                jobListView.onJobListSuccess(jobListBeans,fromCache);
                            } else {
                                jobListView.onJobListFailed("Jobs could not be loaded from the server");
                            }

                        } else {
                            // Reached on a failed task or a successful task with a null result.
                            Log.e("getJobListWhere", "getJobList error " + task.getException());
                            jobListView.onJobListFailed(task.getException().getMessage());
                        }
                    }
                });
    }
}
