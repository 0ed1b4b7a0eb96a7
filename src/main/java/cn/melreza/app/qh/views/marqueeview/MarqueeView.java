/*
 * Rotates a list of single-line messages with fade animations and passes taps to a listener, along
 * with the message position and its view. Calling startWithList again replaces all the messages.
 */
package cn.melreza.app.qh.views.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 滚动消息：逐条轮换显示文字，点击回报当前条的位置和它的 TextView
 */
public class MarqueeView extends ViewFlipper {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each message stays for 3000 ms before the next one fades in.
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void startWithList(List<String> messages) {
        // Stopping and clearing first makes a repeated call replace the old messages instead of
        // adding to them.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(messages.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(0xFF333333);
            textView.setTextSize(14);
            // A copy of i is captured so each click reports its own index and not the loop's final
            // value.
            int position = i;
            textView.setOnClickListener(v -> {
                // The listener is read when the tap happens, so it can be set before or after
                // startWithList.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single message stays still, and an empty list shows nothing and does not flip.
        if (messages.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
