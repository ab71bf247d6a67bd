/*
 * Reply body of the shyari call: status, message and items.
 */
package cyvelix.sanamre.model;

import java.util.ArrayList;

public class ShyariResponse {

    public int status;
    public String message;
    public ArrayList<Shyari> shyariList;

}
