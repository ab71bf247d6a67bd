/*
 * Shows each Joke's joke text as a whole row of row_text, whose root view is itself a TextView.
 */
package cyvelix.sanamre.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cyvelix.sanamre.R;
import cyvelix.sanamre.model.Joke;

import java.util.ArrayList;

public class JokeAdapter extends LoadMoreAdapter<Joke> {

    public JokeAdapter(RecyclerView recyclerView, Context context, ArrayList<Joke> list) {
        // row_text is shared with the Shyari, Status and Video adapters, and each of them casts
        // the root to a TextView.
        super(recyclerView, context, list, R.layout.row_text);
    }

    @Override
    void bind(View row, Joke item) {
        ((TextView) row).setText(item.joke);
    }
}
