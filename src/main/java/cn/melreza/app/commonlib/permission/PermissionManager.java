/*
 * Abstract helper that requests Android runtime permissions through AndPermission and reports the
 * outcome to subclass hooks. getPermissionGroups may first show an explanatory popup; then it and
 * getPermissions both build a runtime request, attach a rationale unless disabled, and route a
 * grant to onGetAllPermissionSuc and a denial to onPermissDenied, with onHasAlwayDenied called
 * first when a permission is permanently denied. Both return this for chaining and do nothing when
 * context is null.
 */
package cn.melreza.app.commonlib.permission;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.List;

public abstract class PermissionManager {


  public static final int WELCOMEACTIVITY_REQUESTCODE=100;

  Context context;

  /**
   * Default true: each request gets the rationale from getRationale until
   * setNeedShowRational(false) is called.
   */
  boolean needShowRational=true;

  /**
   * Subclasses can override this to supply another rationale; the default one continues the
   * request without showing anything.
   */
  protected Rationale<List<String>> getRationale() {
    return new RuntimeRationale();
  }

  public void setNeedShowRational(boolean needShowRational) {
    this.needShowRational = needShowRational;
  }

  public PermissionManager() {
  }

  /***
   *  请求某一组的权限
   * @param groups 此数组里面包含多个权限组
   * @param context
   */
  public PermissionManager getPermissionGroups(Context context, String intro, @NonNull String[]... groups){

    if(context!=null){
      this.context = context;
      // When every permission is already held, the popup is skipped and the request goes ahead
      // directly.
      if(AndPermission.hasPermissions(context, groups)){
        startApplyPermission(context, groups);
      }else {
        // Example: an intro of "" or null skips the popup; any non-empty text shows it before the
        // request starts.
        if(!TextUtils.isEmpty(intro)){
          showIntroUseDialog(context, intro,groups);
        }else{
          startApplyPermission(context, groups);
        }
      }


    }

    return this;
  }

  /***
   * 显示说明使用权限的dialog
   * @param context
   * @param intro
   * @param groups
   */
  private void showIntroUseDialog(final Context context, String intro, @NonNull  String[]... groups) {
    PermissionPop permissionPop = new PermissionPop(context,intro);
    permissionPop.setmOnKnowClickedListenner(new PermissionPop.OnKnowClickedListenner() {
      @Override
      public void onKnowClicked() {
        startApplyPermission(context, groups);
      }
    });
    permissionPop.setContent(intro);
    // The popup cannot be dragged or dismissed by touching outside or pressing back, so the
    // request starts only through the know-click listener.
    new XPopup.Builder(context).enableDrag(false)
            .dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asCustom(permissionPop).show();
  }

  /***
   * 开始申请权限
   * @param context
   * @param groups
   */
  private void startApplyPermission(Context context, @NonNull String[]... groups) {
    PermissionRequest request = AndPermission.with(context)
            .runtime()
            .permission(groups);
    if(needShowRational){
      request.rationale(getRationale());
    }


     request.onGranted(new Action<List<String>>() {
              @Override
              public void onAction(List<String> data) {
                onGetAllPermissionSuc(data);
              }
            })
            .onDenied(new Action<List<String>>() {
              @Override
              public void onAction(@NonNull List<String> permissions) {
                // True when a denied permission was refused with "don't ask again", so only the
                // settings screen can grant it; the toast then points there.
                if(AndPermission.hasAlwaysDeniedPermission(context,permissions)){
                  onHasAlwayDenied(context,permissions);
                  Toast.makeText(context,"权限获取失败，请到设置页面中打开权限",Toast.LENGTH_SHORT).show();
                  // onPermissDenied runs on both branches, after the toast here but before it in
                  // getPermissions.
                  onPermissDenied(permissions);
                }else{
                  Toast.makeText(context,"权限获取失败，请授予权限后重试",Toast.LENGTH_SHORT).show();
                  onPermissDenied(permissions);
                }
              }
            }).start();
  }

  /***
   *  在已打开全部权限时调用，由子类实现
   */
  protected abstract void onGetAllPermissionSuc(List<String> data);

  /***
   *   当有权限被永久拒绝时回调，由子类实现
   */
  protected void onHasAlwayDenied(Context context, List<String> permissions){

  }

  protected abstract int getRequestCode();

  protected abstract void onPermissDenied(List<String> permissions);

  /**
   * @Method : 获取单个权限(申请失败会有默认的提示)
   * @Parameter :
   *    context:可以传递activity类型的单例context
   *    permissions:此参数是可变长参数，可传递多个权限
   */
  public PermissionManager getPermissions(Context context, @NonNull String... permissions) {
    // Same flow as startApplyPermission but without the intro popup; a null context returns this
    // without requesting anything.
    if (context != null) {
      this.context = context;
      PermissionRequest request = AndPermission.with(context).runtime().permission(permissions);
      if(needShowRational){
        request.rationale(getRationale());
      }
      request.onGranted(new Action<List<String>>() {
        @Override
        public void onAction(List<String> data) {
          onGetAllPermissionSuc(data);
        }
      }).onDenied(new Action<List<String>>() {
        @Override
        public void onAction(@NonNull List<String> permissions) {
          if(AndPermission.hasAlwaysDeniedPermission(context,permissions)){
            //有“不再提示”的，明确告知如何打开
            onHasAlwayDenied(context,permissions);
            onPermissDenied(permissions);
            Toast.makeText(context,"权限获取失败，请到设置页面中打开权限",Toast.LENGTH_SHORT).show();
          }else{
            // Only this toast is guarded, so an exception while showing it still lets
            // onPermissDenied run.
            try{
            Toast.makeText(context,"权限获取失败，请授予权限后重试",Toast.LENGTH_SHORT).show();
            }catch(Exception e){
              e.printStackTrace();
            }
            onPermissDenied(permissions);
          }
        }
      }).start();
    }
    return this;
  }

  private void setPermission(){

  }
}
