/*
 * One entry of ShyariResponse's list, tagged with its category id.
 */
package cyvelix.sanamre.model;

public class Shyari {

    public int id;
    public int category_id;
    public String shyari;
}
