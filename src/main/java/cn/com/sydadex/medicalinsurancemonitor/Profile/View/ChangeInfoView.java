/*
 * Compound view for editing a name and a phone number: the constructor inflates its layout into
 * this LinearLayout and keeps the two clearable edit fields, setText fills them, and the getters
 * read back whatever is currently typed.
 */
package cn.com.sydadex.medicalinsurancemonitor.Profile.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.sydadex.medicalinsurancemonitor.R;
import cn.com.sydadex.medicalinsurancemonitor.Universal.View.YXXClearableEditText;

public class ChangeInfoView extends LinearLayout {
    private YXXClearableEditText mNameEditText, mPhoneNumberEditText;


    public ChangeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_change_info, this);
        mNameEditText = view.findViewById(R.id.change_info_name_edittext);
        mPhoneNumberEditText = view.findViewById(R.id.change_info_phone_num_edittext);
    }

    public void setText(String name, String phoneNum) {
        // Null becomes empty text so length() below cannot fail; for example name "Li" puts the
        // cursor at position 2, after the last character.
        if (name == null) name = "";
        if (phoneNum == null) phoneNum = "";
        mNameEditText.setText(name);
        mNameEditText.setSelection(name.length());
        mPhoneNumberEditText.setText(phoneNum);
        mPhoneNumberEditText.setSelection(phoneNum.length());
    }

    public String getNameEditTextString() {
        return mNameEditText.getText().toString();
    }

    public String getPhoneNumEditTextString() {
        return mPhoneNumberEditText.getText().toString();
    }
}
