/*
 * Runs MainActivity against a server started once per class from stubs/server.py on port 8080. The
 * tests pick sections and categories through the real spinners, scroll lists and tap rows. They
 * check the rows shown and the requests the server wrote to its log, for example "/shyari
 * category_id=1 offset=2". Retrofit and Glide deliver replies on the main looper, so the tests
 * poll with await, which idles that looper between short sleeps. The log is cleared before each
 * test, and late replies are drained after it.
 */
package cyvelix.sanamre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import cyvelix.sanamre.util.AppUtil;
import cyvelix.sanamre.util.Constants;
import cyvelix.sanamre.util.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sections through MainActivity and the real fragments, against stubs/server.py on base_url's port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The server's output and errors are appended here. Each test reads this file to learn which
     * pages and files were asked for.
     */
    private static final Path LOG = Paths.get("target/server.log");
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port must match the one in base_url, because the app builds every URL from that
        // resource.
        server = new ProcessBuilder("python3", "stubs/server.py", "8080").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(LOG.toFile())).start();
        // Tries to connect up to 101 times, 50 ms apart (about five seconds), then rethrows the
        // last connection error.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("localhost", 8080)) {
                // A connection proves the server is listening. try-with-resources closes the probe
                // socket at once.
                return;
            } catch (IOException e) {
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        // Waits for the process to end so the port is free before startServer runs again, as
        // aFailedPageIsAskedForAgain does.
        server.waitFor();
    }

    @Before
    public void clearServerLog() throws IOException {
        // Files.write truncates an existing file, so contains checks see only the current test's
        // requests.
        Files.write(LOG, new byte[0]);
    }

    /** Replies still on their way would reach the next test's looper. */
    @After
    public void letRepliesArrive() {
        settle();
    }

    @Test
    public void shyariPagesUntilTheDataEnds() {
        RecyclerView list = list(open(0));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Dil ki baat dil mein rahi", rowText(list, 0));
        // Opening a section must load only its first page.
        assertFalse(serverLog().contains("offset=1"));

        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 13);
        scrollToEnd(list);
        await(() -> serverLog().contains("/shyari category_id=1 offset=2"));
        settle();
        // Scrolling back to the top and then to the end makes onScrolled see the last row again.
        // It would ask for offset 3 if paging had not stopped.
        list.scrollToPosition(0);
        settle();
        scrollToEnd(list);
        settle();
        assertEquals(13, list.getAdapter().getItemCount());
        assertFalse(serverLog().contains("offset=3"));
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        RecyclerView list = list(open(0));
        // Reuses the class hooks. startServer later replaces the server field, so the class
        // teardown stops the restarted process.
        stopServer();
        scrollToEnd(list);
        // The request fails while the server is down, and the fragment shows this toast.
        await(() -> "Loading more data".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        startServer();
        list.scrollToPosition(0);
        settle();
        scrollToEnd(list);
        // The second scroll can only reach onLoadMore if the failure cleared the adapter's loading
        // flag. It asks for offset 1 again.
        await(() -> list.getAdapter().getItemCount() == 13);
        assertTrue(serverLog().contains("/shyari category_id=1 offset=1"));
    }

    @Test
    public void statusShowsTheFirstPage() {
        RecyclerView list = list(open(1));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Busy living my dreams", rowText(list, 0));
    }

    @Test
    public void jokesShowTheFirstPage() {
        RecyclerView list = list(open(2));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Why did the phone wear glasses? It lost its contacts.", rowText(list, 0));
    }

    @Test
    public void photoRowsShowThePhoto() {
        RecyclerView list = list(open(3));
        assertEquals(2, list.getAdapter().getItemCount());
        // Glide fetches red.png from the server root, as built by mediaUrl, and the row's image
        // view gets a drawable.
        await(() -> image(list, 0).getDrawable() != null);
        await(() -> serverLog().contains("GET /red.png"));
    }

    @Test
    public void gifRowsShowTheGif() {
        RecyclerView list = list(open(4));
        assertEquals(1, list.getAdapter().getItemCount());
        // In gif rows the row itself is the ImageView.
        await(() -> ((ImageView) row(list, 0)).getDrawable() != null);
        await(() -> serverLog().contains("GET /green.gif"));
    }

    @Test
    public void tappingAVideoOpensTheVideoPlayer() {
        MainActivity activity = open(5);
        RecyclerView list = list(activity);
        assertEquals("sunrise.mp4", rowText(list, 0));
        row(list, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        // The data is base_url joined with the row's file name.
        assertEquals(Uri.parse("http://localhost:8080/sunrise.mp4"), intent.getData());
    }

    @Test
    public void choosingACategoryPagesThroughThatCategoryOnly() {
        MainActivity activity = open(0);
        ((Spinner) activity.findViewById(R.id.categories)).setSelection(1);
        RecyclerView list = list(activity);
        await(() -> "Dosti ka rishta anmol".equals(rowText(list, 0)));
        assertEquals(10, list.getAdapter().getItemCount());

        scrollToEnd(list);
        await(() -> serverLog().contains("/shyari category_id=2 offset=1"));
        settle();
        // one scroll asks for one page, though two adapters have served this list
        assertFalse(serverLog().contains("offset=2"));
        // The first adapter's listener, if it were still on the list, would ask for category 1's
        // second page.
        assertFalse(serverLog().contains("category_id=1 offset=1"));
    }

    @Test
    public void aCategoryWithoutItemsShowsNoRows() {
        MainActivity activity = open(4);
        ((Spinner) activity.findViewById(R.id.categories)).setSelection(2);
        await(() -> list(activity).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aSectionShownAgainShowsItsCategory() {
        MainActivity activity = open(0);
        ((Spinner) activity.findViewById(R.id.categories)).setSelection(1);
        await(() -> "Dosti ka rishta anmol".equals(rowText(list(activity), 0)));
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(R.id.content);
        // commitNow runs each transaction at once. Detach and attach throw away the fragment's
        // view and build it again.
        fragments.beginTransaction().detach(shown).commitNow();
        fragments.beginTransaction().attach(shown).commitNow();
        // Passes only if the rebuilt view shows category 2's rows, not category 1's, which the
        // fragment would load first.
        await(() -> list(activity).getAdapter() != null && "Dosti ka rishta anmol".equals(rowText(list(activity), 0)));
    }

    @Test
    public void firstStartSendsThePushToken() {
        // Robolectric gives every test fresh preferences, so GCM_ID_SAVED starts false here and
        // the start counts as the first.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> SharedPreferencesUtil.getSharedPreferencesBoolean(activity, Constants.GCM_ID_SAVED, false));
        // The server logs the token it received, and it must equal the one the app read.
        assertTrue(serverLog().contains("/updateGcmId token=" + FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void aSavedTokenIsNotSentAgain() {
        // Stored before the activity starts, so onCreate finds the flag true.
        SharedPreferencesUtil.putSharedPreferencesBoolean(RuntimeEnvironment.getApplication(), Constants.GCM_ID_SAVED, true);
        open(0);
        settle();
        assertFalse(serverLog().contains("/updateGcmId"));
    }

    @Test
    public void aRefusedTokenLeavesTheFlagUnset() {
        Context context = RuntimeEnvironment.getApplication();
        // The test server refuses an empty token. The "Token saved" log tag marks that the reply
        // has come back, and the flag must still be false.
        AppUtil.updateGcmId(context, "");
        await(() -> !ShadowLog.getLogsForTag("Token saved").isEmpty());
        assertFalse(SharedPreferencesUtil.getSharedPreferencesBoolean(context, Constants.GCM_ID_SAVED, false));
    }

    @Test
    public void savingAPhotoWritesItAsJpegIntoJmgr() throws IOException {
        RecyclerView list = list(open(3));
        File folder = new File(Environment.getExternalStorageDirectory(), "JMGR");
        // while a file stands where the folder should be, nothing can be written
        Files.write(folder.toPath(), new byte[0]);
        row(list, 0).findViewById(R.id.save).performClick();
        await(() -> "Photo not saved".equals(ShadowToast.getTextOfLatestToast()));

        folder.delete();
        row(list, 0).findViewById(R.id.save).performClick();
        await(() -> "Photo saved".equals(ShadowToast.getTextOfLatestToast()));
        byte[] bytes = Files.readAllBytes(new File(folder, "red.png").toPath());
        // 0xFFD8 is the JPEG start-of-image marker, so the file was written as JPEG even though
        // its name ends in .png.
        assertEquals(0xFFD8, ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
        int pixel = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(10, 10);
        // Loose bounds allow for JPEG loss. The class runs in native graphics mode so
        // BitmapFactory decodes real pixels.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    /** Starts the app and opens a section, as the user picks it; returns once its first page shows. */
    private static MainActivity open(int section) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the spinners' first selection events, which show the Shyari section. For section 0
        // the next setSelection changes nothing and that fragment stays.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.sections)).setSelection(section);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the new fragment's list has an adapter and row 0 is laid out, which means
        // its first page has arrived and been bound.
        await(() -> list(activity) != null && list(activity).getAdapter() != null && row(list(activity), 0) != null);
        return activity;
    }

    /** The list of the section shown. */
    private static RecyclerView list(MainActivity activity) {
        // rvNumbers is looked up inside the fragment's view, so the list returned is the one for
        // the section now shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.rvNumbers);
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out yet. It is
        // returned as null, not thrown, so await conditions can keep polling.
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(RecyclerView list, int position) {
        View row = row(list, position);
        // Works only for row_text rows, whose root is the TextView.
        return row == null ? null : ((TextView) row).getText().toString();
    }

    private static ImageView image(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.image);
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling runs the layout and the scroll callback, where the adapter decides whether to ask
        // for more.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String serverLog() {
        try {
            return new String(Files.readAllBytes(LOG));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper, where Retrofit and Glide hand on their results, until the condition holds. */
    static void await(BooleanSupplier condition) {
        // At most 500 rounds of at least 20 ms each (about ten seconds) before the final check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settleFor(20);
        }
        // Checked once more so that a timeout fails as an assertion.
        assertTrue(condition.getAsBoolean());
    }

    /** Gives replies that are on their way time to arrive. */
    static void settle() {
        // A fixed 300 ms wait for use where nothing can be polled, such as proving that no request
        // was made.
        settleFor(300);
    }

    private static void settleFor(long millis) {
        // Idling before and after the sleep runs work already queued, then delivers replies posted
        // during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
