package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * 替代 BRVAH 2.x 的可展开条目：展开时其子条目插在它后面。
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
