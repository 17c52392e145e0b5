/*
 * Stand-in for ikidou's TypeBuilder (com.github.ikidou:TypeBuilder is not served here): builds a
 * generic type such as List<LogInUser> for Gson, with the calls the SDK makes.
 */
package ikidou.reflect;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class TypeBuilder {

    private final TypeBuilder mParent;
    private final Class<?> mRawType;
    private final List<Type> mArguments = new ArrayList<>();

    private TypeBuilder(Class<?> rawType, TypeBuilder parent) {
        mRawType = rawType;
        mParent = parent;
    }

    public static TypeBuilder newInstance(Class<?> rawType) {
        return new TypeBuilder(rawType, null);
    }

    /** Starts the type of the next type argument; endSubType returns to this builder. */
    public TypeBuilder beginSubType(Class<?> rawType) {
        return new TypeBuilder(rawType, this);
    }

    public TypeBuilder endSubType() {
        if (mParent == null) {
            throw new IllegalStateException("endSubType without beginSubType");
        }
        mParent.mArguments.add(build());
        return mParent;
    }

    public Type build() {
        if (mArguments.isEmpty()) {
            return mRawType;
        }
        return TypeToken.getParameterized(mRawType, mArguments.toArray(new Type[0])).getType();
    }
}
