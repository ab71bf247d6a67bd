/*
 * Request codes 1000 and 1001, and two shared-preference key names.
 */
package cyvelix.sanamre.util;

public class Constants {
    public static final int REQUEST_CAMERA = 1000;
    public static final int REQUEST_GALLERY = 1001;

    public static final String GCM_ID = "gcm_id";
    public static final String GCM_ID_SAVED = "gcm_id_saved";
}
