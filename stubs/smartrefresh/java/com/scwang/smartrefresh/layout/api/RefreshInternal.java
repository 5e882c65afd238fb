// Stand-in for SmartRefreshLayout 1.x's RefreshInternal (com.scwang.smartrefresh.layout.api), which no
// registry serves here: what the layout needs of a header or footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {

    View getView();

    /** Resolved colours: the first is the background, the second the text. */
    void setPrimaryColors(int... colors);
}
