/*
 * First-level guide row. AbstractExpandableItem keeps the Guide children and the expanded state,
 * so the adapter can show or hide those children under the title, and TYPE_TITLE selects the
 * header layout.
 */
package cn.melreza.app.qh.model;

import cn.melreza.app.qh.adapter.GuideLineAdapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 办事指南列表的一级条目：事项分类的标题，展开后列出其下的指南
 */
public class GuideTitle extends AbstractExpandableItem<Guide> implements MultiItemEntity {

    private String title;

    public GuideTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return GuideLineAdapter.TYPE_TITLE;
    }
}
