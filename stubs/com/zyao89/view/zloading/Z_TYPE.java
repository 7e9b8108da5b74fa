// Stand-in for the ZLoading library's spinner types.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    LEAF_ROTATE
}
