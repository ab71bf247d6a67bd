package cyvelix.sanamre.rest;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * A Retrofit callback whose failure hands on the error's message and whether the network failed.
 */
public abstract class RestCallback<T> implements Callback<T> {

    public abstract void failure(String restErrors, boolean networkError);

    @Override
    public void failure(RetrofitError error) {
        failure(error.getMessage(), error.getKind() == RetrofitError.Kind.NETWORK);
    }
}
