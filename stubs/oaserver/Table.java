// Part of the replacement OA server: one list of records of its in-memory state (a JSON array in the seed data).
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Table {
    public final JsonArray rows;

    public Table(JsonObject data, String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        rows = data.getAsJsonArray(name);
    }

    public List<JsonObject> where(Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : rows) if (test.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        return found;
    }

    /** The first record whose field equals value, or null. */
    public JsonObject find(String field, String value) {
        List<JsonObject> found = where(o -> o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject add(JsonObject row) {
        rows.add(row);
        return row;
    }

    public boolean remove(String field, String value) {
        JsonObject row = find(field, value);
        return row != null && rows.remove(row);
    }
}
