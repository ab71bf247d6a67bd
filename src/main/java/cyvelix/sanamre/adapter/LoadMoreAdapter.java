package cyvelix.sanamre.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cyvelix.sanamre.OnLoadMoreListener;
import cyvelix.sanamre.R;

import java.util.ArrayList;

/**
 * Shows one row per item and calls onLoadMore once the last row is shown. It calls it again only
 * after setLoaded, and never after setDataEnd.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<LoadMoreAdapter.Holder> {
    protected final Context context;
    private final ArrayList<T> list;
    private final int rowLayout;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private boolean dataEnd;

    LoadMoreAdapter(RecyclerView recyclerView, Context context, ArrayList<T> list, int rowLayout) {
        this.context = context;
        this.list = list;
        this.rowLayout = rowLayout;
        // The fragments make a new adapter for each category on the same RecyclerView, so the
        // listener of the one before goes.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!loading && !dataEnd && onLoadMoreListener != null
                        && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    loading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setDataEnd() {
        dataEnd = true;
    }

    /**
     * Where the server serves a media file of the given name.
     */
    String mediaUrl(String name) {
        return context.getString(R.string.base_url) + "/" + name;
    }

    abstract void bind(View row, T item);

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.itemView, list.get(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
