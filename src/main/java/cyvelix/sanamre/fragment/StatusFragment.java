/*
 * Displays status entries for one category in a vertical RecyclerView, loading them from the
 * server a page at a time. getStatus posts category id and offset; on success it sets up the
 * adapter through initGridView when the list is empty, otherwise appends through updateList.
 * Scrolling to the end makes the adapter call onLoadMore, which raises offset and calls getStatus
 * again, so offset, isLoading and statusArrayList carry over between requests. onCreateView must
 * come first, since it sets the view and context every later step uses.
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
import cyvelix.sanamre.adapter.StatusAdapter;
import cyvelix.sanamre.model.Status;
import cyvelix.sanamre.model.StatusResponse;
import cyvelix.sanamre.rest.RestCallback;
import cyvelix.sanamre.rest.RestClient;

import java.util.ArrayList;

import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class StatusFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private StatusAdapter adapter;
    /**
     * Shared with the adapter created in initGridView; later pages are added to this same object
     * by updateList.
     */
    private ArrayList<Status> statusArrayList = new ArrayList<>();
    /**
     * Kept so each load-more stays on the category of the last getStatus call; 1 is what
     * onCreateView requests.
     */
    private int categoryId=1;
    /**
     * Page number sent with each request: 0 for a fresh listing, raised by one on each load-more
     * and lowered by one when a load-more fails, so a failed second page returns it from 1 to 0.
     */
    private int offset=0;
    /**
     * True while a load-more request is in flight; getStatus then leaves the full loading view
     * hidden and relies on the toast.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be assigned before getStatus runs, since visible() and initGridView() search
        // inside it.
        view = inflater.inflate(R.layout.fragment_status, container, false);
        context = getContext();
        getStatus(true,categoryId);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    /**
     * With fromMain true the listing restarts from offset 0 with an empty list, so the next
     * non-empty reply goes through initGridView; with false the current offset and list are kept
     * and the page is appended.
     */
    public void getStatus(boolean fromMain, int category_id) {

        if(fromMain)
        {
            offset=0;
            statusArrayList = new ArrayList<>();
        }

        categoryId=category_id;

        if(!isLoading)
            visible();

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("category_id", new TypedString(category_id+""));
        multipartTypedOutput.addPart("offset", new TypedString(offset+""));

        // The request runs asynchronously; nothing below changes the list until a callback
        // arrives.
        RestClient.getmBmsApi(context).status(multipartTypedOutput, new RestCallback<StatusResponse>() {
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
            public void success(StatusResponse photoResponse, Response response) {


                if(photoResponse.statusList != null && photoResponse.statusList.size()>0) {

                    // An empty list marks the first page of a fresh listing, so a new adapter is
                    // built around the rows just added.
                    if (statusArrayList.size() == 0) {
                        statusArrayList.addAll(photoResponse.statusList);
                        initGridView();
                    } else
                        updateList(photoResponse.statusList);
                    }

                else if (adapter != null) {
                    // An empty page for a new category replaces the rows of the one before.
                    if (statusArrayList.size() == 0)
                        initGridView();
                    adapter.setDataEnd();
                }

                // Called after each success, empty or not, so the loading view is hidden once a
                // reply arrives.
                inVisible();


            }
        });
    }
    private void updateList(ArrayList<Status> arrayList) {

        statusArrayList.addAll(arrayList);
        adapter.notifyDataSetChanged();

        // Runs after the list has grown so the adapter can request the next page. isLoading is
        // reset here and on a failed load-more.
        adapter.setLoaded();
        isLoading = false;
    }
    private void initGridView()
    {
        recyclerView = view.findViewById(R.id.rvNumbers);

        LinearLayoutManager layoutManager=new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the current statusArrayList object; if getStatus later replaces that
        // field, the adapter keeps the old list until this runs again.
        adapter = new StatusAdapter(recyclerView,context,statusArrayList);
        recyclerView.setAdapter(adapter);
        // The adapter calls this near the end of the list; the request it starts fetches the page
        // after the current offset.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Toast.makeText(context, "Loading more data",
                        Toast.LENGTH_SHORT).show();
                isLoading = true;
                offset++;
                getStatus(false,categoryId);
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
    /**
     * Hides the same photo_loading view that visible() shows, looked up through view on each call.
     */
    public void inVisible()
    {
        view.findViewById(R.id.photo_loading).setVisibility(View.GONE);
    }

}
