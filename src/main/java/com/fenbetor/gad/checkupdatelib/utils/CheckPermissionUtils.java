/*
 * Requests Android runtime permissions through a headless fragment that it adds to the given
 * Activity. Once the fragment's onCreate runs, it asks for only the permissions not yet granted
 * and then reports to PermisstionListener. It calls onGranted or onDenied, and then onExplain for
 * permissions that still warrant a rationale. The fragment removes itself after reporting. Below
 * Android 6.0, onGranted is called synchronously and no fragment is added.
 */
package com.fenbetor.gad.checkupdatelib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionUtils {



    /**
     * Assigned before the transaction is committed, so the OnCreateListener callback can read it
     * when the fragment's onCreate fires.
     */
    private RuntimePermissionFragment runtimePermissionFragment;


    public interface PermisstionListener {
        //同意权限或者权限赋予之后的回调
        void onGranted();
        //拒绝权限
        void onDenied(List<String> deniedPerimission);
        //需要向用户说明的权限的回调
        void onExplain(List<String> explainPermission);

    }

    //用于创建Fragment后立即做一些必要的工作即不会在Fragment创建之前去做其他事情
    public interface OnCreateListener{
        void onCreate();
    }


    /**
     * Constructing the object starts a request immediately; requestPermission repeats the same
     * flow on an existing instance.
     */
    public CheckPermissionUtils(Activity activity, final String[] permissions, final PermisstionListener listener) {
        //android6.0之前不支持运行时申请权限，直接视为已授权
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onGranted();
            return;
        }

        //判断权限
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction tr = manager.beginTransaction();
        // commit is asynchronous, so the request waits for the fragment's onCreate callback.
        // requestPermissions needs the fragment to be attached to the Activity.
        runtimePermissionFragment = new RuntimePermissionFragment(new OnCreateListener() {
            @Override
            public void onCreate() {
                //调用权限赋予
                //Fragment创建好之后再通过回调申请权限
                runtimePermissionFragment.requestRuntimePermission(permissions, listener);
            }
        });
        // The fragment is added without a view under tag "1122"; nothing here looks it up by that
        // tag.
        tr.add(runtimePermissionFragment, "1122");
        //做提交
        tr.commit();

    }

    public void requestPermission(Activity activity, final String[] permissions, final PermisstionListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onGranted();
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction tr = manager.beginTransaction();
        runtimePermissionFragment = new RuntimePermissionFragment(new OnCreateListener() {
            @Override
            public void onCreate() {
                //调用权限赋予
                //Fragment创建好之后再通过回调申请权限
                runtimePermissionFragment.requestRuntimePermission(permissions, listener);
            }
        });
        tr.add(runtimePermissionFragment, "1122");
        //做提交
        tr.commit();
    }



    /**
     * 内部类创建fragment（申请权限）
     */
    @SuppressLint("ValidFragment")
    public static class RuntimePermissionFragment extends Fragment {

        //申请权限的请求码
        private static final int REQUEST_CODE = 1122;

        /**
         * Set only by requestRuntimePermission. A fragment recreated by the system keeps it null,
         * so results then trigger no callbacks.
         */
        private PermisstionListener mPermisstionListener;
        //监听Fragment创建好的标志
        private OnCreateListener mOnCreateListener;

        //系统重建Activity时用于恢复Fragment
        public RuntimePermissionFragment() {
        }

        //用于绑定外部类传递进来的Listener
        public RuntimePermissionFragment(OnCreateListener listener) {
            mOnCreateListener = listener;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            //调用回调，创建好Fragment（系统重建的Fragment没有回调）
            if (mOnCreateListener != null) {
                mOnCreateListener.onCreate();
            }
        }

        //申请权限
        public void requestRuntimePermission(String[] permissions, PermisstionListener listener) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }

            //保存外部类传递进来的listener，用于接收申请结果
            mPermisstionListener = listener;
            // Collects only the permissions not yet granted, so already granted ones are not asked
            // again.
            List<String> mPermisstionList = new ArrayList<>();
            //对每个权限做判断，判断是否已经申请过权限
            for (String permisstion : permissions) {
                // Logs the raw check result, where 0 means granted and -1 denied. Any value other
                // than PERMISSION_GRANTED puts the permission on the request list.
                Log.e("TAG", ContextCompat.checkSelfPermission(getActivity(), permisstion) + "");
                //如果没有被允许，把他重新放进队列，重新申请权限赋予
                if (ContextCompat.checkSelfPermission(getActivity(), permisstion) != PackageManager.PERMISSION_GRANTED) {
                    mPermisstionList.add(permisstion);
                }
            }
            //判断是否需要申请
            //全部权限都被申请则直接返回成功
            if (mPermisstionList.isEmpty()) {
                // When everything is already granted, no system dialog appears: onGranted is
                // called at once and the fragment removes itself.
                mPermisstionListener.onGranted();
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                //有一个被没被允许
                String[] needRequestPermit = mPermisstionList.toArray(new String[mPermisstionList.size()]);
                // Only the missing subset is requested, so the result callback sees just these
                // permissions and not the full input array.
                requestPermissions(needRequestPermit, REQUEST_CODE);
            }
        }
        //requestPermissions是非阻塞的，用户选择之后结果在这里回调
        //申请权限的回调结果
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == REQUEST_CODE) {
                // An empty grantResults, as when the request is interrupted, calls no listener
                // method, but the fragment is still removed below.
                if (grantResults.length > 0 && mPermisstionListener != null) {
                    //在权限申请列表中按下标开始获取，直到结束
                    List<String> deniedPermissionList = new ArrayList<>();
                    List<String> explainPermissionList = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        //存放失败的权限
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissionList.add(permission);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //需要向用户说明原因的权限
                            if (shouldShowRequestPermissionRationale(permission)) {
                                explainPermissionList.add(permission);
                            }
                        }
                    }
                    //判空回调
                    if (deniedPermissionList.isEmpty()) {
                        // Example: CAMERA granted and STORAGE denied for the first time gives
                        // onDenied([STORAGE]) followed by onExplain([STORAGE]); exactly one of
                        // onGranted and onDenied is called.
                        mPermisstionListener.onGranted();
                    } else {
                        //没有允许的权限必定被禁止
                        mPermisstionListener.onDenied(deniedPermissionList);
                    }
                    if (!explainPermissionList.isEmpty()) {
                        mPermisstionListener.onExplain(explainPermissionList);
                    }
                }
                // commitAllowingStateLoss lets the removal go through even if the Activity has
                // already saved its state.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        /**
         * 打开应用详情设置界面，手动设置权限
         */
        private void openSatting() {
            // Opens the system details screen for this app, identified by a package URI built from
            // the host Activity's package name.
            Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri mUri = Uri.fromParts("package", getActivity().getPackageName(), null);
            mIntent.setData(mUri);
            startActivity(mIntent);
        }
    }
}
