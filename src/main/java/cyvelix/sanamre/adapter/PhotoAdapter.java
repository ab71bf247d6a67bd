/*
 * Shows each Photo by loading its file from the server into the row's image view. The row's save
 * button fetches the same file again as a Bitmap and passes it to
 * AppUtil.createDirectoryAndSaveFile under the photo's file name. A toast then reports whether the
 * save worked.
 */
package cyvelix.sanamre.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import cyvelix.sanamre.R;
import cyvelix.sanamre.model.Photo;
import cyvelix.sanamre.util.AppUtil;

import java.util.ArrayList;

public class PhotoAdapter extends LoadMoreAdapter<Photo> {

    public PhotoAdapter(RecyclerView recyclerView, Context context, ArrayList<Photo> list) {
        super(recyclerView, context, list, R.layout.row_photo);
    }

    @Override
    void bind(View row, final Photo item) {
        // Built once per bind and kept by both the displayed load and the click handler, so both
        // fetch the same file.
        final String url = mediaUrl(item.file_name);
        Glide.with(context).load(url).into((ImageView) row.findViewById(R.id.image));
        // Views are recycled, so the listener is set again on every bind. That way the button
        // saves the photo the row shows now, not an earlier one.
        row.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second request that decodes the file into a Bitmap. Glide hands the result to
                // onResourceReady on the main thread.
                Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        // The file keeps the server's name, so "red.png" is saved as red.png
                        // whatever format the helper writes.
                        boolean saved = AppUtil.createDirectoryAndSaveFile(bitmap, item.file_name);
                        Toast.makeText(context, saved ? "Photo saved" : "Photo not saved", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
