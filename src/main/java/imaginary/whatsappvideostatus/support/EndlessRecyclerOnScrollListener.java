package imaginary.whatsappvideostatus.support;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Reports the first visible position on every scroll, and asks for the next page once the list
 * is scrolled near its end.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    // Rows still to come below the visible ones when the next page is asked for.
    private static final int VISIBLE_THRESHOLD = 5;
    private int previousTotal = 0;
    /**
     * True at start, so nothing is asked for until the list first grows from empty.
     */
    private boolean loading = true;
    /**
     * The first onLoadMore call gets page 2.
     */
    private int current_page = 1;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        onFirstVisibleItem(firstVisibleItem);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        // A page is loading until the list grows; a list that shrank (a refresh) starts over.
        if (totalItemCount < previousTotal || (loading && totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // With 20 items, 6 children and first visible 9: 20 - 6 = 14 <= 9 + 5, so page 2 is asked
        // for.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            current_page++;
            onLoadMore(current_page);
            // If a page adds no rows, loading stays true and no further page is asked for until
            // the list grows or shrinks.
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);

    public abstract void onFirstVisibleItem(int firstVisibleItem);
}
