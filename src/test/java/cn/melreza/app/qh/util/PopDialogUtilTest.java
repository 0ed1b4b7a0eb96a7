/*
 * Checks the three PopDialogUtil dialogs on a plain AppCompatActivity: their texts, which buttons
 * show, which callback runs and when the dialog closes. Every callback appends to one shared list.
 * The final assertion therefore also proves that callbacks whose buttons were not clicked never
 * ran, such as the first dialog's cancel.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 弹窗：标题与内容、按钮文字、确定与取消的回调、不能关闭的确认框。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
public class PopDialogUtilTest {

    @Test
    public void dialogsShowTextsAndCallListeners() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();

        PopDialogUtil.showConfirmCusDialog(activity, "退出登录", "确定要退出登录吗？", "退出", "再想想",
                () -> calls.add("confirm"), () -> calls.add("cancel"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出登录", text(dialog, R.id.tv_title));
        assertEquals("确定要退出登录吗？", text(dialog, R.id.tv_content));
        assertEquals("退出", text(dialog, R.id.tv_confirm));
        assertEquals("再想想", text(dialog, R.id.tv_cancel));
        // Confirm both runs its callback and dismisses the dialog.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());

        PopDialogUtil.showOnlySureDialog(activity, "提示", "已提交", () -> calls.add("sure"));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("已提交", text(dialog, R.id.tv_content));
        // The single-button dialog hides tv_cancel, so isShown is false.
        assertFalse(dialog.findViewById(R.id.tv_cancel).isShown());
        dialog.findViewById(R.id.tv_confirm).performClick();
        // A null callback is accepted: confirm still closes the dialog without adding anything to
        // calls.
        PopDialogUtil.showOnlySureDialog(activity, "提示", "无回调", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PopDialogUtil.showConfirmDialogUnDissmiss(activity, "更新", "请先更新", () -> calls.add("confirm2"), () -> calls.add("cancel2"));
        dialog = ShadowDialog.getLatestDialog();
        // The undismissable dialog ignores back and is closed only by its buttons. Here cancel
        // closes it and runs cancel2.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("confirm", "sure", "cancel2"), calls);
    }

    /**
     * The id must name a TextView inside the dialog; otherwise the cast or the null view throws.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
