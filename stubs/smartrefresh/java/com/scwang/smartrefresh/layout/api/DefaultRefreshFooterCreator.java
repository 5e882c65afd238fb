// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshFooterCreator (com.scwang.smartrefresh.layout.api),
// which no registry serves here: builds the footer of every SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
