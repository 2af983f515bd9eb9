package app.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/** The type List&lt;T&gt; for Gson, for an element class known only at run time. */
public class ParameterizedListType implements ParameterizedType {
    private final Class<?> elementClass;

    public ParameterizedListType(Class<?> elementClass) {
        this.elementClass = elementClass;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[] {elementClass};
    }

    @Override
    public Type getRawType() {
        return List.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
