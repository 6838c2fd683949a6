/*
 * Collects ConverterKeys that may have become unused during a batch, and at commit removes from
 * the owner's KeyCache those that are no longer retained. begin must be called first, because it
 * creates the pending set that recheck, release, retain, markChanged and dropEntry use. commit
 * sets that set back to null.
 */
package ralraro.sad30secstatus.statussong;

import java.util.HashSet;
import java.util.Set;

class SelectionTracker implements KeyLifecycleListener {
    private final StorageHost owner;
    private Set<ConverterKey> pending;
    private PinnedKeySet pinnedKeys;

    SelectionTracker(StorageHost owner) {
        this.owner = owner;
    }

    /**
     * A key is retained if the entry index holds it, any source holds it, or a pinned set is
     * installed and pins it; the checks stop at the first true.
     */
    private boolean isRetained(ConverterKey key) {
        Boolean res = owner.getEntryIndex().containsKey(key);

        if (res)
            return true;

        res = matchesAnySource(key);

        if (res)
            return true;

        return pinnedKeys != null && pinnedKeys.isPinned(key);
    }

    private boolean matchesAnySource(ConverterKey key) {
        for (KeySource s : owner.getSources())
            if (s.containsKey(key))
                return true;

        return false;
    }

    @Override
    public void recheck(ConverterKey key) {
        // Keeps pending in step with the key's current state: retained keys leave the set and
        // others join it.
        if (isRetained(key))
            pending.remove(key);
        else
            pending.add(key);
    }

    @Override
    public long currentSequence() {
        return -1;
    }

    @Override
    public void commit() {
        KeyCache cache = owner.getCache();

        // Only keys that nothing else still holds are removed from the cache
        for (ConverterKey key : pending)
            if (!isRetained(key))
                cache.remove(key);

        pending = null;
    }

    @Override
    public void begin() {
        pending = new HashSet<>();
    }

    @Override
    public void release(ConverterKey key) {
        pending.add(key);
    }

    @Override
    public void dropEntry(EntryRecord entry) {
        EntryIndex entryIndex = owner.getEntryIndex();

        // The entry's keys are queued rather than dropped directly, so commit removes only those
        // that nothing else still holds.
        for (ConverterKey key : entryIndex.keysFor(entry.getId()))
            pending.add(key);

        entryIndex.remove(entry);
    }

    @Override
    public void setPinnedKeys(PinnedKeySet keys) {
        pinnedKeys = keys;
    }

    @Override
    public void retain(ConverterKey key) {
        // A key removed here is skipped at commit unless a later call queues it again.
        pending.remove(key);
    }

    @Override
    public void markChanged(ConverterKey key) {
        pending.add(key);
    }
}
