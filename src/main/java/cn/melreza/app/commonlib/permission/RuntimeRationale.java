/*
 * Serves as PermissionManager's default rationale; showRationale ignores the context and
 * permission list and just calls executor.execute(), so no dialog appears and the request goes on.
 */
package cn.melreza.app.commonlib.permission;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * <p>Continues the permission request without showing a rationale.</p>
 */
public final class RuntimeRationale implements Rationale<List<String>>{

  public RuntimeRationale() {
  }

  @Override
  public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
    executor.execute();
  }
}
