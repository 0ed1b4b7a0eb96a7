package com.youth.banner.listener;

/**
 * Banner（com.youth.banner）点击回调的替身：position 为被点图片在 setImages 列表中的下标。
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
