/*
 * fromJSONObject walks every non-static @JSONDict field of the class and its superclasses below
 * JSONableObject. For each, it takes the first present key, converts the value with fromJson and
 * sets the field. toJSONObject goes the other way under each field's first key. Conversion
 * recurses into nested objects and lists. A field that fails is logged and skipped, so the other
 * fields are still filled.
 */
package me.garsavio.g7json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.garsavio.g7json.annotation.JSONDict;

/**
 * An object whose @JSONDict fields are filled from JSON by reflection (String, boolean, int, long,
 * double, nested JSONableObjects and ArrayLists of those or of plain values), and written back as
 * JSON by toString().
 */
public class JSONableObject implements Serializable {

    /**
     * Subclasses need a no-argument constructor as well, since fromJson builds nested objects
     * through it.
     */
    public JSONableObject() {
    }

    /** Fills the fields from the JSON object and returns this object. */
    public Object fromJSONObject(JSONObject json) {
        for (Field field : dictFields()) {
            JSONDict dict = field.getAnnotation(JSONDict.class);
            try {
                // Keys are tried in annotation order. With keys {"a","b"} and JSON
                // {"a":null,"b":3}, "b" is used.
                String key = firstKey(json, dict.key());
                if (key != null) {
                    field.set(this, fromJson(json.get(key), field.getType(), field.getGenericType()));
                } else if (!dict.defValue().isEmpty()) {
                    field.set(this, fromJson(dict.defValue(), field.getType(), field.getGenericType()));
                }
            } catch (JSONException | ReflectiveOperationException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /** Fills the fields from JSON text; null when the text is no JSON object. */
    public Object fromJSONString(String json) {
        try {
            // Null or malformed text returns null instead of throwing.
            return fromJSONObject(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Field field : dictFields()) {
            try {
                Object value = field.get(this);
                // Null fields are left out, so they come back absent after a round trip.
                if (value != null) {
                    // Only the first key is written, even when several are read.
                    json.put(field.getAnnotation(JSONDict.class).key()[0], toJson(value));
                }
            } catch (JSONException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

    private List<Field> dictFields() {
        List<Field> fields = new ArrayList<>();
        // Stopping at JSONableObject excludes the base class and Object. Subclass fields come
        // before superclass ones.
        for (Class<?> cls = getClass(); cls != null && cls != JSONableObject.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (field.isAnnotationPresent(JSONDict.class) && !Modifier.isStatic(field.getModifiers())) {
                    // Lets private fields be read and set.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String firstKey(JSONObject json, String[] keys) {
        for (String key : keys) {
            // A JSON null counts as absent, so the next key or the default is tried.
            if (json.has(key) && !json.isNull(key)) {
                return key;
            }
        }
        return null;
    }

    private static Object fromJson(Object value, Class<?> type, Type genericType)
            throws JSONException, ReflectiveOperationException {
        if (JSONableObject.class.isAssignableFrom(type)) {
            // The value may be a JSONObject or text, such as a default, parsed as JSON.
            JSONObject json = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
            // Throws ReflectiveOperationException, which the caller catches, when the type has no
            // no-argument constructor.
            JSONableObject object = (JSONableObject) type.getDeclaredConstructor().newInstance();
            object.fromJSONObject(json);
            return object;
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            // The element type is cast to Class, so it must be a plain class such as AdvertBean. A
            // nested generic type fails with ClassCastException.
            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i), (Class<?>) itemType, itemType));
            }
            return list;
        }
        String text = value.toString();
        if (type == String.class) {
            return text;
        } else if (type == boolean.class || type == Boolean.class) {
            // The text "true" is accepted as well as a JSON boolean.
            return value instanceof Boolean ? value : Boolean.valueOf(text);
        } else if (type == int.class || type == Integer.class) {
            // JSON numbers are narrowed, so 3.9 becomes 3. The text "3.9" throws
            // NumberFormatException instead.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
        } else if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
        }
        // Any other type gets the raw JSON value. If the field cannot hold it, field.set throws
        // IllegalArgumentException, which is caught and logged.
        return value;
    }

    /**
     * Mirrors fromJson: nested objects and lists are expanded recursively, and plain values are
     * passed through for JSONObject to encode.
     */
    private static Object toJson(Object value) {
        if (value instanceof JSONableObject) {
            return ((JSONableObject) value).toJSONObject();
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        return value;
    }
}
