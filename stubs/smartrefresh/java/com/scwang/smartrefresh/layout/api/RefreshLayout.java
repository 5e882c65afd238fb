// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which no
// registry serves here: the layout as its header creators and refresh listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Colours (resource ids) for the header and footer: the first is the background, the second the text. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
