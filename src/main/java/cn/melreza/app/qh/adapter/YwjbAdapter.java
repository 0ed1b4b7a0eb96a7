/*
 * Binds home-screen business-handling menu entries to item_home_ywjb rows, each showing a name and
 * a remote icon and forwarding taps to an optional listener.
 */
package cn.melreza.app.qh.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.MenuData;
import cn.melreza.app.qh.ui.IsTibatanUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;

import java.util.List;

/**
 * 首页业务经办：图标和名称（藏文时显示藏文名称），点击交给 OnYwjbClickedListenner
 */
public class YwjbAdapter extends BaseQuickAdapter<MenuData, BaseViewHolder> {

    /**
     * May stay null, in which case taps are ignored. It is read when a tap happens, so setting it
     * after rows are bound still takes effect.
     */
    private OnYwjbClickedListenner onYwjbClickedListenner;

    public interface OnYwjbClickedListenner {
        void onYwjbClicked(MenuData bean);
    }

    public YwjbAdapter(Context context, List<MenuData> data) {
        super(R.layout.item_home_ywjb, data);
    }

    public void setOnYwjbClickedListenner(OnYwjbClickedListenner onYwjbClickedListenner) {
        this.onYwjbClickedListenner = onYwjbClickedListenner;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MenuData item) {
        // The language is checked on each bind, so rows rebound after a switch show the other
        // name.
        helper.setText(R.id.tv_name, IsTibatanUtil.isTibatan() ? item.getTibetanName() : item.getFunctionName());
        GlideUtil.showFitCenter(mContext, item.getFunctionToUrl(), helper.getView(R.id.iv_icon), R.mipmap.woyaoban);
        // A new click listener is set on each bind, so a recycled row always reports the item it
        // currently shows.
        helper.itemView.setOnClickListener(v -> {
            if (onYwjbClickedListenner != null) {
                onYwjbClickedListenner.onYwjbClicked(item);
            }
        });
    }
}
