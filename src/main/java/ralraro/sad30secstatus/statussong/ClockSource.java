/*
 * Declares a clock that reports current and last times, notifies listeners, maps positions to
 * indexes and exposes its state.
 */
package ralraro.sad30secstatus.statussong;

import android.util.SparseArray;

public interface ClockSource {
    long now();

    long last();

    void addListener(Consumer<Long> listener);

    void addEventListener(Consumer<ClockEvent> listener);

    int findIndex(long playbackPosition, SparseArray<?> nodes);

    int indexOf(long now);

    LongCache getState();
}
