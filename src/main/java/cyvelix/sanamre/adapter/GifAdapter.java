/*
 * Shows each Gifs item by having Glide load the file named in its gif field from the server
 * straight into the row.
 */
package cyvelix.sanamre.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cyvelix.sanamre.R;
import cyvelix.sanamre.model.Gifs;

import java.util.ArrayList;

public class GifAdapter extends LoadMoreAdapter<Gifs> {

    public GifAdapter(RecyclerView recyclerView, Context context, ArrayList<Gifs> list) {
        super(recyclerView, context, list, R.layout.row_image);
    }

    @Override
    void bind(View row, Gifs item) {
        // The root of the row_image layout must itself be an ImageView, because the whole row is
        // cast to one.
        Glide.with(context).load(mediaUrl(item.gif)).into((ImageView) row);
    }
}
