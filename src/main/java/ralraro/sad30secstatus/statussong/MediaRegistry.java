/*
 * Data holds one shared, mutable rule list, filled by its static initializer when Data is first
 * used. Its single rule matches any URL containing ".ism" and passes null as the second argument.
 */
package ralraro.sad30secstatus.statussong;

import java.util.ArrayList;
import java.util.List;

/**
 * The media source rules that MediaSourceResolver checks before it falls back to the progressive
 * DefaultMediaSourceFactory: Smooth Streaming manifests (.ism) go to ExoMediaSourceFactory.
 */
public class MediaRegistry {
    public static class Data {
        public static final List<MediaSourceResolver.SourceRule> sourceRules = new ArrayList<>();

        static {
            sourceRules.add(new MediaSourceResolver.SourceRule(new ExoMediaSourceFactory(), null, "ism", ".*\\.ism.*"));
        }
    }
}
