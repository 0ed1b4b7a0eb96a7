/*
 * Carries one package-visible TextView that same-package code sets and reads directly.
 */
package cn.melreza.app.qh.bledevice.adapter;

import android.widget.TextView;

public class PopHolder {

    TextView mTv;
}
