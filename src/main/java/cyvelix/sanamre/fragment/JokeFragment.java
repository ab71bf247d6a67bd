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
import cyvelix.sanamre.adapter.JokeAdapter;
import cyvelix.sanamre.model.Joke;
import cyvelix.sanamre.model.JokeResponse;
import cyvelix.sanamre.rest.RestCallback;
import cyvelix.sanamre.rest.RestClient;

import java.util.ArrayList;

import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

/**
 * Pages through jokes for one category. Each later page is appended to jokeArrayList in the same
 * RecyclerView.
 */
public class JokeFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private JokeAdapter adapter;
    private ArrayList<Joke> jokeArrayList = new ArrayList<>();
    private int categoryId=1;
    /**
     * Page counter sent as "offset". Each load-more adds one, so a first page at 0 is followed by
     * 1, then 2.
     */
    private int offset=0;
    /**
     * True only after onLoadMore starts a request. It stops getJokes from showing the full
     * loading view for later pages.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assign view first, because getJokes below reaches visible() and later initGridView(),
        // which both read it.
        view = inflater.inflate(R.layout.fragment_joke, container, false);
        context = getContext();

        getJokes(true,categoryId);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    /**
     * fromMain true resets offset to 0 and swaps in an empty list. The next non-empty reply then
     * builds a new adapter.
     */
    public void getJokes(boolean fromMain, int category_id) {

        if(fromMain)
        {
            offset=0;
            jokeArrayList = new ArrayList<>();
        }

        // onLoadMore reuses this value, so later pages stay in the chosen category.
        categoryId=category_id;

        if(!isLoading)
            visible();

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("category_id", new TypedString(category_id+""));
        multipartTypedOutput.addPart("offset", new TypedString(offset+""));

        RestClient.getmBmsApi(context).joke(multipartTypedOutput, new RestCallback<JokeResponse>() {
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
            public void success(JokeResponse photoResponse, Response response) {


                // A null or empty jokeList calls setDataEnd. On the very first page no adapter
                // exists, so nothing is shown.
                if(photoResponse.jokeList != null && photoResponse.jokeList.size()>0) {

                        // An empty list means this is the first page and the adapter must be
                        // created. Otherwise the page is appended.
                        if (jokeArrayList.size() == 0) {
                            jokeArrayList.addAll(photoResponse.jokeList);
                            initGridView();
                        } else
                            updateList(photoResponse.jokeList);
                    }

                else if (adapter != null) {
                    // An empty page for a new category replaces the rows of the one before.
                    if (jokeArrayList.size() == 0)
                        initGridView();
                    adapter.setDataEnd();
                }

                // Failure hides this view as well, so it is cleared after every reply.
                inVisible();


            }
        });
    }
    private void updateList(ArrayList<Joke> arrayList) {

        jokeArrayList.addAll(arrayList);
        adapter.notifyDataSetChanged();

        // Called after notifyDataSetChanged so the adapter may request the next page. isLoading is
        // reset here and on a failed load-more.
        adapter.setLoaded();
        isLoading = false;
    }
    private void initGridView()
    {
        recyclerView = view.findViewById(R.id.rvNumbers);

        LinearLayoutManager layoutManager=new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new JokeAdapter(recyclerView,context,jokeArrayList);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Toast.makeText(context, "Loading more data",
                        Toast.LENGTH_SHORT).show();
                isLoading = true;
                offset++;
                getJokes(false,categoryId);
            }
        });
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
