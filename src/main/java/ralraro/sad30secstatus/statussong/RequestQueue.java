/*
 * Keeps one lazily created, process-wide first-in-first-out queue of JsonSource items. addAll
 * appends items and reports whether the queue holds at least 100 of them, first removes and
 * returns the head, and isEmpty tells callers whether anything is left to take.
 */
package ralraro.sad30secstatus.statussong;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

public class RequestQueue implements ItemCollection {

    private static RequestQueue instance;
    private static final Integer capacity = 100;
    private Queue<JsonSource> queue = new LinkedList<>();

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    private RequestQueue() {

    }

    @Override
    public boolean addAll(Collection<? extends JsonSource> collection) {
        if (collection != null) {
            queue.addAll(collection);
        }
        // The size limit does not block adding. A batch that takes the queue from 95 to 110 items
        // is added in full, and the call returns true.
        return isFull();
    }

    @Override
    public JsonSource first() {
        // poll returns null instead of throwing when the queue is empty.
        return queue.poll();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    private boolean isFull() {
        return queue.size() >= capacity;
    }

}
