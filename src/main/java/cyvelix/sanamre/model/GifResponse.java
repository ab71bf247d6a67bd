/*
 * Reply body of the gifs call: status, message and items.
 */
package cyvelix.sanamre.model;

import java.util.ArrayList;

public class GifResponse {

    public int status;
    public String message;
    public ArrayList<Gifs> gifs;

}
