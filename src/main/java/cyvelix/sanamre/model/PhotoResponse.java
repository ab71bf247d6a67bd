/*
 * Reply body of the photos call: status, message and items.
 */
package cyvelix.sanamre.model;

import java.util.ArrayList;

public class PhotoResponse {

    public int status;
    public String message;
    public ArrayList<Photo> photos;

}
