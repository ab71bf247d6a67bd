/*
 * One entry of StatusResponse's list, tagged with its category id.
 */
package cyvelix.sanamre.model;

public class Status {

    public int id;
    public int category_id;
    public String status;

}
