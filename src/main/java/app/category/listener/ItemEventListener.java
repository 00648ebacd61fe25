package app.category.listener;

import app.category.model.Wallpaper;

import java.util.ArrayList;

public interface ItemEventListener {
    void onLoadingChanged(boolean loading);

    void onQueryChanged(String query);

    void onPositionSelected(int position);

    void onListLoaded(ArrayList<Wallpaper> wallpapers);

    void onError(String message);
}
