/*
 * Reply body of the status call: status, message and items.
 */
package cyvelix.sanamre.model;

import java.util.ArrayList;

public class StatusResponse {

    public int status;
    public String message;
    public ArrayList<Status> statusList;

}
