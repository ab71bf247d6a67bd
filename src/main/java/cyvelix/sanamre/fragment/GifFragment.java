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
import cyvelix.sanamre.adapter.GifAdapter;
import cyvelix.sanamre.model.GifResponse;
import cyvelix.sanamre.model.Gifs;
import cyvelix.sanamre.rest.RestCallback;
import cyvelix.sanamre.rest.RestClient;

import java.util.ArrayList;

import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

/**
 * Pages through gifs for one category. Each later page is appended to gifArrayList and shown in
 * the same RecyclerView.
 */
public class GifFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private GifAdapter adapter;
    private int categoryId=1;
    /**
     * Page counter sent as "offset". It rises by one per load-more, so requests go 0, 1, 2 rather
     * than counting items.
     */
    private int offset=0;
    /**
     * Set only by onLoadMore. While true, getGifs skips the full loading view, so later pages
     * show just the toast.
     */
    private boolean isLoading = false;
    private ArrayList<Gifs> gifArrayList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be set before getGifs, because visible() and initGridView() look up children
        // through it.
        view = inflater.inflate(R.layout.fragment_gif, container, false);
        context = getContext();
        getGifs(true,categoryId);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    /**
     * With fromMain true, paging starts over: offset returns to 0, and the empty list makes the
     * next non-empty reply build a new adapter.
     */
    public void getGifs(boolean fromMain,int category_id) {

        if(fromMain)
        {
            offset=0;
            gifArrayList = new ArrayList<>();
        }

        // Stored so onLoadMore asks for the next page of the same category.
        categoryId=category_id;

        if(!isLoading)
            visible();

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("category_id", new TypedString(category_id+""));
        multipartTypedOutput.addPart("offset", new TypedString(offset+""));

        RestClient.getmBmsApi(context).gifs(multipartTypedOutput, new RestCallback<GifResponse>() {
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
            public void success(GifResponse photoResponse, Response response) {


                // A null or empty page calls setDataEnd. If no adapter exists yet, the screen
                // stays empty.
                if(photoResponse.gifs != null && photoResponse.gifs.size()>0) {

                    // An empty list marks the first page, which creates the adapter. Later pages
                    // are appended instead.
                    if (gifArrayList.size() == 0) {
                        gifArrayList.addAll(photoResponse.gifs);
                        initGridView();
                    } else
                        updateList(photoResponse.gifs);
                    }

                else if (adapter != null) {
                    // An empty page for a new category replaces the rows of the one before.
                    if (gifArrayList.size() == 0)
                        initGridView();
                    adapter.setDataEnd();
                }

                // Runs on success, and failure hides it too, so the loading view is cleared either
                // way.
                inVisible();


            }
        });
    }
    private void initGridView()
    {
        recyclerView = view.findViewById(R.id.rvNumbers);

        LinearLayoutManager layoutManager=new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new GifAdapter(recyclerView,context,gifArrayList);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Toast.makeText(context, "Loading more data",
                        Toast.LENGTH_SHORT).show();
                isLoading = true;
                offset++;
                getGifs(false,categoryId);
            }
        });
    }


    private void updateList(ArrayList<Gifs> arrayList) {

        gifArrayList.addAll(arrayList);
        // setLoaded runs after the list has grown. isLoading is cleared here and on a failed
        // load-more, not on an empty page.
        adapter.notifyDataSetChanged();

        adapter.setLoaded();
        isLoading = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private Context context;

    public void visible()

    {
        view.findViewById(R.id.photo_loading).setVisibility(View.VISIBLE);
    }
    public void inVisible()
    {
        view.findViewById(R.id.photo_loading).setVisibility(View.GONE);
    }

}
