/*
 * Callbacks for a list load: loading state, a record flag string, the next start offset, the
 * loaded Wallpapers, or an error message.
 */
package app.category.listener;

import app.category.model.Wallpaper;

import java.util.ArrayList;

public interface ItemEventListener {
    void onLoadingChanged(boolean loading);

    void onHasRecord(String hasRecord);

    void onNextStart(int start);

    void onListLoaded(ArrayList<Wallpaper> wallpapers);

    void onError(String message);
}
