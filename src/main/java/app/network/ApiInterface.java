package app.network;

import app.category.model.Category;
import app.wallpaper.model.WallpaperResponse;

import j.b_2;
import j.y.d_2;
import j.y.l;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every endpoint is sent as a form-encoded POST, with each parameter sent as a form field.
 */
public interface ApiInterface {
    
    @d_2
    @l("get_category_list")
    b_2<ArrayList<Category>> getCategoryList(
        @j.y.b_2("category_type_id") String categoryTypeId);
    
    /**
     * The start value is passed through unchanged; paging depends on the server's reply.
     */
    @d_2
    @l("get_wallpaper_by_category_id")
    b_2<WallpaperResponse> getWallpapersByCategory(
        @j.y.b_2("category_id") String categoryId, 
        @j.y.b_2("start") int start);
    
    /**
     * Here start comes before the type id, while the category call puts its id first.
     */
    @d_2
    @l("get_recent_wallpaper")
    b_2<WallpaperResponse> getRecentWallpapers(
        @j.y.b_2("start") int start, 
        @j.y.b_2("category_type_id") int categoryTypeId);
    
    /**
     * Takes no paging fields, so the start passed to loadPopular never reaches the server.
     */
    @d_2
    @l("get_popular_wallpapers")
    b_2<WallpaperResponse> getPopularWallpapers();
    
    /**
     * The map becomes the form body; the repository sends only "w_id".
     */
    @d_2
    @l("delete_image")
    b_2<Void> deleteImage(@j.y.c_2 Map<String, String> fields);
}
