/*
 * Checks how a media object reads an image or video file made by TestMedia, and how timeline and
 * trim ranges set its duration. It also checks that effects, filters, angle and ranges survive
 * parcelling and cloning. TestMedia.video takes width, height, rotation, length in milliseconds
 * and an audio flag, as the video test's assertions show.
 */
package com.rd.vecore.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;
import android.os.Parcel;

import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.xpk.editor.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaObjectTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void describesAnImageFile() throws Exception {
        MediaObject image = new MediaObject(context, TestMedia.png(dir.getRoot(), "photo.png", 40, 30));
        assertEquals(MediaType.MEDIA_IMAGE_TYPE, image.getMediaType());
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());
        assertTrue("a png blends", image.isBlendEnabled());
        // An image takes the length of its place on the timeline.
        image.setTimelineRange(1, 4);
        assertEquals(3, image.getDuration(), 0);
        // Timeline 1 to 4 gives 4 − 1 = 3 seconds, and the trim end follows that length.
        assertEquals(3, image.getTrimEnd(), 0);
    }

    @Test
    public void describesAVideoFile() throws Exception {
        String path = TestMedia.video(dir.getRoot() + "/clip.mp4", 1920, 1080, 90, 8000, true);
        MediaObject video = new MediaObject(context, path);
        assertEquals(MediaType.MEDIA_VIDEO_TYPE, video.getMediaType());
        // 8000 ms is read as 8 seconds.
        assertEquals(8, video.getIntrinsicDuration(), 0);
        assertTrue(video.isHasAudio());
        // The 90 degree rotation swaps 1920x1080, so the width is 1080.
        assertEquals(1080, video.getWidth());
        // 1080 / 1920 = 0.5625, reported as 0.56.
        assertEquals(0.56f, video.getDisAspectRatio(0), 0);
        // A video keeps its length: the trim end follows the timeline, capped at the clip.
        video.setTimeRange(2, 8).setSpeed(2);
        video.setTimelineRange(0, 10);
        assertEquals(8, video.getTrimEnd(), 0);
        // Trimmed from 2 to 8 at speed 2, the clip lasts (8 − 2) / 2 = 3 seconds, and the
        // 10-second timeline does not stretch it.
        assertEquals(3, video.getDuration(), 0);
    }

    @Test(expected = InvalidArgumentException.class)
    public void refusesAFileThatIsNeitherImageNorVideo() throws Exception {
        // A text file is neither an image nor a video, so the constructor throws.
        new MediaObject(context, dir.newFile("notes.txt").getAbsolutePath());
    }

    @Test
    public void effectsAndFiltersSurviveAParcelRoundTripAndClone() throws Exception {
        MediaObject media = new MediaObject(context, TestMedia.png(dir.getRoot(), "photo.png", 40, 30));
        media.setEffectInfos(new ArrayList<>(Arrays.asList(new EffectInfo(7, 0, 1.5f), new EffectInfo(9, 2, 3))));
        media.changeFilter(5, 0.5f);
        media.setShowRectF(new RectF(0, 0, 0.5f, 1)).setAngle(-90);
        media.setTimelineRange(0, 2.5f);

        Parcel parcel = Parcel.obtain();
        media.writeToParcel(parcel, 0);
        // Rewound so the copy is read from the start of what was written.
        parcel.setDataPosition(0);
        MediaObject copy = MediaObject.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(2, copy.getEffectInfos().size());
        assertEquals(9, copy.getEffectInfos().get(1).getFilterId());
        assertEquals(5, copy.getFilterList().get(0).getId());
        // The angle -90 is stored as its positive equivalent, 270.
        assertEquals(270, copy.getAngle());
        assertEquals(new RectF(0, 0, 0.5f, 1), copy.getShowRectF());
        assertEquals(2.5f, copy.getTimelineTo(), 0);
        assertEquals(media.getMediaPath(), copy.getMediaPath());

        MediaObject clone = media.clone();
        assertNotSame(media, clone);
        assertEquals(2, clone.getEffectInfos().size());
        clone.setEffectInfos(new ArrayList<EffectInfo>());
        // Replacing the clone's list leaves the source's two effects in place, so the two do not
        // share a list.
        assertEquals(2, media.getEffectInfos().size());
        assertFalse(clone.getEffectInfos().size() == 2);
    }

    @Test
    public void filterListFromTheGetterCanBePassedBack() throws Exception {
        MediaObject media = new MediaObject(context, TestMedia.png(dir.getRoot(), "photo.png", 40, 30));
        media.changeFilter(5);
        List<VisualFilterConfig> filters = media.getFilterList();
        filters.add(new VisualFilterConfig(6));
        // The list returned by the getter, with one filter added, is passed straight back, and
        // both entries are kept.
        media.changeFilterList(filters);
        assertEquals(2, media.getFilterList().size());
        assertEquals(6, media.getFilterList().get(1).getId());
    }
}
