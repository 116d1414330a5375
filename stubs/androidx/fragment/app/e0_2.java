// Stand-in for androidx.fragment's special-effects operation: complete once all its effects have ended.
package androidx.fragment.app;

import java.util.HashSet;
import java.util.Set;

public class e0_2 {
    public final Set<f_2> effects = new HashSet<>();
    public boolean completed;

    public void c(f_2 effect) {
        if (effects.remove(effect) && effects.isEmpty()) {
            completed = true;
        }
    }
}
