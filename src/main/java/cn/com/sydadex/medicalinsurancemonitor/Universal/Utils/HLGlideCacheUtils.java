/*
 * Reports the size of Glide's photo disk cache and clears that cache, reaching the app Context
 * through Utils.getApp().
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;

/**
 * Glide 图片磁盘缓存的大小与清理
 */
public class HLGlideCacheUtils {
    private static final HLGlideCacheUtils instance = new HLGlideCacheUtils();

    public static HLGlideCacheUtils getInstance() {
        return instance;
    }

    /** 磁盘缓存大小（带单位） */
    public String getCacheSize() {
        return FileUtils.getSize(Glide.getPhotoCacheDir(Utils.getApp()));
    }

    /** 清理磁盘缓存，清理完才返回（Glide 要求在子线程清理） */
    public void clearImageDiskCache() {
        final Glide glide = Glide.get(Utils.getApp());
        Thread thread = new Thread(glide::clearDiskCache);
        thread.start();
        try {
            // join blocks the calling thread until clearing ends, so the caller waits for the full
            // duration.
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the method then returns while the clearing thread may
            // still be running.
            Thread.currentThread().interrupt();
        }
    }
}
