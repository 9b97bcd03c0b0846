/*
 * Reads the image list, the start position and two display flags from the launching intent and
 * builds the gallery fragment once. Each page change is reported back as the activity result, so
 * the caller learns which image was shown last.
 */
package com.yahoo.mobile.android.broadway.image;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yahoo.mobile.android.broadway.interfaces.ILightBoxActivityInteraction;
import com.yahoo.mobile.android.broadway.model.BWImage;

import java.util.ArrayList;

/**
 * Full screen gallery of a card's images (a {@link LightBoxFragment}), opened at the tapped image.
 * The image shown last is handed back as the result (EXTRA_KEY_SELECTED_POSITION).
 */
public class LightBoxActivity extends AppCompatActivity implements ILightBoxActivityInteraction {

    /**
     * Intent extra keys shared by the caller and this screen; the selected-position key carries
     * the start position in and the shown position back out.
     */
    public static final String EXTRA_KEY_BW_IMAGE_LIST = "bw_image_list";
    public static final String EXTRA_KEY_SELECTED_POSITION = "selected_position";
    public static final String EXTRA_KEY_ITEM_TEXT_HIDDEN = "item_text_hidden";
    public static final String EXTRA_KEY_LINKS_TAPPABLE = "links_tappable";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing list becomes an empty one, and a missing position or flag falls back to 0
            // or false.
            ArrayList<BWImage> images = (ArrayList<BWImage>) intent.getSerializableExtra(EXTRA_KEY_BW_IMAGE_LIST);
            LightBoxFragment fragment = LightBoxFragment.newInstance(
                    images != null ? images : new ArrayList<BWImage>(),
                    intent.getIntExtra(EXTRA_KEY_SELECTED_POSITION, 0),
                    intent.getBooleanExtra(EXTRA_KEY_ITEM_TEXT_HIDDEN, false),
                    intent.getBooleanExtra(EXTRA_KEY_LINKS_TAPPABLE, false));
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public void setCurrentItem(final int position) {
        // Each call overwrites the pending result, so finishing reports the position from the last
        // call.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_KEY_SELECTED_POSITION, position));
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
