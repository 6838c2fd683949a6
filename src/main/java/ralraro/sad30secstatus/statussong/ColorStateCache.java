/*
 * Resolves ColorStateList resources by id. On API 23 and above it delegates directly to
 * Context.getColorStateList. On older versions it first checks a per-Context cache keyed by
 * resource id, where each entry is stamped with the configuration at caching time. On a miss, it
 * inflates the list from XML with ColorStateListInflaterCompat and caches the result. If inflation
 * yields nothing, it falls back to ContextCompat. Every cache read and write is synchronized on
 * cacheLock, and WeakHashMap keys let a Context be collected even while it still has entries.
 * getDrawable separately routes drawable lookups through AppCompat's resource manager.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

public final class ColorStateCache {
   
    /**
     * One reusable TypedValue per thread, so value lookups avoid allocating and never share a
     * mutable buffer across threads.
     */
    private static final ThreadLocal<TypedValue> typedValueLocal = new ThreadLocal<>();

    private static final WeakHashMap<Context, SparseArray<ColorStateEntry>>
            colorStateCache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    private static void cacheColorStateList(Context context, int resId,
                                            ColorStateList colorStateList) {
        synchronized (cacheLock) {
            // Creates the per-context array lazily on the first cached id for that context.
            SparseArray<ColorStateEntry> entries = colorStateCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateCache.put(context, entries);
            }
            entries.append(resId, new ColorStateEntry(colorStateList,
                    context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList getCachedColorStateList(Context context,
                                                          int resId) {
        synchronized (cacheLock) {
            final SparseArray<ColorStateEntry> entries = colorStateCache.get(context);
            if (entries != null && entries.size() > 0) {
                final ColorStateEntry entry = entries.get(resId);
                if (entry != null) {

                    // An entry is served only while the context's current configuration equals the
                    // one stored with it; otherwise it is dropped, and the caller inflates a fresh
                    // list.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    } else {

                        entries.remove(resId);
                    }
                }
            }
        }
        return null;
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }

        // The cache is consulted only below API 23, because the branch above returns first.
        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }

        csl = loadColorStateListFromXml(context, resId);
        // Only successfully inflated lists are cached; a null result goes on to the ContextCompat
        // fallback without being stored.
        if (csl != null) {
            cacheColorStateList(context, resId, csl);
            return csl;
        }

        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * Retrieve a {@link Drawable} for the given {@code resId} through AppCompat.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    private static TypedValue getTypedValue() {
        TypedValue tv = typedValueLocal.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueLocal.set(tv);
        }
        return tv;
    }

    private static class ColorStateEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }

    private static ColorStateList loadColorStateListFromXml(
            Context context, int resId) {
        // Plain color values are sent back as null, so getColorStateList falls through to
        // ContextCompat for them.
        if (isColorResourceType(context, resId)) {
            return null;
        }

        final Resources r = context.getResources();
        final XmlResourceParser parser = r.getXml(resId);
        try {
            return ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
        } catch (Exception e) {
            return null;
        } finally {
            // The parser is closed on every exit path once getXml has returned it.
            parser.close();
        }
    }

    // Plain color values are not inflated from XML.
    private static boolean isColorResourceType(Context context, int resId) {
        final Resources resources = context.getResources();
        final TypedValue value = getTypedValue();
        // resolveRefs is true, so references are followed to their final value before the type
        // range is checked.
        resources.getValue(resId, value, true );
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }
}
