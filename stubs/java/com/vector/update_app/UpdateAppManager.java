package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;

/**
 * 替身：代替 AppUpdate 库（com.vector.update_app，仓库中取不到）的 UpdateAppManager。
 * checkNewApp 经调用方给的 HttpManager 询问更新地址，回复交给 UpdateCallback.parseJson；有新版本时弹出更新框
 * （顶部图片、主题色、版本与更新说明；强制更新时不能关闭），点“升级”经 HttpManager.download 把安装包下载到
 * 外部存储根目录，下载完交给系统安装（FileProvider：包名 + ".fileprovider"）。
 */
public class UpdateAppManager {

    private final Builder mBuilder;
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mBuilder = builder;
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private int topPic;
        private int themeColor = Color.parseColor("#E94339");

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }

    /** 询问有无新版本 */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback reply = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                mUpdateApp = callback.parseJson(result);
                if (mUpdateApp != null && mUpdateApp.isUpdate()) {
                    callback.hasNewApp(mUpdateApp, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        // The update query always goes out with an empty parameter map. The AppUpdate library adds
        // appKey and the installed version, or the builder's own params, before it asks.
        if (mBuilder.post) {
            mBuilder.httpManager.asyncPost(mBuilder.updateUrl, new HashMap<>(), reply);
        } else {
            mBuilder.httpManager.asyncGet(mBuilder.updateUrl, new HashMap<>(), reply);
        }
    }

    /** 更新框 */
    public void showDialog() {
        final Activity activity = mBuilder.activity;
        float dp = activity.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        if (mBuilder.topPic != 0) {
            ImageView top = new ImageView(activity);
            top.setImageResource(mBuilder.topPic);
            top.setAdjustViewBounds(true);
            top.setScaleType(ImageView.ScaleType.FIT_XY);
            root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * dp);
        body.setPadding(pad, pad, pad, pad);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addText(body, "是否升级到" + mUpdateApp.getNewVersion() + "版本？", 16, Color.BLACK);
        if (!TextUtils.isEmpty(mUpdateApp.getUpdateLog())) {
            addText(body, mUpdateApp.getUpdateLog(), 14, Color.DKGRAY);
        }
        final ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setProgressTintList(ColorStateList.valueOf(mBuilder.themeColor));
        progress.setVisibility(View.GONE);
        body.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * dp)));
        final Button ok = new Button(activity);
        ok.setText("升级");
        ok.setTextColor(Color.WHITE);
        ok.setBackgroundColor(mBuilder.themeColor);
        body.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * dp)));
        ok.setOnClickListener(v -> download(dialog, ok, progress));
        if (!mUpdateApp.isConstraint()) {
            TextView close = addText(root, "关闭", 16, Color.WHITE);
            close.setGravity(Gravity.CENTER);
            close.setOnClickListener(v -> dialog.dismiss());
        }
        // 强制更新：返回键与点外面都不能关闭
        dialog.setCancelable(!mUpdateApp.isConstraint());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(root, new ViewGroup.LayoutParams((int) (280 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void download(final Dialog dialog, final Button ok, final ProgressBar progress) {
        final Activity activity = mBuilder.activity;
        String fileName = activity.getPackageName() + "_" + mUpdateApp.getNewVersion() + ".apk";
        mBuilder.httpManager.download(mUpdateApp.getApkFileUrl(), Environment.getExternalStorageDirectory().getAbsolutePath(),
                fileName, new HttpManager.FileCallback() {
                    @Override
                    public void onBefore() {
                        ok.setVisibility(View.GONE);
                        progress.setProgress(0);
                        progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(float p, long total) {
                        progress.setProgress(Math.round(p * 100));
                    }

                    @Override
                    public void onResponse(File file) {
                        if (mUpdateApp.isConstraint()) {
                            // 强制更新：框留着，没装好可以再点安装
                            progress.setVisibility(View.GONE);
                            ok.setText("安装");
                            ok.setVisibility(View.VISIBLE);
                            ok.setOnClickListener(v -> install(file));
                        } else {
                            dialog.dismiss();
                        }
                        install(file);
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        progress.setVisibility(View.GONE);
                        ok.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void install(File file) {
        Activity activity = mBuilder.activity;
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private static TextView addText(LinearLayout parent, CharSequence text, int sp, int color) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }
}
