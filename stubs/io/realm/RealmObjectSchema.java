// Stand-in for the Realm database library: the fields and indexes of one schema class.
package io.realm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private final Map<String, Class<?>> fields = new HashMap<>();
    private final Set<String> indexes = new HashSet<>();

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) throw new IllegalArgumentException("Field already exists: " + fieldName);
        fields.put(fieldName, fieldType);
        // Only PRIMARY_KEY marks an index here; this stub ignores FieldAttribute.INDEXED, which in
        // Realm adds a search index to the new field.
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) indexes.add(fieldName);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (fields.remove(fieldName) == null) throw new IllegalStateException("Field does not exist: " + fieldName);
        indexes.remove(fieldName);
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        if (!hasField(fieldName) || !indexes.add(fieldName)) throw new IllegalStateException("Cannot index field: " + fieldName);
        return this;
    }

    public boolean hasIndex(String fieldName) {
        return indexes.contains(fieldName);
    }
}
