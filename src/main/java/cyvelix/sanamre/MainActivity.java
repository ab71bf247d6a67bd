/*
 * Two spinners share one listener. A pick in the sections spinner puts a new fragment for that
 * section into R.id.content and resets the category to 1. A pick in the categories spinner calls
 * the load method of the fragment now shown. The fields section, categoryId and shown keep what is
 * on screen, so a pick that matches it changes nothing. On create the push token goes to
 * AppUtil.updateGcmId unless the preference GCM_ID_SAVED already reads true.
 */
package cyvelix.sanamre;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.firebase.iid.FirebaseInstanceId;

import cyvelix.sanamre.fragment.GifFragment;
import cyvelix.sanamre.fragment.JokeFragment;
import cyvelix.sanamre.fragment.PhotoFragment;
import cyvelix.sanamre.fragment.ShyariFragment;
import cyvelix.sanamre.fragment.StatusFragment;
import cyvelix.sanamre.fragment.VideoFragment;
import cyvelix.sanamre.util.AppUtil;
import cyvelix.sanamre.util.Constants;
import cyvelix.sanamre.util.SharedPreferencesUtil;

/**
 * Shows the section chosen in the list of sections (Shyari first), and hands the chosen category
 * to it. Each section opens at category 1, which its fragment loads by itself.
 */
public class MainActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener {
    private Spinner categories;
    /**
     * The fragment last put into R.id.content. It is null until the first section is chosen, so a
     * category chosen before then reaches no fragment.
     */
    private Fragment shown;
    /**
     * -1 matches no spinner position, so the first pick the sections spinner reports (position 0)
     * builds the Shyari fragment.
     */
    private int section = -1;
    /**
     * Counts from 1: spinner position 0 is category 1, and position 2 is category 3.
     */
    private int categoryId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        categories = findViewById(R.id.categories);
        // onItemSelected tells the two spinners apart by comparing parent with this field; any
        // other parent counts as the sections spinner.
        categories.setOnItemSelectedListener(this);
        ((Spinner) findViewById(R.id.sections)).setOnItemSelectedListener(this);

        // A missing key reads as false, so the token is sent on every start until GCM_ID_SAVED is
        // stored as true.
        if (!SharedPreferencesUtil.getSharedPreferencesBoolean(this, Constants.GCM_ID_SAVED, false))
            AppUtil.updateGcmId(this, FirebaseInstanceId.getInstance().getToken());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == categories) {
            // The category shown already is not asked for again: its page would be added twice.
            if (position + 1 != categoryId) {
                categoryId = position + 1;
                showCategory();
            }
        } else if (position != section) {
            section = position;
            // categoryId is reset before the spinner moves back to 0. The pick that move reports
            // is then position 0, category 1, which equals categoryId, so nothing loads twice. The
            // new fragment loads category 1 by itself.
            categoryId = 1;
            categories.setSelection(0);
            shown = newSection(position);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, shown).commit();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Positions 1 to 5 give the other sections. Position 0 and any other position give Shyari.
     */
    private static Fragment newSection(int position) {
        switch (position) {
            case 1: return new StatusFragment();
            case 2: return new JokeFragment();
            case 3: return new PhotoFragment();
            case 4: return new GifFragment();
            case 5: return new VideoFragment();
            default: return new ShyariFragment();
        }
    }

    /**
     * Calls the matching get method with true and categoryId on whatever type shown has. If shown
     * is null, no branch matches and nothing loads.
     */
    private void showCategory() {
        if (shown instanceof ShyariFragment) ((ShyariFragment) shown).getShyari(true, categoryId);
        else if (shown instanceof StatusFragment) ((StatusFragment) shown).getStatus(true, categoryId);
        else if (shown instanceof JokeFragment) ((JokeFragment) shown).getJokes(true, categoryId);
        else if (shown instanceof PhotoFragment) ((PhotoFragment) shown).getPhotos(true, categoryId);
        else if (shown instanceof GifFragment) ((GifFragment) shown).getGifs(true, categoryId);
        else if (shown instanceof VideoFragment) ((VideoFragment) shown).getVideos(true, categoryId);
    }
}
