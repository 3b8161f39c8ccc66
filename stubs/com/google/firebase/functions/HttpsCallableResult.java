/* Stand-in for Cloud Functions' call result (part of the FirebaseFunctions stand-in). */
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
