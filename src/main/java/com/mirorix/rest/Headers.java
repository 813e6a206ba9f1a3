package com.mirorix.rest;

import java.util.ArrayList;
import java.util.List;

/** Request headers in the order they were added; a name may repeat. */
public final class Headers {
    private final List<String> names;
    private final List<String> values;

    Headers(List<String> names, List<String> values) {
        // The lists are copied, so changes to the builder after build don't reach this object.
        this.names = new ArrayList<>(names);
        this.values = new ArrayList<>(values);
    }

    public int size() {
        return names.size();
    }

    /**
     * name(i) and value(i) pair by index; index must be below size().
     */
    public String name(int index) {
        return names.get(index);
    }

    public String value(int index) {
        return values.get(index);
    }
}
