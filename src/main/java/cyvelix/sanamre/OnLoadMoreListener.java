package cyvelix.sanamre;

/**
 * Called by a list adapter when the user has scrolled to its last row.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
