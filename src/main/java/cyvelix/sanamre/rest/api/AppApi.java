/*
 * Declares the server calls as Retrofit POST requests, each sending a multipart form body. No
 * method returns a value; each passes the parsed reply to the RestCallback it is given. Callers
 * build the body from TypedString parts, for example category_id and offset for video and token
 * for updateGcmId. Each path is resolved against the endpoint that the Retrofit adapter is built
 * with.
 */
package cyvelix.sanamre.rest.api;

import cyvelix.sanamre.model.GifResponse;
import cyvelix.sanamre.model.JokeResponse;
import cyvelix.sanamre.model.PhotoResponse;
import cyvelix.sanamre.model.ShyariResponse;
import cyvelix.sanamre.model.StatusResponse;
import cyvelix.sanamre.model.VideoResponse;
import cyvelix.sanamre.rest.RestCallback;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.mime.MultipartTypedOutput;

public interface AppApi {

    @POST("/shyari")
    void shyari(@Body MultipartTypedOutput body, RestCallback<ShyariResponse> callback);

    @POST("/photos")
    void photos(@Body MultipartTypedOutput body, RestCallback<PhotoResponse> callback);

    @POST("/gifs")
    void gifs(@Body MultipartTypedOutput body, RestCallback<GifResponse> callback);

    @POST("/joke")
    void joke(@Body MultipartTypedOutput body, RestCallback<JokeResponse> callback);

    @POST("/status")
    void status(@Body MultipartTypedOutput body, RestCallback<StatusResponse> callback);

    @POST("/video")
    void video(@Body MultipartTypedOutput body, RestCallback<VideoResponse> callback);

    /**
     * Reuses JokeResponse as its reply type; AppUtil reads only its status field.
     */
    @POST("/updateGcmId")
    void updateGcmId(@Body MultipartTypedOutput body, RestCallback<JokeResponse> callback);


}
