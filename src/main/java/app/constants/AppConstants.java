/*
 * Holds configuration keys and shared mutable state. Every field is static, so all callers read
 * and write one copy through INSTANCE. Some String keys double as SQLite column names in
 * WallpaperDbHelper, and others are view-type tags or intent-style keys. The mutable values
 * (search query, positions, base URL, category names and four WallpaperSet lists) stay until
 * overwritten, so a write is visible to every later reader in the process.
 */
package app.constants;

import app.category.model.WallpaperSet;

import java.util.ArrayList;

public final class AppConstants {

    /**
     * The private constructor makes this the only instance. The methods are instance methods, but
     * the state they touch is static.
     */
    public static final AppConstants INSTANCE = new AppConstants();
    /**
     * WallpaperDbHelper uses this value and displaySmallSizeKey as column names. Changing either
     * renames a column, and an existing database only gets the new name when the helper's version
     * is raised so that onUpgrade recreates the table.
     */
    private static String displayLargeSizeKey = "DISPLAY_LARGE_SIZE";
    private static String rewardClickCountKey = "REWARD_CLICK_COUNT";
    private static String displaySmallSizeKey = "DISPLAY_SMALL_SIZE";
    private static int columnCount = 3;
    private static String nativeAdId = "YOUR_NATIVE_AD_PLACEMENT_ID";
    private static String bannerAdId = "YOUR_BANNER_AD_PLACEMENT_ID";
    private static String interstitialAdId = "YOUR_INTERSTITIAL_AD_PLACEMENT_ID";
    private static String typeOfViewKey = "TYPE_OF_VIEW";
    private static String typeRecent = "TYPE_RECENT";
    private static String typePopular = "TYPE_POPULAR";
    private static String typeFavorite = "TYPE_FAVORITE";
    private static String typeCateWise = "TYPE_CATE_WISE";
    private static String searchQuery = "";
    /**
     * setCategoryNames replaces this reference rather than copying the list into it.
     */
    private static ArrayList<String> categoryNames = new ArrayList();
    private static int selectedPosition;
    private static int imagePosition;
    private static String baseUrl = "";
    private static int categoryTypeId = 3;
    private static String itemPositionKey = "ItemPosition";
    private static String nestedPositionKey = "NestedPosition";
    /**
     * No setter exists, so callers change this list in place through the getter.
     */
    private static ArrayList<WallpaperSet> popularWallpapers = new ArrayList();
    private static ArrayList<WallpaperSet> cateWiseWallpapers = new ArrayList();
    private static ArrayList<WallpaperSet> favoriteWallpapers = new ArrayList();
    private static ArrayList<WallpaperSet> recentWallpapers = new ArrayList();

    private AppConstants() {
    }

    public final String getDisplayLargeSizeKey() {
        return displayLargeSizeKey;
    }

    public final String getRewardClickCountKey() {
        return rewardClickCountKey;
    }

    public final String getDisplaySmallSizeKey() {
        return displaySmallSizeKey;
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final String getNativeAdId() {
        return nativeAdId;
    }

    public final String getBannerAdId() {
        return bannerAdId;
    }

    public final String getInterstitialAdId() {
        return interstitialAdId;
    }

    public final String getTypeOfViewKey() {
        return typeOfViewKey;
    }

    public final String getTypeRecent() {
        return typeRecent;
    }

    public final String getTypePopular() {
        return typePopular;
    }

    public final String getTypeFavorite() {
        return typeFavorite;
    }

    public final String getTypeCateWise() {
        return typeCateWise;
    }

    public final String getSearchQuery() {
        return searchQuery;
    }

    public final void setSearchQuery(String query) {
        searchQuery = query;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list appear here.
     */
    public final void setCategoryNames(ArrayList<String> names) {
        categoryNames = names;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public final int getImagePosition() {
        return imagePosition;
    }

    public final void setImagePosition(int position) {
        imagePosition = position;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String url) {
        baseUrl = url;
    }

    public final int getCategoryTypeId() {
        return categoryTypeId;
    }

    public final String getItemPositionKey() {
        return itemPositionKey;
    }

    public final String getNestedPositionKey() {
        return nestedPositionKey;
    }

    /**
     * Returns the shared list itself, not a copy, so adding to or clearing the result changes it
     * for every reader.
     */
    public final ArrayList<WallpaperSet> getPopularWallpapers() {
        return popularWallpapers;
    }

    /**
     * Replaces the reference. A list obtained earlier from getCateWiseWallpapers still points to
     * the old list and no longer sees updates.
     */
    public final void setCateWiseWallpapers(ArrayList<WallpaperSet> wallpapers) {
        cateWiseWallpapers = wallpapers;
    }

    public final ArrayList<WallpaperSet> getCateWiseWallpapers() {
        return cateWiseWallpapers;
    }

    public final ArrayList<WallpaperSet> getFavoriteWallpapers() {
        return favoriteWallpapers;
    }

    public final void setFavoriteWallpapers(ArrayList<WallpaperSet> wallpapers) {
        favoriteWallpapers = wallpapers;
    }

    public final ArrayList<WallpaperSet> getRecentWallpapers() {
        return recentWallpapers;
    }

    public final void setRecentWallpapers(ArrayList<WallpaperSet> wallpapers) {
        recentWallpapers = wallpapers;
    }

}
