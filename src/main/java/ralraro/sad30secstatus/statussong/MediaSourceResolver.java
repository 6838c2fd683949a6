/*
 * Picks a MediaSource factory for a URI and builds the source with a fixed user-agent string.
 * Rules from MediaRegistry.Data.sourceRules are checked by scheme first, then by file extension,
 * then by regex pattern. Within each pass the first rule in list order wins, and a rule with a
 * null field never matches in that pass. With no match, a DefaultMediaSourceFactory is used.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class MediaSourceResolver
{
    protected String userAgent;

    public MediaSourceResolver()
    {
        // The user agent names the player library, the Android release and the device model.
        userAgent = String.format("ExoMedia %s (%d) / Android %s / %s", "4.3.0", 43000, android.os.Build.VERSION.RELEASE, Build.MODEL);
    }

    protected static SourceRule findByExtension(Uri mediaUri)
    {

        //Attempt to find based on the extension
        String extension = ralraro.sad30secstatus.statussong.UriUtil.getExtension(mediaUri);
        // A URI with no extension skips this pass and returns null.
        if (extension != null && !extension.isEmpty()) {
            for (SourceRule rule : MediaRegistry.Data.sourceRules) {
                // Extensions compare without case, so MP4 and mp4 match the same rule.
                if (rule.extension != null && rule.extension.equalsIgnoreCase(extension))
                    return rule;
            }
        }

        return null;
    }

    protected static SourceRule findByPattern(Uri mediaUri)
    {
        //Attempt to find based on the pattern
        for (SourceRule rule : MediaRegistry.Data.sourceRules) {
            // String.matches needs the whole URI string to match the pattern, not only part of it.
            if (rule.pattern != null && mediaUri.toString().matches(rule.pattern))
                return rule;
        }

        return null;
    }

    protected static SourceRule findRule(Uri mediaUri)
    {
        SourceRule rule = null;

        //Attempt to find the scheme first
        if ((rule = findByScheme(mediaUri)) != null)
            return rule;

            //Attempt to find based on the extension
        if ((rule = findByExtension(mediaUri)) != null)
            return rule;

            //Attempt to find based on the pattern
        if ((rule = findByPattern(mediaUri)) != null)
            return rule;

        return rule;
    }

    protected static SourceRule findByScheme(Uri mediaUri)
    {
        String scheme = mediaUri.getScheme();
        if (scheme != null && !scheme.isEmpty()) {
            for (SourceRule rule : MediaRegistry.Data.sourceRules) {
                if (rule.scheme != null && rule.scheme.equalsIgnoreCase(scheme))
                    return rule;
            }
        }

        return null;
    }

    public MediaSource buildMediaSource(Context context, Handler mainHandler, Uri mediaUri, TransferListener listener)
    {
        //Find the source
        SourceRule rule = findRule(mediaUri);
        // The chosen factory receives the context, URI, user agent, handler and listener as given.
        MediaSourceFactoryBase factory = (rule != null ? rule.factory : new DefaultMediaSourceFactory());
        return factory.createMediaSource(context, mediaUri, userAgent, mainHandler, listener);
    }

    public static class SourceRule
    {
        public final MediaSourceFactoryBase factory;
        public final String scheme;
        public final String extension;
        public final String pattern;

        public SourceRule(MediaSourceFactoryBase factory, String scheme, String extension, String pattern)
        {
            this.factory = factory;
            this.scheme = scheme;
            this.extension = extension;
            this.pattern = pattern;
        }
    }
}
