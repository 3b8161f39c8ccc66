/* Stand-in for Cloud Functions' callable reference (part of the FirebaseFunctions stand-in). */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call() {
        return FirebaseFunctions.getInstance().run(name, null);
    }

    public Task<HttpsCallableResult> call(Object data) {
        return FirebaseFunctions.getInstance().run(name, data);
    }
}
