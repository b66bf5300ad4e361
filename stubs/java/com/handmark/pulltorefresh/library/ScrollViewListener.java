// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no registry here serves.
package com.handmark.pulltorefresh.library;

import android.widget.ScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
