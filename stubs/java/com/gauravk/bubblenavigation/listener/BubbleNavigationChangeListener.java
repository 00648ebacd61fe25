// Stand-in for the bubble navigation library's BubbleNavigationChangeListener: told when an item is tapped.
package com.gauravk.bubblenavigation.listener;

import android.view.View;

public interface BubbleNavigationChangeListener {

    void onNavigationChanged(View view, int position);
}
