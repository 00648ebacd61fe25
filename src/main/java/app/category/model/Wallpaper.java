/*
 * Holds one wallpaper as eleven String fields, each mapped by Gson from a snake_case JSON key and
 * each starting as an empty string. WallpaperDbHelper turns these objects into favorite rows and
 * rebuilds them from those rows through the getters and setters. imageName and isNew have no
 * setters, so rebuilt favorites keep "" in both.
 */
package app.category.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Wallpaper implements Serializable {
    @SerializedName("w_id")
    private String wallpaperId = "";
    @SerializedName("thumb_image")
    private String thumbImage = "";
    @SerializedName("display_image")
    private String displayImage = "";
    @SerializedName("cate_name")
    private String cateName = "";
    @SerializedName("cate_id")
    private String cateId = "";
    @SerializedName("pdf")
    private String pdf = "";
    @SerializedName("image_name")
    private String imageName = "";
    @SerializedName("is_new")
    private String isNew = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("image_size")
    private String imageSize = "";
    /**
     * WallpaperDbHelper stores this field in the small-size column and imageSize in the large-size
     * column, and reads them back the same way.
     */
    @SerializedName("display_image_size")
    private String displayImageSize = "";

    public final String getDisplayImageSize() {
        return this.displayImageSize;
    }

    public final void setDisplayImageSize(String displayImageSize) {
        this.displayImageSize = displayImageSize;
    }

    public final String getImageSize() {
        return this.imageSize;
    }

    public final void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public final String getPdf() {
        return this.pdf;
    }

    public final void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getCateId() {
        return this.cateId;
    }

    public final void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public final String getCateName() {
        return this.cateName;
    }

    public final void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * addFavorite writes this value into both the PATH and DISPLAY columns. isFavorite matches on
     * PATH, so this string is the key for checking whether a wallpaper is a favorite.
     */
    public final String getDisplayImage() {
        return this.displayImage;
    }

    public final void setDisplayImage(String displayImage) {
        this.displayImage = displayImage;
    }

    public final String getWallpaperId() {
        return this.wallpaperId;
    }

    // Accepts the value without storing it.
    public final void checkWallpaperId(String value) {
    }

    /**
     * No setter exists, so a Wallpaper rebuilt by getFavorites returns "" here.
     */
    public final String getImageName() {
        return this.imageName;
    }

    /**
     * removeFavorite deletes rows by this value, so it must match what addFavorite stored.
     */
    public final void setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public final String getThumbImage() {
        return this.thumbImage;
    }

    public final void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    /**
     * Filled only by Gson, because no setter exists.
     */
    public final String getIsNew() {
        return this.isNew;
    }
}
