package com.chad.library.adapter.base.entity;

/**
 * 替代 BRVAH（BaseRecyclerViewAdapterHelper 2.x）的多类型条目：条目给出自己的类型。
 */
public interface MultiItemEntity {
    int getItemType();
}
