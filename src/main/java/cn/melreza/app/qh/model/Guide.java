/*
 * Second-level row in the guide list that holds only text. getItemType returns
 * GuideLineAdapter.TYPE_GUIDE, which a multi-type BaseQuickAdapter uses to choose this row's
 * layout.
 */
package cn.melreza.app.qh.model;

import cn.melreza.app.qh.adapter.GuideLineAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 办事指南列表的二级条目：一条指南
 */
public class Guide implements MultiItemEntity {

    private String content;

    public Guide(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return GuideLineAdapter.TYPE_GUIDE;
    }
}
