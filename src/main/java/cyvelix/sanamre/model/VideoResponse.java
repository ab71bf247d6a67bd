/*
 * Reply body of the video call; VideoFragment reads only videoList.
 */
package cyvelix.sanamre.model;

import java.util.ArrayList;

public class VideoResponse {

    public int status;
    public String message;
    public ArrayList<Video> videoList;

}
