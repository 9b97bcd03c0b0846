/*
 * Hosts the full screen VideoBoxFragment. onCreate builds it from the intent's image list, start
 * position and text flag, and setCurrentItem records the shown position as the activity result.
 * onDestroy releases every inline player once the activity really closes. The injected inline
 * service must be set before anything uses it, which is why onCreate injects first.
 */
package com.yahoo.mobile.android.broadway.video;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxActivityInteraction;
import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxInlineService;
import com.yahoo.mobile.android.broadway.model.BWImage;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Full screen pager of a card's videos and images (a {@link VideoBoxFragment}), opened at the
 * tapped item; the players it starts inline are released when the screen closes.
 */
public class VideoBoxActivity extends AppCompatActivity implements IVideoBoxActivityInteraction {

    public static final String EXTRA_KEY_BW_IMAGE_LIST = "bw_video_image_list";
    public static final String EXTRA_KEY_SELECTED_POSITION = "selected_position";
    public static final String EXTRA_KEY_ITEM_TEXT_HIDDEN = "item_text_hidden";

    @Inject
    protected IVideoBoxInlineService mVideoBoxInlineService;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BroadwaySdk.sComponent.inject(this);
        // On recreation the fragment manager restores the fragment itself; adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            ArrayList<BWImage> images = (ArrayList<BWImage>) intent.getSerializableExtra(EXTRA_KEY_BW_IMAGE_LIST);
            // Missing extras fall back to an empty list, position 0 and text shown.
            VideoBoxFragment fragment = VideoBoxFragment.newInstance(
                    images != null ? images : new ArrayList<BWImage>(),
                    intent.getIntExtra(EXTRA_KEY_SELECTED_POSITION, 0),
                    intent.getBooleanExtra(EXTRA_KEY_ITEM_TEXT_HIDDEN, false));
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is destroyed only to be recreated, as on
        // rotation, so the players survive that case.
        if (isFinishing() && mVideoBoxInlineService != null) {
            mVideoBoxInlineService.onDestroyAllPlayer();
        }
        super.onDestroy();
    }

    @Override
    public void setCurrentItem(final int position) {
        // The caller gets back the last page shown, under the same key it used to pass the start
        // position.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_KEY_SELECTED_POSITION, position));
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
