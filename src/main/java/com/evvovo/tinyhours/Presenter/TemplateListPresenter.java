/*
 * Loads templates from users/{uid}/template in Firestore in three ways: every document, only
 * documents whose deleted field equals 0, or only those whose editTime is at or above a given
 * value. Each method has its own reused list. All three share the fromCache field and report
 * through the same onTemPlateListSuccess and onTemplateListFailed callbacks, so the callback alone
 * does not tell the view which query produced a list. Results from the local cache are dropped
 * with no callback, and only server results or failures reach the view. Each template gets its
 * Firestore document ID copied into templateFireId.
 */
package com.evvovo.tinyhours.Presenter;

import android.util.Log;

import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.response.Template;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TemplateListPresenter extends PresenterFather<TemplateListView> {
    /**
     * Backs getTemList only. The view gets this same list object, so a later getTemList empties
     * it.
     */
    private List<Template> temListBeans = new ArrayList<>();
    /**
     * Backs getTemNDList only.
     */
    private List<Template> temListNDBeans = new ArrayList<>();
    /**
     * Backs getTemListWhere only.
     */
    private List<Template> temListWhereBeans = new ArrayList<>();

    /**
     * Shared by all three queries and assigned only on the server path, so it is false whenever a
     * success callback fires.
     */
    private boolean fromCache = false;
    private FirebaseFirestore db;

    private TemplateListView templateListView;

    public TemplateListPresenter(TemplateListView templateListView) {
        this.templateListView = templateListView;
        this.mViewReference = new WeakReference<>(templateListView);
        //关闭离线缓存
        this.db = MyApplication.getInstance().cancelFirebaseCache();

    }

    /**
     * Example: editTime 1000 returns templates whose editTime is 1000 or 1500, but not 999,
     * because the bound is inclusive. A Firestore range filter does not match documents that lack
     * an editTime field.
     */
    public void getTemListWhere(String uid, long editTime) {

        // The list is emptied when the request is issued and again when a server result arrives.
        // On success the same list object is handed to the view.
        if (!this.temListWhereBeans.isEmpty()) {
            temListWhereBeans.clear();
        }

        db.collection("users").document(uid).collection("template")
                .whereGreaterThanOrEqualTo("editTime", editTime)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful() && task.getResult() != null) {

                            Log.e("getTemListWhere", "task.getResult()= " + task.getResult().size());


                            // The clear here matters when calls overlap. Both early clears run
                            // before either reply arrives, and the callbacks run one at a time on
                            // the main thread, so each server reply replaces the list contents
                            // rather than adding to the previous reply.
                            if (!task.getResult().getMetadata().isFromCache()) {
                                temListWhereBeans.clear();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("getTemListWhere", document.getId() + " => " + document.getData());
                                    Template template = document.toObject(Template.class);
                                    template.templateFireId = document.getId();
                                    temListWhereBeans.add(template);
                                }
                                fromCache = task.getResult().getMetadata().isFromCache();
                                templateListView.onTemPlateListSuccess(temListWhereBeans, fromCache);
                            }
                        } else {
                            Log.e("getTemListWhere", "error " + task.getException().getMessage());
                            templateListView.onTemplateListFailed(task.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * Returns templates whose deleted field is the number 0. Documents with a value other than 0,
     * or without the field, are left out.
     */
    public void getTemNDList(String uid) {

        if (!this.temListNDBeans.isEmpty()) {
            temListNDBeans.clear();
        }

        db.collection("users").document(uid).collection("template")
                .whereEqualTo("deleted", 0)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful() && task.getResult() != null) {

                            // A cached result returns with no callback. Because the list was
                            // already cleared when the call was made, the view's reference to
                            // temListNDBeans is left empty.
                            if (!task.getResult().getMetadata().isFromCache()) {
                                Log.e("getTemNDList", "task.getResult()= " + task.getResult().size());
                                temListNDBeans.clear();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("getTemNDList", document.getId() + " => " + document.getData());
                                    Template template = document.toObject(Template.class);
                                    template.templateFireId = document.getId();
                                    temListNDBeans.add(template);
                                }

                                fromCache = task.getResult().getMetadata().isFromCache();
                                templateListView.onTemPlateListSuccess(temListNDBeans, fromCache);
                            }
                        } else {
                            Log.e("getTemNDList", "error " + task.getException().getMessage());
                            templateListView.onTemplateListFailed(task.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches all templates, whatever their deleted value, with no filter or ordering.
     */
    public void getTemList(String uid) {

        if (!this.temListBeans.isEmpty()) {
            temListBeans.clear();
        }

        db.collection("users").document(uid).collection("template")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful() && task.getResult() != null) {

                            if (!task.getResult().getMetadata().isFromCache()) {
                                temListBeans.clear();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Log.e("getTemNDList", "FireTemID" + document.getId());
                                    Template template = document.toObject(Template.class);

                                    // templateFireId is set after toObject so that each template
                                    // keeps its document ID.
                                    template.templateFireId = document.getId();
                                    temListBeans.add(template);
                                }
                                fromCache = task.getResult().getMetadata().isFromCache();
                                templateListView.onTemPlateListSuccess(temListBeans, fromCache);
                            }
                        } else {
                            // A failure is reported with the exception message, and the list stays
                            // cleared from the start of the call.
                            Log.e("getTemNDList", "error " + task.getException().getMessage());
                            templateListView.onTemplateListFailed(task.getException().getMessage());
                        }
                    }
                });
    }


}
