/*
 * Checks, after Gson parses a value, that no field marked with RequiredField is null. deserialize
 * parses with a plain Gson and hands the result to validateFields, which walks nested objects and
 * list elements through reflection. The walk throws JsonParseException at the first null required
 * field. An identity set shared by the walk keeps any instance from being visited twice.
 */
package com.huawei.android.torbenex.adapter;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.huawei.android.torbenex.util.log.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * ota json反序列化选件字段校验
 *
 */
public class JsonDeserializerWithOptions<T> implements JsonDeserializer<T> {
    private void validateFields(@NonNull Field[] fields, @NonNull Object object) throws JsonParseException {
        // Starts with an identity-based set, so equal but distinct objects are still each checked.
        validateFields(fields, object, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    }

    private void validateFields(@NonNull Field[] fields, @NonNull Object object, @NonNull Set<Object> visited)
            throws JsonParseException {
        // An instance already seen, as in a back-reference cycle, returns here instead of
        // recursing forever.
        if (!visited.add(object)) {
            return;
        }

        // A list is checked through each element's own declared fields, and the given fields array
        // is not used.
        if (object instanceof List) {
            List target = (List) object;
            for (Object temp : target) {
                validateFields(temp.getClass().getDeclaredFields(), temp, visited);
            }
            return;
        }

        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object fieldObject = field.get(object);
                Annotation option = field.getAnnotation(RequiredField.class);
                if (option != null && fieldObject == null) {
                    throw new JsonParseException("The server upload major field " + field.getName() + " is empty");
                }

                // Strings and boxed primitives are leaves; any other value, such as a nested bean,
                // is walked with its own declared fields.
                if (fieldObject != null && !(fieldObject instanceof String) && !isWrapperClass(fieldObject.getClass())) {
                    validateFields(fieldObject.getClass().getDeclaredFields(), fieldObject, visited);
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // A field that cannot be read is logged and skipped, and the loop goes on.
                Logger.error("TorbeNex", "get annotation failed");
            }
        }
    }

    private boolean isWrapperClass(Class clazz) {
        try {
            // For Integer, TYPE holds int.class, so the result is true; a class with no public
            // TYPE field ends in NoSuchFieldException and false.
            Field field = clazz.getField("TYPE");
            Class result = (Class) field.get(null);
            return result.isPrimitive();
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.error("TorbeNex", "isWrapClass exception");
        }
        return false;
    }

    @Override
    public T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        // A fresh Gson without this adapter does the parsing, so deserialize is not called again
        // for the same type.
        Gson g = new Gson();
        T t = g.fromJson(jsonElement, type);
        validateFields(t.getClass().getDeclaredFields(), t);
        return t;
    }
}
