/*
 * Shows each Status's text as one row_text row; paging at the list's end comes from
 * LoadMoreAdapter.
 */
package cyvelix.sanamre.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cyvelix.sanamre.R;
import cyvelix.sanamre.model.Status;

import java.util.ArrayList;

public class StatusAdapter extends LoadMoreAdapter<Status> {

    public StatusAdapter(RecyclerView recyclerView, Context context, ArrayList<Status> list) {
        super(recyclerView, context, list, R.layout.row_text);
    }

    /**
     * Casts the inflated row itself, so row_text's root view must be a TextView or binding fails.
     */
    @Override
    void bind(View row, Status item) {
        ((TextView) row).setText(item.status);
    }
}
