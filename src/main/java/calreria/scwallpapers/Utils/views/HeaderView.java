/*
 * Keeps a fixed 16:9 landscape shape by replacing the measured height after the normal measure
 * pass.
 */
package calreria.scwallpapers.Utils.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view whose height follows its width, so every card of the grid has the same shape.
 */
public class HeaderView extends AppCompatImageView {

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer division truncates, so a width of 300 gives a height of 168, not 168.75.
        setMeasuredDimension(width, width * 9 / 16);
    }
}
