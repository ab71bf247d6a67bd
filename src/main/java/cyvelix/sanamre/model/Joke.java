/*
 * One entry of JokeResponse's list, tagged with its category id.
 */
package cyvelix.sanamre.model;

public class Joke {

    public int id;
    public int category_id;
    public String joke;
}
