/*
 * Centered XPopup that shows an explanatory text above a single button. The text reaches the view
 * only in onCreate, so setContent takes effect only when it is called before the popup is first
 * created.
 */
package cn.melreza.app.commonlib.permission;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.melreza.app.qh.R;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * 申请权限前的说明弹窗：显示用途说明，点“我知道了”关闭并回调
 */
public class PermissionPop extends CenterPopupView {

    private String content;
    private OnKnowClickedListenner mOnKnowClickedListenner;

    public interface OnKnowClickedListenner {
        void onKnowClicked();
    }

    public PermissionPop(@NonNull Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_permission;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        // The popup is dismissed first and the listener is called afterwards, if one is set;
        // without a listener, a tap only closes the popup.
        findViewById(R.id.tv_know).setOnClickListener(v -> {
            dismiss();
            if (mOnKnowClickedListenner != null) {
                mOnKnowClickedListenner.onKnowClicked();
            }
        });
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setmOnKnowClickedListenner(OnKnowClickedListenner onKnowClickedListenner) {
        this.mOnKnowClickedListenner = onKnowClickedListenner;
    }
}
