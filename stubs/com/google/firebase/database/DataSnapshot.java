/*
 * Stands in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): a copy of one
 * node as it was read.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A missing child gives a snapshot whose value is null. */
    public DataSnapshot child(String key) {
        return new DataSnapshot(FirebaseDatabase.walk(value, FirebaseDatabase.split(key)));
    }

    /** A map, a Long, a Double, a String, a Boolean or null. */
    public Object getValue() {
        return value;
    }

    /** Fills a new bean through its no-argument constructor and its setters. */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            Map<?, ?> map = (Map<?, ?>) value;
            for (Method setter : type.getMethods()) {
                if (setter.getName().startsWith("set") && setter.getParameterCount() == 1) {
                    Object field = map.get(FirebaseDatabase.property(setter.getName().substring(3)));
                    Class<?> to = setter.getParameterTypes()[0];
                    if (field instanceof Number && (to == int.class || to == Integer.class)) {
                        field = ((Number) field).intValue();
                    }
                    if (field != null) {
                        setter.invoke(bean, field);
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot read " + type.getName(), e);
        }
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }
}
