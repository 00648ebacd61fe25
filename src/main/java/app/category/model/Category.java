/*
 * Holds one category as four String fields that Gson fills from the JSON keys named in
 * SerializedName. A key missing from the JSON leaves its field as the initial empty string. The
 * class has only getters, so values arrive only through deserialization.
 */
package app.category.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Category implements Serializable {
    @SerializedName("categoryId")
    private String categoryId = "";
    @SerializedName("categoryName")
    private String categoryName = "";
    @SerializedName("categoryPhoto")
    private String categoryPhoto = "";
    @SerializedName("isNew")
    private String isNew = "";

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final String getCategoryPhoto() {
        return this.categoryPhoto;
    }

    public final String getIsNew() {
        return this.isNew;
    }
}
