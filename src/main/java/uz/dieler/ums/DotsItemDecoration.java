/*
 * Paints page-indicator dots for a RecyclerView in two steps: getItemOffsets reserves a strip of
 * HEIGHT_DP under every item, and onDrawOver, which runs after the items are drawn, centres one
 * dot per adapter row in that strip. On each draw it asks the layout manager for the first visible
 * position and darkens that dot, so the dots follow paging without any state of their own beyond
 * the shared Paint.
 */
package uz.dieler.ums;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws one dot per item under a horizontal, paged list; the dot of the page shown is dark, the
 * others light. Each item leaves room for the dots below it.
 */
public class DotsItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Visible to the package so ListsTest can compare the colours it records with these.
     */
    static final int ACTIVE_COLOR = Color.rgb(0x42, 0x42, 0x42);
    static final int INACTIVE_COLOR = Color.rgb(0xBD, 0xBD, 0xBD);
    private static final float RADIUS_DP = 4;
    private static final float SPACING_DP = 16;
    private static final float HEIGHT_DP = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = (int) (HEIGHT_DP * parent.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        float density = parent.getResources().getDisplayMetrics().density;
        float spacing = SPACING_DP * density;
        // Left edge of the row chosen so the row is centred; for example, width 1080 px, density 3
        // and three items give spacing 48 and x = (1080 − 96) / 2 = 492, so the dots sit at 492,
        // 540 and 588. With no adapter the count is 0 and the loop draws nothing.
        float x = (parent.getWidth() - spacing * (count - 1)) / 2f;
        // Middle of the reserved strip, half of its 24 dp above the list's bottom edge.
        float y = parent.getHeight() - HEIGHT_DP * density / 2f;
        // Needs a LinearLayoutManager, or the cast throws; when nothing is visible the position is
        // RecyclerView.NO_POSITION (-1), so no dot is dark.
        int current = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? ACTIVE_COLOR : INACTIVE_COLOR);
            canvas.drawCircle(x + spacing * i, y, RADIUS_DP * density, paint);
        }
    }
}
