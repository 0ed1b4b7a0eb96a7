/*
 * Builds every screen of a subclass inside a shared frame: onCreateView inflates fragment_base,
 * nests the subclass layout from getLayoutResID() into its content area, then runs initView, which
 * binds the three navigation bar views and routes the back button to navBackBtnClicked. The
 * navigation helpers work only after that binding. One loading dialog per fragment is created
 * lazily and reused by showLoadingDialog and dismissDialog, both of which do their work on the
 * main thread.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.sydadex.medicalinsurancemonitor.R;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLMainHandler;

/**
 * 带导航栏（返回、标题、右侧文字）与加载框的 Fragment，内容为子类的 getLayoutResID()
 */
public abstract class BaseFragment extends Fragment {
    private TextView mNavBackButton;
    private TextView mNavTitleTextView;
    private TextView mNavRightTextView;
    /**
     * Created on the first showLoadingDialog call made while the fragment is attached, then kept
     * for later calls, so it stays bound to the activity it was first created with.
     */
    private ProgressDialog mLoadingDialog;

    public abstract int getLayoutResID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base, container, false);
        // Attached straight into base_content_layout (attach flag true), so the subclass content
        // sits under the navigation bar inside the frame returned below.
        inflater.inflate(getLayoutResID(), rootView.findViewById(R.id.base_content_layout), true);
        // Runs after both inflations so an override can find views from either layout.
        initView(rootView);
        return rootView;
    }

    /** 查找控件；子类覆盖时先调用 super */
    protected void initView(View view) {
        mNavBackButton = view.findViewById(R.id.base_nav_back_button);
        mNavTitleTextView = view.findViewById(R.id.base_nav_title);
        mNavRightTextView = view.findViewById(R.id.base_nav_right_text);
        mNavBackButton.setOnClickListener(v -> navBackBtnClicked());
    }

    /**
     * Like the two helpers below, this dereferences a field set by initView, so it must not be
     * called before onCreateView.
     */
    protected void setNavTitle(String title) {
        mNavTitleTextView.setText(title);
    }

    protected void showHideBackBtn(boolean show) {
        mNavBackButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showHideRightText(boolean show) {
        mNavRightTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 导航栏返回按钮被点击，子类按需处理 */
    protected void navBackBtnClicked() {
    }

    /** 显示加载框（可在任意线程调用） */
    protected void showLoadingDialog(final String message) {
        HLMainHandler.runOnMainThread(() -> {
            // Skips the dialog when the fragment is not attached, since a ProgressDialog needs an
            // activity context.
            if (getActivity() == null) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new ProgressDialog(getActivity());
                // Not cancelable, so the back key cannot close it; only dismissDialog does.
                mLoadingDialog.setCancelable(false);
            }
            mLoadingDialog.setMessage(message);
            mLoadingDialog.show();
        });
    }

    /** 关闭加载框（可在任意线程调用） */
    protected void dismissDialog() {
        HLMainHandler.runOnMainThread(() -> {
            // Does nothing if the dialog was never created or is already hidden, so extra calls
            // have no effect.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        });
    }
}
