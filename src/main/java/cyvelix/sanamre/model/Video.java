/*
 * One entry of VideoResponse's list, tagged with its category id.
 */
package cyvelix.sanamre.model;

public class Video {

    public int id;
    public int category_id;
    public String video;
}
