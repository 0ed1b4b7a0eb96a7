/*
 * List adapter that binds each guidance entry's title into item_home_bszn and reports taps to an
 * optional OnBsznClickListenner. The listener field is read at tap time, so a listener set after
 * binding still works, and a null listener makes taps do nothing.
 */
package cn.melreza.app.qh.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.HomeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页办事指南：指南标题，点击交给 OnBsznClickListenner
 */
public class BsznAdapter extends BaseQuickAdapter<HomeModel.GuidanceContentBean, BaseViewHolder> {

    private OnBsznClickListenner onBsznClickListenner;

    public interface OnBsznClickListenner {
        void onBsznClicked(HomeModel.GuidanceContentBean bean);
    }

    public BsznAdapter(Context context, List<HomeModel.GuidanceContentBean> data) {
        super(R.layout.item_home_bszn, data);
    }

    public void setOnBsznClickListenner(OnBsznClickListenner onBsznClickListenner) {
        this.onBsznClickListenner = onBsznClickListenner;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeModel.GuidanceContentBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // The click listener is set again on every bind, so a recycled row always reports the item
        // it currently shows.
        helper.itemView.setOnClickListener(v -> {
            if (onBsznClickListenner != null) {
                onBsznClickListenner.onBsznClicked(item);
            }
        });
    }
}
