/*
 * Shows each Shyari's text as one row_text row, with LoadMoreAdapter asking for more at the list's
 * end.
 */
package cyvelix.sanamre.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cyvelix.sanamre.R;
import cyvelix.sanamre.model.Shyari;

import java.util.ArrayList;

public class ShyariAdapter extends LoadMoreAdapter<Shyari> {

    public ShyariAdapter(RecyclerView recyclerView, Context context, ArrayList<Shyari> list) {
        super(recyclerView, context, list, R.layout.row_text);
    }

    /**
     * The inflated row itself is cast, so row_text's root must be a TextView.
     */
    @Override
    void bind(View row, Shyari item) {
        ((TextView) row).setText(item.shyari);
    }
}
