/*
 * Binds each designated institution into the platform's built-in two-line list item, putting the
 * name on the first line and the address on the second, so no app layout is needed.
 */
package cn.melreza.app.qh.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.melreza.app.qh.model.DingDianYiLiaoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 定点医药机构：机构名称和地址
 */
public class DingDianAdapter extends BaseQuickAdapter<DingDianYiLiaoBean, BaseViewHolder> {

    public DingDianAdapter(Context context, List<DingDianYiLiaoBean> data) {
        super(android.R.layout.simple_list_item_2, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DingDianYiLiaoBean item) {
        helper.setText(android.R.id.text1, item.getMedinsName());
        helper.setText(android.R.id.text2, item.getAddr());
    }
}
