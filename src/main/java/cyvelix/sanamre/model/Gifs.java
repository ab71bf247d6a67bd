/*
 * One entry of GifResponse's list, tagged with its category id.
 */
package cyvelix.sanamre.model;

public class Gifs {

    public int id;
    public int category_id;
    public String gif;
}
