/*
 * Caches Glide LoadPath objects keyed by their data, resource and transcode classes, with every
 * access to the ArrayMap synchronized on the map itself. Each lookup borrows one pooled
 * MultiClassKey from an AtomicReference, so get does not allocate a key each time, while put
 * always builds a fresh key. A null load path is stored as a shared placeholder, so a null from
 * get means nothing was cached.
 */
package ralraro.sad30secstatus.statussong;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class DecodePathCache
{

    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> pathCache = new ArrayMap<>();
    private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();

    public DecodePathCache()
    {
    }

    private MultiClassKey acquireKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass)
    {

        // getAndSet(null) gives the pooled key to one caller only; a concurrent caller finds null
        // and allocates its own, so no two threads mutate the same key.
        MultiClassKey key = reusableKey.getAndSet(null);
        if(key == null)
        {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(Class<Data> dataClass,
            Class<TResource> resourceClass, Class<Transcode> transcodeClass)
    {
        MultiClassKey key = acquireKey(dataClass, resourceClass, transcodeClass);
        LoadPath<Data, TResource, Transcode> result;
        synchronized (pathCache)
        {
            result = (LoadPath<Data, TResource, Transcode>) pathCache.get(key);
        }
        // The key goes back to the pool only after the lookup; if another thread returned one
        // meanwhile, that key is overwritten and dropped.
        reusableKey.set(key);
        return result;
    }

    public boolean isDefaultLoadPath(LoadPath<?, ?, ?> loadpath)
    {
        // Tells a path cached as absent, stored by put from null, apart from a real path.
        return defaultLoadPath.equals(loadpath);
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath<?, ?, ?> loadpath)
    {

        synchronized (pathCache)
        {
            // A new key is stored because the pooled key is reset on every get and would change
            // under the map's hashing.
            pathCache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    loadpath == null ? defaultLoadPath : loadpath);
        }
    }

    // Placeholder stored in place of a missing load path
    private static final LoadPath<?, ?, ?> defaultLoadPath = new LoadPath<>(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath<>(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder<>(), null)), null);

}
