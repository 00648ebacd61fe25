/*
 * Groups three Wallpaper slots: featured, popular and latest. Each slot starts as a new empty
 * Wallpaper, so its getter returns non-null until a setter stores null. AppConstants keeps lists
 * of these sets.
 */
package app.category.model;

import java.io.Serializable;

public final class WallpaperSet implements Serializable {
    /**
     * Each WallpaperSet gets its own three Wallpaper objects, so filling one set never changes
     * another.
     */
    private Wallpaper featuredWallpaper = new Wallpaper();
    private Wallpaper popularWallpaper = new Wallpaper();
    private Wallpaper latestWallpaper = new Wallpaper();

    public final Wallpaper getFeaturedWallpaper() {
        return this.featuredWallpaper;
    }

    public final void setFeaturedWallpaper(Wallpaper wallpaper) {
        this.featuredWallpaper = wallpaper;
    }

    public final Wallpaper getLatestWallpaper() {
        return this.latestWallpaper;
    }

    public final void setLatestWallpaper(Wallpaper wallpaper) {
        this.latestWallpaper = wallpaper;
    }

    public final Wallpaper getPopularWallpaper() {
        return this.popularWallpaper;
    }

    public final void setPopularWallpaper(Wallpaper wallpaper) {
        this.popularWallpaper = wallpaper;
    }
}
