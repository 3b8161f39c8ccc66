/* Stand-in for Firestore's QueryDocumentSnapshot (part of the in-process store in
 * FirebaseFirestore): toObject maps the document's fields onto the bean's fields of the same
 * names through Gson, dates as milliseconds. */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class QueryDocumentSnapshot {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) out.nullValue();
            else out.value(value.getTime());
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new Date(in.nextLong());
        }
    }).create();

    private final String id;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Fields are mapped by name through Gson, not through getters and setters as Firestore's own
     * mapper does, and dates are read back as milliseconds.
     */
    public <T> T toObject(Class<T> valueType) {
        return GSON.fromJson(GSON.toJsonTree(data), valueType);
    }

    @Override
    public String toString() {
        return "QueryDocumentSnapshot{id=" + id + ", data=" + data + "}";
    }
}
