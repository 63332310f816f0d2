package unnamed;

import com.google.gson.reflect.TypeToken;

/**
 * Captures a full generic type: new TypeHolder&lt;ArrayList&lt;AppItem&gt;&gt;() {}.getType().
 */
public class TypeHolder<T> extends TypeToken<T> {
}
