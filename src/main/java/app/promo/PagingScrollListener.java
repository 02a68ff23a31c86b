package app.promo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Endless scrolling: page 1 is loaded by the screen; when the user scrolls down to within THRESHOLD rows of the end of
 * a list that has grown since the last request, the next page is asked for once.
 */
public abstract class PagingScrollListener extends RecyclerView.OnScrollListener {
    public static final int THRESHOLD = 2;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int requestedAtCount;

    public PagingScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        int count = layoutManager.getItemCount();
        if (count > requestedAtCount && layoutManager.findLastVisibleItemPosition() + THRESHOLD >= count - 1) {
            requestedAtCount = count;
            currentPage++;
            onLoadMore(currentPage);
        }
        onPageScrolled(currentPage);
    }

    public abstract void onLoadMore(int page);

    public abstract void onPageScrolled(int page);
}
