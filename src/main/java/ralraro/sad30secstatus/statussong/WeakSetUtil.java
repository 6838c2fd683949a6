/*
 * The static initializer builds a weak-keyed set from a WeakHashMap on class load; calling the
 * empty prepare() triggers that load.
 */
package ralraro.sad30secstatus.statussong;

import java.util.Collections;
import java.util.WeakHashMap;

public class WeakSetUtil {
    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }

    public static void prepare(){
    }
}
