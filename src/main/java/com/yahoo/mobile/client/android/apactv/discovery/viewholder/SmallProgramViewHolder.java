/*
 * Displays a program row with a thumbnail, start time, title, publisher and reminder button, fed
 * from either a Program or a generic Model. onCreate must run before setCallbacks, because the
 * override forwards the callbacks to the reminder button that onCreate finds. In both bind paths
 * the reminder button is bound and shown only when a video is available, and is hidden otherwise.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.reminder.ReminderButton;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Program;

import java.util.List;

public class SmallProgramViewHolder extends ViewHolder<Program, WidgetStreamCallbacks>{

    private static final String TAG = "SmallProgramViewHolder";

    private ImageView ivThumbnail;
    private TextView tvTitle;
    private TextView tvPublisher;
    private TextView tvStartTime;
    private ReminderButton rbReminderButton;


    public SmallProgramViewHolder(@NonNull final Context context) {
        this(context, R.layout.view_program_row);
    }

    public SmallProgramViewHolder(@NonNull Context context, int layout) {
        super(context, layout);
    }

    @Override
    protected void onCreate(@NonNull View itemView) {
        ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvPublisher = itemView.findViewById(R.id.tvPublisher);
        tvStartTime = itemView.findViewById(R.id.tvStartTime);
        rbReminderButton = itemView.findViewById(R.id.btnReminder);
    }

    /**
     * Callbacks go to two places: the base holder and, directly, the reminder button.
     */
    @Override
    public void setCallbacks(WidgetStreamCallbacks callbacks) {
        super.setCallbacks(callbacks);
        rbReminderButton.setCallback(callbacks);
    }

    public void bind(Model model) {
        // The thumbnail URL is requested for the view's layout width and height. These are pixel
        // sizes only when the layout fixes them; MATCH_PARENT and WRAP_CONTENT give negative
        // values.
        ViewGroup.LayoutParams layoutParams = ivThumbnail.getLayoutParams();
        ImageLoader.load(model.getThumbnailUrl(layoutParams.width, layoutParams.height))
                .centerCrop()
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_dark)))
                .into(ivThumbnail);
        tvStartTime.setText(model.getStartTime());
        tvTitle.setText(model.getTitle());
        // A null publisher clears any text left from a previous bind of this reused row.
        if(model.getPublisher() == null){
            tvPublisher.setText(null);

        }else{
            tvPublisher.setText(model.getPublisher());
        }

        // The reminder is shown and bound when a video exists, and hidden otherwise.
        if(model.getVideo() != null){
            rbReminderButton.bind(model.getVideo());
            rbReminderButton.setVisibility(View.VISIBLE);
        }else{
            rbReminderButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the row from a Program; the first video, if there is one, supplies the title,
     * publisher and reminder.
     */
    @Override
    public void bind(Program model){
        // ImageSelector chooses the banner image to fit the thumbnail view, and dark gray fills
        // the slot while it loads.
        ImageLoader.load(ImageSelector.findBestMatchUrl(ivThumbnail, model.getBanner()))
                .centerCrop()
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_dark)))
                .into(ivThumbnail);
        tvStartTime.setText(model.getStartTime());

        List<Video> videos = model.getVideos();
        // With no videos the row falls back to the program's own title, clears the publisher and
        // hides the reminder. For example, a program with videos [A, B] shows A's title and
        // publisher and sets a reminder on A.
        if(videos == null || videos.isEmpty()) {
            tvTitle.setText(model.getTitle());
            tvPublisher.setText(null);
            rbReminderButton.setVisibility(View.GONE);
        } else {
            Video video = videos.get(0);
            tvTitle.setText(video.getTitle());
            tvPublisher.setText(video.getPublisher());
            rbReminderButton.bind(video);
            rbReminderButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Data contract for bind(Model): getThumbnailUrl receives the thumbnail view's layout width
     * and height, and getVideo may return null to hide the reminder.
     */
    public interface Model extends VHModel {
        String getTitle();

        String getPublisher();

        String getStartTime();

        Video getVideo();

        String getThumbnailUrl(float width, float height);

    }
}
