// Stand-in for SmartRefreshLayout's RefreshLayout: the type a refresh listener receives.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
