package cn.mtjsoft.www.gridviewpager_recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * GridViewPager（cn.mtjsoft.www.gridviewpager_recycleview，仓库中取不到）的替身：
 * 把 dataAllCount 个图文格子按每页 rowCount 行 × columnCount 列分页排进一个 ViewPager，
 * 每格的图和字交给 ImageTextLoaderInterface 填，点击回报格子在全部数据中的下标。
 */
public class GridViewPager extends LinearLayout {

    private final ViewPager viewPager;
    private int rowCount = 2;
    private int columnCount = 4;
    private int dataAllCount;
    private ImageTextLoaderInterface imageTextLoaderInterface;
    private GridItemClickListener gridItemClickListener;

    public interface ImageTextLoaderInterface {
        void displayImageText(ImageView imageView, TextView textView, int position);
    }

    public interface GridItemClickListener {
        void click(int position);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public GridViewPager setDataAllCount(int dataAllCount) {
        this.dataAllCount = dataAllCount;
        return this;
    }

    public GridViewPager setImageTextLoaderInterface(ImageTextLoaderInterface imageTextLoaderInterface) {
        this.imageTextLoaderInterface = imageTextLoaderInterface;
        return this;
    }

    public GridViewPager setGridItemClickListener(GridItemClickListener gridItemClickListener) {
        this.gridItemClickListener = gridItemClickListener;
        return this;
    }

    /** 按已设的数据数分页显示 */
    public void show() {
        int pageSize = rowCount * columnCount;
        int pageCount = (dataAllCount + pageSize - 1) / pageSize;
        int rows = Math.min(rowCount, (dataAllCount + columnCount - 1) / columnCount);
        viewPager.getLayoutParams().height = rows * dp(76);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                View pageView = createPage(page * pageSize, Math.min(dataAllCount, (page + 1) * pageSize));
                container.addView(pageView);
                return pageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        requestLayout();
    }

    private View createPage(int from, int to) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int position = from; position < from + rowCount * columnCount; position++) {
            if ((position - from) % columnCount == 0) {
                row = new LinearLayout(getContext());
                page.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(76)));
            }
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            if (position >= to) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            cell.addView(imageView, new LayoutParams(dp(36), dp(36)));
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(0xFF333333);
            textView.setSingleLine(true);
            textView.setPadding(0, dp(6), 0, 0);
            cell.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (imageTextLoaderInterface != null) {
                imageTextLoaderInterface.displayImageText(imageView, textView, position);
            }
            int index = position;
            cell.setOnClickListener(v -> {
                if (gridItemClickListener != null) {
                    gridItemClickListener.click(index);
                }
            });
        }
        return page;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
