/*
 * Shows a paged, scrollable list of videos for one category, with a loading indicator and a banner
 * ad. onCreateView inflates the layout, starts getVideos for the current category and loads the
 * ad. getVideos posts the category and a page index, and its callback either builds the
 * RecyclerView adapter, appends to it or marks the end of data. The adapter's load-more listener
 * advances the page and calls getVideos again. offset, isLoading, videoArrayList and adapter are
 * shared by the request, its callback and the listener. view and context must be set by
 * onCreateView before any request starts.
 */
package cyvelix.sanamre.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cyvelix.sanamre.OnLoadMoreListener;
import cyvelix.sanamre.R;
import cyvelix.sanamre.adapter.VideoAdapter;
import cyvelix.sanamre.model.Video;
import cyvelix.sanamre.model.VideoResponse;
import cyvelix.sanamre.rest.RestCallback;
import cyvelix.sanamre.rest.RestClient;

import java.util.ArrayList;

import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class VideoFragment extends Fragment {

    private View view;
    private Context context;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    /**
     * The category shown; getVideos overwrites it, so load-more keeps asking for the same
     * category.
     */
    private int categoryId = 1;
    /**
     * A page index, not a row count: a fresh load resets it to 0, load-more adds one, and a failed
     * load-more takes one back.
     */
    private int offset = 0;
    /**
     * True while a load-more request is pending. It hides the loading indicator for that request
     * and is cleared in updateList or when the request fails.
     */
    private boolean isLoading = false;
    /**
     * The rows shown; when it is empty, the success callback builds a new adapter instead of
     * appending.
     */
    private ArrayList<Video> videoArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_gif, container, false);
        context = getContext();
        // Loads the first page of the category shown (1 at first) as soon as the view exists.
        getVideos(true, categoryId);
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    public void getVideos(final boolean fromMain, int category_id) {
        // A fresh load restarts at page 0 with a new empty list, so its first non-empty page
        // rebuilds the adapter rather than adding to the old rows.
        if (fromMain) {
            offset = 0;
            videoArrayList = new ArrayList<>();
        }
        categoryId = category_id;
        if (!isLoading) {
            visible();
        }
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();

        // Both values go as text parts of a multipart form; for example, category 3 at page 2
        // sends the strings 3 and 2.
        multipartTypedOutput.addPart("category_id", new TypedString("" + category_id));
        multipartTypedOutput.addPart("offset", new TypedString("" + offset));

        RestClient.getmBmsApi(context).video(multipartTypedOutput, new RestCallback<VideoResponse>() {
            @Override
            public void failure(String restErrors, boolean networkError) {
                // A failed load-more gives back its page, so the next scroll asks for it again.
                if (offset > 0) {
                    offset--;
                    isLoading = false;
                    adapter.setLoaded();
                }
                inVisible();
            }

            @Override
            public void success(VideoResponse photoResponse, Response response) {
                // A null or empty videoList is treated as no more data.
                if (photoResponse.videoList != null && photoResponse.videoList.size() > 0) {
                    if (videoArrayList.size() == 0) {
                        videoArrayList.addAll(photoResponse.videoList);
                        initGridView();
                    } else {
                        updateList(photoResponse.videoList);
                    }
                } else if (adapter != null) {
                    // An empty page for a new category replaces the rows of the one before.
                    if (videoArrayList.size() == 0)
                        initGridView();
                    // When no adapter exists yet, as when the very first page is empty, this
                    // branch is skipped and only the indicator is hidden.
                    adapter.setDataEnd();
                }
                inVisible();
            }
        });
    }

    private void initGridView() {
        // A new layout manager and adapter are made on each call, which happens on the first
        // non-empty page of each fresh load.
        recyclerView = view.findViewById(R.id.rvNumbers);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new VideoAdapter(recyclerView, context, videoArrayList);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Toast.makeText(context, "Loading more data", Toast.LENGTH_SHORT).show();
                // Set before calling getVideos so that call skips visible() and the toast serves
                // as feedback instead.
                isLoading = true;
                // For example, after page 0 is shown, the first load-more requests offset 1.
                offset = offset + 1;
                getVideos(false, categoryId);
            }
        });
    }

    private void updateList(ArrayList<Video> arrayList) {
        videoArrayList.addAll(arrayList);
        // The adapter is refreshed only after the new page has been added to the list.
        adapter.notifyDataSetChanged();
        // The loading flags reset after a non-empty page has been appended, or on failure.
        adapter.setLoaded();
        isLoading = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Uses the view inflated in onCreateView, so this must not run before that method.
     */
    public void visible() {
        view.findViewById(R.id.photo_loading).setVisibility(View.VISIBLE);
    }

    public void inVisible() {
        view.findViewById(R.id.photo_loading).setVisibility(View.GONE);
    }
}
