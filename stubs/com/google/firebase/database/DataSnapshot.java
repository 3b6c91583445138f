/*
 * Replacement for the Firebase Realtime Database client, which no registry serves: one node of
 * the JSON file, with its key.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson GSON = new Gson();
    private final String key;
    private final JsonElement node;

    DataSnapshot(String key, JsonElement node) {
        this.key = key;
        this.node = node == null || node.isJsonNull() ? null : node;
    }

    public String getKey() {
        return key;
    }

    /** String, Boolean, Long, Double, Map of String to Object or List of Object; null if absent. */
    public Object getValue() {
        return toObject(node);
    }

    /** Fills the class from the node by field name, fields of any visibility. */
    public <T> T getValue(Class<T> type) {
        // Unlike the real client, which maps only public fields and getter/setter pairs, Gson
        // fills private fields too, and it is field names that must match.
        return node == null ? null : GSON.fromJson(node, type);
    }

    /** In the database's key order: whole-number keys first, by value, then the rest by string. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node != null && node.isJsonArray()) {
            JsonArray array = node.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                children.add(new DataSnapshot(String.valueOf(i), array.get(i)));
            }
        } else if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
            children.sort((a, b) -> compareKeys(a.key, b.key));
        }
        children.removeIf(child -> child.node == null);
        return children;
    }

    private static int compareKeys(String a, String b) {
        Long x = wholeNumber(a);
        Long y = wholeNumber(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Long wholeNumber(String key) {
        return key.matches("-?(0|[1-9]\\d{0,9})") && Math.abs(Long.parseLong(key)) <= Integer.MAX_VALUE
                ? Long.parseLong(key) : null;
    }

    private static Object toObject(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            // A JSON object always becomes a Map here, whereas the real client returns a List for
            // objects whose keys are mostly sequential integers.
            Map<String, Object> map = new LinkedHashMap<>();
            for (DataSnapshot child : new DataSnapshot(null, element).getChildren()) {
                map.put(child.key, toObject(child.node));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toObject(item));
            }
            return list;
        }
        JsonPrimitive value = element.getAsJsonPrimitive();
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.isNumber()) {
            BigDecimal number = value.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }
        return value.getAsString();
    }
}
