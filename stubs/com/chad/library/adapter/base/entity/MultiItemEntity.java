// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (the library is not served), written from the app's callers.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
