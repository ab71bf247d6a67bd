/*
 * Two static helpers with no shared state. One writes a bitmap as a JPEG into a JMGR folder at the
 * root of external storage and reports success as a boolean. The other posts a token through the
 * updateGcmId call. When the reply has status 1, it stores true under Constants.GCM_ID_SAVED in
 * shared preferences.
 */
package cyvelix.sanamre.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import cyvelix.sanamre.model.JokeResponse;
import cyvelix.sanamre.rest.RestCallback;
import cyvelix.sanamre.rest.RestClient;

import java.io.File;
import java.io.FileOutputStream;

import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class AppUtil {

    /**
     * Writes the bitmap as a JPEG at quality 100 into the JMGR folder and replaces any file with
     * the same name. Returns false when writing throws.
     */
    public static boolean createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        // The folder is built from the external storage root, so the file lands at that root plus
        // /JMGR/fileName.
        File direct = new File(Environment.getExternalStorageDirectory() + "/JMGR");

        if (!direct.exists()) {
            // mkdirs also creates any missing parent folders.
            direct.mkdirs();
        }

        File file = new File(direct, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            // Any exception from opening, compressing, flushing or closing is caught below, and
            // the method then returns false.
            FileOutputStream out = new FileOutputStream(file);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void updateGcmId(final Context context, String token) {
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();

        multipartTypedOutput.addPart("token", new TypedString(token));

        // The reply arrives asynchronously, so the preference is written after this method has
        // already returned.
        RestClient.getmBmsApi(context).updateGcmId(multipartTypedOutput, new RestCallback<JokeResponse>() {
            @Override
            public void failure(String restErrors, boolean networkError) {
                // A failure is only logged, and the saved flag is left as it was.
                Log.d("Token error", "Token error");
            }

            @Override
            public void success(JokeResponse commonResponse, Response response) {
                Log.d("Token saved", "Token saved");
                // Any status other than 1 leaves the flag unset, even though the request itself
                // succeeded.
                if (commonResponse.status == 1) {
                    SharedPreferencesUtil.putSharedPreferencesBoolean(context, Constants.GCM_ID_SAVED, true);
                }
            }
        });
    }

}
