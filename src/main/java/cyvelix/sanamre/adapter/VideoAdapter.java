/*
 * Lists each Video by its video name in a text row. Tapping the row asks the system to play that
 * file from the server.
 */
package cyvelix.sanamre.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cyvelix.sanamre.R;
import cyvelix.sanamre.model.Video;

import java.util.ArrayList;

public class VideoAdapter extends LoadMoreAdapter<Video> {

    public VideoAdapter(RecyclerView recyclerView, Context context, ArrayList<Video> list) {
        super(recyclerView, context, list, R.layout.row_text);
    }

    @Override
    void bind(View row, final Video item) {
        ((TextView) row).setText(item.video);
        // Set again on every bind so a recycled row opens the item it shows now.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(mediaUrl(item.video)), "video/*");
                context.startActivity(intent);
            }
        });
    }
}
