/*
 * Reply body for joke and updateGcmId; AppUtil checks status for 1.
 */
package cyvelix.sanamre.model;

import java.util.ArrayList;

public class JokeResponse {

    public int status;
    public String message;
    public ArrayList<Joke> jokeList;

}
