/*
 * Binds a two-level collapsible list: title rows and guide rows share one list of MultiItemEntity,
 * and each entity's item type picks both its layout and its branch in convert. Tapping a title row
 * expands or collapses the rows under it. Tapping a guide row's content view is reported through
 * the adapter's child-click listener, so the screen that owns the adapter handles it.
 */
package cn.melreza.app.qh.adapter;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.Guide;
import cn.melreza.app.qh.model.GuideTitle;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GuideLineAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Item-type codes that entities must return; they key both the layout registrations in the
     * constructor and the switch in convert.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_GUIDE = 1;


    public GuideLineAdapter(List<MultiItemEntity> data){
        super(data);
        addItemType(TYPE_TITLE,R.layout.list_item_title);
        addItemType(TYPE_GUIDE,R.layout.list_item_guide);
    }


    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final MultiItemEntity item) {

        // The switch is on the holder's view type, so each cast below matches the layout
        // registered for that code; an entity reporting one code while being another class would
        // fail the cast.
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                final GuideTitle guideTitle = (GuideTitle) item;
                helper.setText(R.id.title,guideTitle.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击的是父布局——一级列表,展开或收起子列表
                        int pos = helper.getAdapterPosition();
                        Log.e("collsp","Level 0 item pos: " + pos);
                        if (guideTitle.isExpanded()) {
                            collapse(pos,false);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_GUIDE:
                Guide guide = (Guide) item;
                helper.setText(R.id.content,guide.getContent());

                //子项点击
                helper.addOnClickListener(R.id.content);

                break;
            default:
                break;
        }
    }
}
