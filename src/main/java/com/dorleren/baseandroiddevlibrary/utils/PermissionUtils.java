/*
 * Requests Android runtime permissions and reports the result through PermisstionListener. Below
 * Android 6.0 it calls onGranted at once. From 6.0 on, it adds a fragment that has no view; once
 * the fragment is created it checks which permissions are missing, asks only for those, and
 * reports in onRequestPermissionsResult. The fragment removes itself after a result has been
 * passed to a live listener.
 */
package com.dorleren.baseandroiddevlibrary.utils;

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

/**
 * 请求权限的工具类
 */
public class PermissionUtils {

    /**
     * Holds the fragment from the most recent request. Its onCreate callback reads this field to
     * reach the fragment.
     */
    private RuntimePermissionFragment runtimePermissionFragment = null;

    public PermissionUtils(final Activity activity, final String permissions[], final PermisstionListener listener) {
        // Android 6.0 and later grant permissions at runtime, so the request has to go through a
        // fragment.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            FragmentManager fmanager = activity.getFragmentManager();
            FragmentTransaction transaction = fmanager.beginTransaction();
            // The request waits until the fragment's onCreate, because getActivity and
            // requestPermissions need the fragment to be attached. Since commit is asynchronous,
            // onCreate runs later, after this field has already been assigned.
            runtimePermissionFragment = new RuntimePermissionFragment(new OnCreateListener() {
                @Override
                public void onCreate() {
                    runtimePermissionFragment.requestRuntimePermission(permissions, listener);
                }
            });
            // The tag is only a name for the transaction. The result is matched by REQUEST_CODE,
            // not by this tag.
            transaction.add(runtimePermissionFragment, "1122");
            transaction.commit();
        } else {
            // 6.0 以下安装时即已授权
            listener.onGranted();
        }

    }

    /**
     * Does exactly what the constructor does, so an existing instance can start another request.
     */
    public void requestPermission(final Activity activity, final String permissions[], final PermisstionListener listener) {
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            FragmentManager fmanager = activity.getFragmentManager();
            FragmentTransaction transaction = fmanager.beginTransaction();
            runtimePermissionFragment = new RuntimePermissionFragment(new OnCreateListener() {
                @Override
                public void onCreate() {
                    runtimePermissionFragment.requestRuntimePermission(permissions, listener);
                }
            });
            transaction.add(runtimePermissionFragment, "1122");
            transaction.commit();
        } else {
            // 6.0 以下安装时即已授权
            listener.onGranted();
        }

    }

    public static class RuntimePermissionFragment extends Fragment {

        /**
         * onRequestPermissionsResult ignores any result that does not carry this code.
         */
        private static final int REQUEST_CODE = 1122;
        /**
         * Set only through requestRuntimePermission; it is null in a fragment rebuilt with the
         * no-argument constructor.
         */
        private PermisstionListener mPermisstionListener;

        private OnCreateListener mOnCreateListener = null;

        public RuntimePermissionFragment() { // 页面重建时由系统调用
        }

        public RuntimePermissionFragment(OnCreateListener onCreateListener) {
            mOnCreateListener = onCreateListener;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment rebuilt by the system has no callback, so it does not request anything
            // again.
            if (mOnCreateListener != null) {
                mOnCreateListener.onCreate();
            }
        }

        /**
         * Only permissions that are not yet granted are requested. If all of them are already
         * granted, onGranted runs at once and the fragment removes itself without showing any
         * system prompt.
         */
        public void requestRuntimePermission(String[] permissions, PermisstionListener listener) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            this.mPermisstionListener = listener;
            List<String> permissonList = new ArrayList<>();
            for (String permisstion : permissions) {
                Log.e("TAG", ContextCompat.checkSelfPermission(getActivity(), permisstion) + "");
                if (ContextCompat.checkSelfPermission(getActivity(), permisstion)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissonList.add(permisstion);
                }
            }
            // For example, with CAMERA already granted and LOCATION missing, only LOCATION is
            // requested, and the answer arrives in onRequestPermissionsResult.
            if (!permissonList.isEmpty()) {
                requestPermissions(permissonList.toArray(new String[permissonList.size()]), REQUEST_CODE);
            } else {
                mPermisstionListener.onGranted();
                // commitAllowingStateLoss lets the removal go ahead even after the Activity has
                // saved its state.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }


        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // 页面重建后的 Fragment 已没有调用方的回调
            if (requestCode == REQUEST_CODE && mPermisstionListener != null) {
                // An empty result array, which the system gives when the prompt is interrupted,
                // triggers no callbacks, but the fragment is still removed.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    List<String> explanPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permission);            //拒绝授权的权限集
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //提供说明 弹窗是否展示
                            if (shouldShowRequestPermissionRationale(permission)) {
                                explanPermissions.add(permission);            //需要提供
                            }
                        }

                    }
                    // onGranted and onDenied are mutually exclusive, but onExplain can follow
                    // either one. For example, LOCATION denied with a rationale available gives
                    // onDenied([LOCATION]) and then onExplain([LOCATION]).
                    if (deniedPermissions.isEmpty()) {
//                        全部允许
                        mPermisstionListener.onGranted();
                    } else {
                        //拒绝授权
                        mPermisstionListener.onDenied(deniedPermissions);
                    }
                    // Gathers every permission for which the system suggests showing a rationale,
                    // whether it was granted or not.
                    if (!explanPermissions.isEmpty()) {
                        mPermisstionListener.onExplain(explanPermissions);      //回调需要去提供说明的数据
                    }
                }
                // Runs only inside the request-code and listener check, so a rebuilt fragment with
                // no listener is not removed here.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        //        打开应用详情设置页
        private void openSatting() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }


    /**
     * Only onGranted is called below 6.0. From 6.0 on, a result with entries gives either
     * onGranted or onDenied, followed by onExplain when its list is not empty.
     */
    public interface PermisstionListener {
//        有权限
        void onGranted();

//        被拒绝权限
        void onDenied(List<String> deniedPermission);

//        提供说明的权限
        void onExplain(List<String> explainPermission);
    }

    public interface OnCreateListener {
        void onCreate();
    }
}
