/*
 * Holds one page of wallpapers as Gson decodes it from the list endpoints: the list under the key
 * wallpaper, the start value the callbacks pass to onNextStart, the pagi_return string, and
 * hasRecord kept as a string. A missing key leaves its field null, or 0 for start.
 */
package app.wallpaper.model;

import app.category.model.Wallpaper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class WallpaperResponse {
    
    @SerializedName("wallpaper")
    private ArrayList<Wallpaper> wallpapers;
    @SerializedName("start")
    private int start;
    @SerializedName("pagi_return")
    private String pagiReturn;
    @SerializedName("hasRecord")
    private String hasRecord;
    
    public final String getHasRecord() {
        return this.hasRecord;
    }
    
    public final String getPagiReturn() {
        return this.pagiReturn;
    }
    
    public final ArrayList<Wallpaper> getWallpapers() {
        return this.wallpapers;
    }
    
    public final int getStart() {
        return this.start;
    }
}
