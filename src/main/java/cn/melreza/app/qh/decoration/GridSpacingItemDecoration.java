/*
 * Sets per-item offsets in a grid so that all columns end up equally wide and every gap equals
 * spacing. The column is the adapter position modulo spanCount, which assumes every item spans
 * exactly one column.
 */
package cn.melreza.app.qh.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：每列之间（includeEdge 时含两边）留 spacing dp
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(Context context, int spanCount, int spacingDp, boolean includeEdge) {
        this.spanCount = spanCount;
        // Converts dp to px, rounded to the nearest pixel; for example, 3 dp at density 1.5 gives
        // (int)(4.5 + 0.5) = 5 px.
        this.spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right offsets of 30/10, 20/20
            // and 10/30. Every inner gap is then 30 and each item gives up 40 px in total.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0, so the inner gaps are 30
            // and the outer sides are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // In this mode only rows after the first get a top gap, whereas edge mode gives the
            // first row a top gap and every row a bottom gap.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
