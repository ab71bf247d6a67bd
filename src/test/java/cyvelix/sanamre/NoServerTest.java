package cyvelix.sanamre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With no server, the fragments' failure path hides the loading view and leaves the list as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

    @Test
    public void theLoadingViewGoesAwayWhenTheServerCantBeReached() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.await(() -> activity.findViewById(R.id.photo_loading) != null
                && activity.findViewById(R.id.photo_loading).getVisibility() == View.GONE);
        assertNull(((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.rvNumbers)).getAdapter());
    }
}
