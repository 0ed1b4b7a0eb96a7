/*
 * Changes only how text is displayed: each lowercase ASCII letter is shown as its uppercase form,
 * while the stored text keeps the case that was typed.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框显示时小写字母转大写
 */
public class Up extends ReplacementTransformationMethod {
    /**
     * Letters are matched to UPPER by index, so both arrays must keep the same length and order.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
