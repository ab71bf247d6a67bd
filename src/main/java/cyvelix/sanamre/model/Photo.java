/*
 * One entry of PhotoResponse's list; file_name holds the file's name.
 */
package cyvelix.sanamre.model;

public class Photo {

    public int id;
    public int category_id;
    public String file_name;
}
