/*
 * Compound view holding the old, new and confirm-new password fields, inflated into this
 * LinearLayout by the constructor; the three getters return the raw typed text, and no check that
 * new and confirm match is made here.
 */
package cn.com.sydadex.medicalinsurancemonitor.Profile.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.sydadex.medicalinsurancemonitor.R;
import cn.com.sydadex.medicalinsurancemonitor.Universal.View.YXXClearableEditText;

public class ChangePasswordView extends LinearLayout {
    private YXXClearableEditText mOldEditText, mNewEditText, mNewConfirmEditText;

    public ChangePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated layout, so the returned view is this layout
        // and the lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_change_password, this);
        mOldEditText = view.findViewById(R.id.change_pwd_old_edittext);
        mNewEditText = view.findViewById(R.id.change_pwd_new_edittext);
        mNewConfirmEditText = view.findViewById(R.id.change_pwd_new_confirm_edittext);
    }

    public String getOldPassword() {
        return mOldEditText.getText().toString();
    }

    public String getNewPassword() {
        return mNewEditText.getText().toString();
    }

    public String getNewConfirmPassword() {
        return mNewConfirmEditText.getText().toString();
    }
}
