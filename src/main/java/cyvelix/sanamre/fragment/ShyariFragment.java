/*
 * Shows shyari entries of one category in a vertical RecyclerView, fetched from the server one
 * page at a time. getShyari sends the category id and page offset and, in its callback, either
 * builds the adapter with initGridView when the list is empty or appends with updateList. The
 * adapter's load-more listener advances offset and calls getShyari again, so offset, isLoading,
 * categoryId and shyariArrayList are state shared across requests. onCreateView has to run before
 * anything else, because it sets the view and context all later steps read.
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
import cyvelix.sanamre.adapter.ShyariAdapter;
import cyvelix.sanamre.model.Shyari;
import cyvelix.sanamre.model.ShyariResponse;
import cyvelix.sanamre.rest.RestCallback;
import cyvelix.sanamre.rest.RestClient;

import java.util.ArrayList;

import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

/**
 * Pages through shyari for one category, appending later pages to shyariArrayList in the same
 * RecyclerView.
 */
public class ShyariFragment extends Fragment {
    /**
     * Root of the inflated layout; the loading view and the RecyclerView are both found inside it.
     */
    private View view;
    private RecyclerView recyclerView;
    private ShyariAdapter adapter;
    /**
     * Backing list given to the adapter in initGridView; updateList adds to this object, so the
     * adapter sees appended rows after notifyDataSetChanged.
     */
    private ArrayList<Shyari> shyariArrayList = new ArrayList<>();
    /**
     * Remembered so that load-more requests stay in the category last passed to getShyari; the
     * initial request uses 1.
     */
    private int categoryId=1;
    /**
     * Counts pages, not rows: a first load sends 0 and each load-more adds one, so the third page
     * requested is offset 2.
     */
    private int offset=0;
    /**
     * Becomes true only in onLoadMore. getShyari then skips visible(), so paging does not cover
     * the list with the loading view.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set view before getShyari, because visible() and initGridView() look up children through
        // it.
        view = inflater.inflate(R.layout.fragment_shyari, container, false);
        context = getContext();
        getShyari(true,categoryId);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    /**
     * A call with fromMain true, such as a category change, resets offset to 0 and swaps in an
     * empty list; a call from onLoadMore passes false and keeps the list so the new page is
     * appended.
     */
    public void getShyari(boolean fromMain, int category_id) {

        if(fromMain)
        {
            offset=0;
            shyariArrayList = new ArrayList<>();
        }

        categoryId=category_id;

        if(!isLoading)
            visible();

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("category_id", new TypedString(category_id+""));
        multipartTypedOutput.addPart("offset", new TypedString(offset+""));

        // Asynchronous: getShyari returns before any result, and all list and adapter changes
        // happen in these callbacks.
        RestClient.getmBmsApi(context).shyari(multipartTypedOutput, new RestCallback<ShyariResponse>() {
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
            public void success(ShyariResponse photoResponse, Response response) {


                if(photoResponse.shyariList != null && photoResponse.shyariList.size()>0) {

                    // The list is empty only right after a fresh start, so the first page creates
                    // a new adapter instead of notifying an old one.
                    if (shyariArrayList.size() == 0) {
                        shyariArrayList.addAll(photoResponse.shyariList);
                        initGridView();
                    } else
                        updateList(photoResponse.shyariList);
                }
                else if (adapter != null) {
                    // An empty page for a new category replaces the rows of the one before.
                    if (shyariArrayList.size() == 0)
                        initGridView();
                    adapter.setDataEnd();
                }

                // Runs on every success, including an empty page, so the loading view never stays
                // up after a reply.
                inVisible();


            }
        });
    }
    private void updateList(ArrayList<Shyari> arrayList) {

        shyariArrayList.addAll(arrayList);
        adapter.notifyDataSetChanged();

        // Follows the list update so the adapter may ask for more. A failed load-more
        // also clears isLoading.
        adapter.setLoaded();
        isLoading = false;
    }

    /**
     * Builds a new adapter and listener each time it runs, replacing the previous ones on the same
     * RecyclerView.
     */
    private void initGridView()
    {
        recyclerView = view.findViewById(R.id.rvNumbers);

        LinearLayoutManager layoutManager=new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShyariAdapter(recyclerView,context,shyariArrayList);
        recyclerView.setAdapter(adapter);
        // The adapter calls this when the user nears the end; the toast is the only progress
        // shown, since isLoading keeps visible() from running.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Toast.makeText(context, "Loading more data",
                        Toast.LENGTH_SHORT).show();
                isLoading = true;
                offset++;
                getShyari(false,categoryId);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private Context context;

    /**
     * Both toggles look up photo_loading through view on each call, so they need onCreateView to
     * have run.
     */
    public void visible()

    {
        view.findViewById(R.id.photo_loading).setVisibility(View.VISIBLE);
    }
    public void inVisible()
    {
        view.findViewById(R.id.photo_loading).setVisibility(View.GONE);
    }

}
