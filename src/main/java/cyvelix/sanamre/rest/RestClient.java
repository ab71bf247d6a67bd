/*
 * Builds the Retrofit AppApi on the first request and hands the same instance to every later
 * caller.
 */
package cyvelix.sanamre.rest;

import android.content.Context;

import cyvelix.sanamre.R;
import cyvelix.sanamre.rest.api.AppApi;

import retrofit.RestAdapter;

public class RestClient {
    private static AppApi mBmsApi;

    /**
     * The AppApi for the server named by the string resource base_url.
     */
    public static AppApi getmBmsApi(Context context) {
        // Only the first caller's Context is read for base_url. Later contexts are ignored,
        // because the built instance is returned as it is.
        if (mBmsApi == null) {
            mBmsApi = new RestAdapter.Builder()
                    .setEndpoint(context.getString(R.string.base_url))
                    .build()
                    .create(AppApi.class);
        }
        return mBmsApi;
    }
}
