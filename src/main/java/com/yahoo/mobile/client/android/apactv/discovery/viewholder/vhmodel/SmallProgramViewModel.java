/*
 * Exposes a TV program to the small program card. The title and start time come straight from the
 * program, while the publisher and video come from the program's first video when there is one.
 * The thumbnail URL is cached per requested size, and clicks are not handled.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel;

import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.SmallProgramViewHolder;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Program;

import java.util.List;

public class SmallProgramViewModel implements SmallProgramViewHolder.Model {
    private ImageSelector imageSelector;
    private Program program;

    public SmallProgramViewModel(Program program){
        this.program = program;
    }

    @Override
    public String getPublisher() {
        // Returns null when the list is null or empty or its first entry is null. Only the first
        // video's publisher is used, however many videos the list holds.
        if(program.getVideos() != null && !program.getVideos().isEmpty() && program.getVideos().get(0) != null){
            return program.getVideos().get(0).getPublisher();
        }
        return null;
    }

    @Override
    public String getStartTime() {
        return program.getStartTime();
    }

    @Override
    public String getThumbnailUrl(float thumbnailWidth, float thumbnailHeight) {
        // The selector for the program banner is rebuilt only when the requested size differs from
        // the cached one.
        if(!ImageSelector.hasSameSize(imageSelector, thumbnailWidth, thumbnailHeight)) {
            imageSelector = new ImageSelector(thumbnailWidth, thumbnailHeight, program.getBanner());
        }
        return imageSelector.getUrl();
    }

    @Override
    public String getTitle() {
        return program.getTitle();
    }

    @Override
    public Video getVideo(){
        List<Video> videos = program.getVideos();
        // Unlike getPublisher, this returns a null first element as it is rather than checking it.
        if (videos != null && videos.size() > 0) {
            return videos.get(0);
        }
        return null;
    }

    @Override
    public void onClicked() {

    }

    @Override
    public void setCallBack(ClickCallBack cb) {

    }
}
