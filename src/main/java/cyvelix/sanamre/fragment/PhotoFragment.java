/*
 * Shows photos of one category in a vertical RecyclerView and loads them page by page from the
 * server. getPhotos posts the category id and a page offset. Its callback either builds the list
 * and adapter through initGridView for a first page or appends through updateList for later pages.
 * The adapter's load-more callback raises offset and calls getPhotos again, so offset, isLoading
 * and photoArrayList are shared by these paths. onCreateView must run first, since every step
 * reads the view and context it sets.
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
import cyvelix.sanamre.adapter.PhotoAdapter;
import cyvelix.sanamre.model.Photo;
import cyvelix.sanamre.model.PhotoResponse;
import cyvelix.sanamre.rest.RestCallback;
import cyvelix.sanamre.rest.RestClient;

import java.util.ArrayList;

import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

/**
 * Pages through photos for one category, appending each later page to photoArrayList inside one
 * RecyclerView.
 */
public class PhotoFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private PhotoAdapter adapter;
    /**
     * Category of the current listing, kept so that onLoadMore asks for the next page of the same
     * category; the first request from onCreateView uses 1.
     */
    private int categoryId = 1;
    /**
     * Page index sent to the server, not an item count: 0 for the first page, then one higher per
     * load-more, so two scrolls give 0, 1, 2.
     */
    private int offset = 0;
    /**
     * Set true only in onLoadMore; while true getPhotos skips visible(), so later pages do not
     * cover the list with the full loading view.
     */
    private boolean isLoading = false;
    /**
     * The same object is handed to the adapter by initGridView and grown by updateList, so
     * replacing it on fromMain leaves the old adapter on the old list until initGridView runs
     * again.
     */
    private ArrayList<Photo> photoArrayList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before getPhotos, because visible() and later initGridView() find their
        // children through it.
        view = inflater.inflate(R.layout.fragment_photo, container, false);
        context = getContext();
        getPhotos(true, categoryId);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    /**
     * fromMain true starts a fresh listing with offset 0 and an empty list, so the next non-empty
     * page goes through initGridView. fromMain false, from onLoadMore, keeps both and fetches the
     * page at the current offset.
     */
    public void getPhotos(boolean fromMain, int category_id) {

        if (fromMain) {
            offset = 0;
            photoArrayList = new ArrayList<>();
        }

        categoryId = category_id;

        if (!isLoading)
            visible();

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("category_id", new TypedString(category_id + ""));
        multipartTypedOutput.addPart("offset", new TypedString(offset + ""));

        // The call returns at once; the list changes only inside the callback below.
        RestClient.getmBmsApi(context).photos(multipartTypedOutput, new RestCallback<PhotoResponse>() {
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
            public void success(PhotoResponse photoResponse, Response response) {


                if (photoResponse.photos != null && photoResponse.photos.size() > 0) {

                    // An empty list means this is the first page since a fresh start, so the
                    // adapter is built around the list just filled.
                    if (photoArrayList.size() == 0) {
                        photoArrayList.addAll(photoResponse.photos);
                        initGridView();
                    } else
                        updateList(photoResponse.photos);
                } else if (adapter != null) {
                    // An empty page for a new category replaces the rows of the one before.
                    if (photoArrayList.size() == 0)
                        initGridView();
                    adapter.setDataEnd();
                }

                // Hides the loading view after every success, whether or not rows arrived.
                inVisible();


            }
        });
    }

    private void initGridView() {
        recyclerView = view.findViewById(R.id.rvNumbers);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter(recyclerView, context, photoArrayList);
        recyclerView.setAdapter(adapter);
        // Fires when the adapter asks for more rows; if the request fails, failure steps offset
        // back by one.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Toast.makeText(context, "Loading more data",
                        Toast.LENGTH_SHORT).show();
                isLoading = true;
                offset++;
                getPhotos(false, categoryId);
            }
        });
    }


    private void updateList(ArrayList<Photo> arrayList) {

        photoArrayList.addAll(arrayList);
        adapter.notifyDataSetChanged();

        // Placed after the list grows so the adapter can trigger the next load. isLoading returns
        // to false here and on a failed load-more.
        adapter.setLoaded();
        isLoading = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private Context context;

    public void visible() {
        view.findViewById(R.id.photo_loading).setVisibility(View.VISIBLE);
    }

    public void inVisible() {
        view.findViewById(R.id.photo_loading).setVisibility(View.GONE);
    }

}
