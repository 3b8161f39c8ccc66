/*
 * Sets a new deleted value on one document, users/{userid}/preferences/{preferId}, and reports
 * success or failure to the view.
 */
package com.evvovo.tinyhours.Presenter;

import com.evvovo.tinyhours.Model.PreferenceViewUp;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.response.Preference;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpPreferencePresenter extends PresenterFather<PreferenceViewUp> {
    private FirebaseFirestore db;
    private List<Preference> preferLis = new ArrayList<>();
    private boolean fromCache = false;
    private PreferenceViewUp preferView;

    public UpPreferencePresenter(PreferenceViewUp plPController) {
        this.preferView = plPController;
        this.mViewReference = new WeakReference<>(this.preferView);
        //关闭离线缓存
        db = MyApplication.getInstance().cancelFirebaseCache();
    }

    /**
     * 更新工作preference
     */
    public void updatePrefer(String userid, String preferId, int deleted) {

        // set with SetOptions.merge() writes only the deleted key and leaves the document's other
        // fields as they are. It creates the document if preferId does not exist yet. Example:
        // deleted 1 stores deleted: 1 and changes nothing else.
        Map<String, Object> updates = new HashMap<>();
        updates.put("deleted", deleted);

        db.collection("users").document(userid).collection("preferences")
                .document(preferId)
                .set(updates, SetOptions.merge())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // No data comes back on success; the view is only told that the write
                        // completed.
                        preferView.onUpdatePreferSucess();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The view receives only the exception message.
                        preferView.onUpdatePreferFail(e.getMessage());
                    }
                });
    }
}
