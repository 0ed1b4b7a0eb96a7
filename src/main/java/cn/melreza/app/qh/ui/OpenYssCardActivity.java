/*
 * Activates the medical insurance e-voucher through a face check. A successful check opens the
 * voucher with the returned link and closes this screen, and a failure shows a toast. When the
 * screen resumes, any check still pending is queried once.
 */
package cn.melreza.app.qh.ui;

import android.os.Bundle;
import android.text.TextUtils;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.apireq.AliMotionParamReq;
import cn.melreza.app.qh.model.AuthResultBean;
import cn.melreza.app.qh.motion.AliPayMotionUtil;
import cn.melreza.app.qh.util.OpenYssCardUtil;

import com.dorleren.baseandroiddevlibrary.activity.BaseTitleBarActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 医保电子凭证未激活时打开：本人刷脸核验激活，激活后进入电子凭证
 */
public class OpenYssCardActivity extends BaseTitleBarActivity {

    /**
     * Kept as a field so onResume can ask for the pending check result.
     */
    private AliPayMotionUtil mMotionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_yss_card);
        initTitleBar();
        setTitleBarText(getString(R.string.string_open_yss_title));
        setTitleBarLeftBack();

        // Each tap creates a new util and stores it in the field before startMotion runs, which
        // replaces any earlier pending check.
        findViewById(R.id.btn_open_yss).setOnClickListener(v -> (mMotionUtil = new AliPayMotionUtil() {
            @Override
            protected void onMotionSuc(AuthResultBean authResultBean) {
                OpenYssCardUtil.jump2Ybdzpz(OpenYssCardActivity.this, authResultBean.getLinkUrl());
                // Closing here means Back from the voucher does not return to the activation
                // screen.
                finish();
            }

            @Override
            protected void onMotionFail(String mess) {
                ToastUtils.showShortToast(mess);
            }
        }).startMotion(this, AliMotionParamReq.IDENTITY_CARD));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 核验结果待确认（9001）：回到本界面时查一次核验结果
        if (mMotionUtil != null && !TextUtils.isEmpty(mMotionUtil.getmCertifyId())) {
            mMotionUtil.getMotionResult(mMotionUtil.getmCertifyId());
            // Clearing the field keeps the result query to one call per check.
            mMotionUtil = null;
        }
    }
}
