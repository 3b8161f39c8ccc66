package com.evvovo.tinyhours;

import com.evvovo.tinyhours.utils.DBManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new application and data folder, while the process keeps its
 * statics: call reset() in @Before so the singletons open the new test's database and cloud.
 */
public final class AppState {

    private AppState() {
    }

    public static void reset() {
        try {
            Field instance = DBManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        FirebaseFirestore.resetForTests();
        FirebaseAuth.resetForTests();
    }
}
