package android.app.wallpaper;

/**
 * An API 36 class that Robolectric 4.18.1's WallpaperManager shadow names in a method, missing from
 * the API 35 framework the tests run on: without it WallpaperManager can't even load.
 */
public final class WallpaperDescription {
}
