// Stands in for in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView (not
// served): a RecyclerView that draws its adapter's SectionIndexer sections as an index bar along
// its right edge; touching the bar, or dragging along it, scrolls to getPositionForSection of the
// section under the finger.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private final float margin;
    private final float maxTextSize;
    private boolean scrubbing;

    /**
     * Bar width, margin, text size and colours are fixed here, and no styled attribute is read
     * from attrs, unlike the library, whose index bar can be styled through XML attributes.
     */
    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 20 * density;
        margin = 4 * density;
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        barPaint.setColor(Color.argb(150, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null || sections.length == 0) {
            return;
        }
        RectF bar = bar();
        canvas.drawRoundRect(bar, barWidth / 2, barWidth / 2, barPaint);
        float step = bar.height() / sections.length;
        textPaint.setTextSize(Math.min(maxTextSize, step * 0.8f));
        float baseline = (step - textPaint.ascent() - textPaint.descent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), bar.centerX(), bar.top + step * i + baseline, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && inBar(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scrubbing = inBar(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrubbing) {
                    scrubbing = false;
                    return true;
                }
                break;
            default:
                break;
        }
        if (!scrubbing) {
            return super.onTouchEvent(event);
        }
        // Scrubbing only scrolls the list in this stub, and no preview of the touched section is
        // drawn, unlike the library, which can show one.
        scrollToSectionAt(event.getY());
        return true;
    }

    private Object[] sections() {
        Adapter<?> adapter = getAdapter();
        return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : null;
    }

    private RectF bar() {
        float right = getWidth() - margin;
        return new RectF(right - barWidth, margin, right, getHeight() - margin);
    }

    private boolean inBar(MotionEvent event) {
        Object[] sections = sections();
        return sections != null && sections.length > 0 && bar().contains(event.getX(), event.getY());
    }

    /** The sections are read again first, as the indexer builds its section starts with them. */
    private void scrollToSectionAt(float y) {
        Object[] sections = sections();
        if (sections == null || sections.length == 0) {
            return;
        }
        RectF bar = bar();
        int section = (int) ((y - bar.top) / (bar.height() / sections.length));
        section = Math.max(0, Math.min(sections.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
