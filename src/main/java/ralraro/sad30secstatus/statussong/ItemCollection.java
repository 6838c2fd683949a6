/*
 * Declares bulk adding of JsonSource items, access to the first one, and an emptiness test.
 */
package ralraro.sad30secstatus.statussong;

import java.util.Collection;

public interface ItemCollection {
    boolean addAll(Collection<? extends JsonSource> collection);

    JsonSource first();

    boolean isEmpty();
}
