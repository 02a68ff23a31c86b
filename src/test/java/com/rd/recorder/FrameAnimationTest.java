/*
 * Checks a frame animation loaded from a folder that holds params.json and one subfolder of
 * numbered PNG frames per item. Drawing uses real pixels through Robolectric's native graphics
 * mode. The tests write the folder, point setPath at it, and read back the frame count, the item
 * list of each frame and the drawn colours. They then switch to missing, empty or item-less
 * folders to see the loaded state reset. A last test covers the helpers that rotate a bitmap and
 * save it at a preset output size.
 */
package com.rd.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameAnimationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A bitmap filled with one colour, so any pixel shows which frame was drawn.
     */
    private static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void png(File file, int color) throws Exception {
        // Frames live under item-named subfolders, which may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(10, 10, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shorterItemsRepeatTheirFramesAndDrawPicksTheFrameByProgress() throws Exception {
        File dir = folder.newFolder("heart");
        Files.write(new File(dir, "params.json").toPath(), ("{\"frameDuration\":40,\"itemList\":["
                + "{\"name\":\"a\",\"frames\":2,\"anchor\":0,\"width\":195,\"height\":195},"
                + "{\"name\":\"b\",\"frames\":1,\"anchor\":0,\"width\":390,\"height\":390}]}")
                .getBytes(StandardCharsets.UTF_8));
        png(new File(dir, "a/a_0.png"), Color.RED);
        png(new File(dir, "a/a_1.png"), Color.GREEN);
        png(new File(dir, "b/b_0.png"), Color.BLUE);

        FrameAnimation animation = new FrameAnimation(RuntimeEnvironment.getApplication());
        animation.setPath(dir.getPath());
        assertTrue(animation.isLoaded());
        assertEquals(40.0, animation.getDuration(), 0);
        // The longer item, a, sets the count of 2.
        assertEquals(2, animation.frameCount);
        // b has only one frame, so frame 1 reuses b_0 as its second item.
        assertTrue(animation.frameItems.get(1).get(1).path.endsWith("heart/b/b_0.png"));

        // 3 frame durations in: frame 1 of 2; b covers the canvas and a sits centred on top.
        animation.addProgress(120);
        Bitmap out = bitmap(100, 100, Color.BLACK);
        assertTrue(animation.draw(new Canvas(out), 0, 100, 100, 100, 100, null, null, null, new RectF(0, 0, 100, 100)));
        // The centre shows a's green frame, drawn over b.
        assertEquals(Color.GREEN, out.getPixel(50, 50));
        // A corner lies outside a but inside b, which fills the canvas.
        assertEquals(Color.BLUE, out.getPixel(5, 5));

        animation.setPath(new File(folder.getRoot(), "missing").getPath());
        // A folder that does not exist leaves the animation unloaded.
        assertFalse(animation.isLoaded());
        File empty = folder.newFolder("empty");
        animation.setPath(empty.getPath());
        assertEquals(0.0, animation.getDuration(), 0);
        // A folder without params.json reports no duration and draws nothing.
        assertFalse(animation.draw(new Canvas(out), 0, 100, 100, 100, 100, null, null, null, new RectF()));
    }

    private File animation(String name, String params) throws Exception {
        File dir = folder.newFolder(name);
        Files.write(new File(dir, "params.json").toPath(), params.getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    @Test
    public void paramsWithoutItemsLoadNoFrames() throws Exception {
        File none = animation("none", "{\"frameDuration\":40,\"itemList\":[]}");
        File one = animation("one", "{\"frameDuration\":40,\"itemList\":[{\"name\":\"a\",\"frames\":1}]}");
        png(new File(one, "a/a_0.png"), Color.RED);
        FrameAnimation animation = new FrameAnimation(RuntimeEnvironment.getApplication());
        animation.setPath(none.getPath());
        assertEquals(0.0, animation.getDuration(), 0);

        animation.setPath(one.getPath());
        // Loading "one" first shows that switching to an item-less folder drops the frames left by
        // the earlier path.
        animation.setPath(none.getPath());
        Bitmap out = bitmap(10, 10, Color.BLACK);
        // Returns false, so nothing from "one" is drawn.
        assertFalse(animation.draw(new Canvas(out), 0, 10, 10, 10, 10, null, null, null, new RectF(0, 0, 10, 10)));
    }

    @Test
    public void itemWithoutFramesIsLeftOut() throws Exception {
        File dir = animation("spark", "{\"frameDuration\":40,\"itemList\":["
                + "{\"name\":\"a\",\"frames\":2},{\"name\":\"b\",\"frames\":0}]}");
        png(new File(dir, "a/a_0.png"), Color.RED);
        png(new File(dir, "a/a_1.png"), Color.GREEN);
        FrameAnimation animation = new FrameAnimation(RuntimeEnvironment.getApplication());
        animation.setPath(dir.getPath());
        // b declares zero frames, so only a's two frames are counted.
        assertEquals(2, animation.frameCount);
        // Frame 1 holds only a's frame and nothing for b.
        assertEquals(1, animation.frameItems.get(1).size());
    }

    @Test
    public void savedBitmapTakesThePresetSizeAndRotation() throws Exception {
        Bitmap source = bitmap(40, 20, Color.RED);
        // 450 degrees acts as a quarter turn, so 40x20 becomes 20 wide, and the source is recycled
        // once the rotated copy exists.
        Bitmap rotated = BitmapTransform.rotateIfNeeded(source, 450);
        assertEquals(20, rotated.getWidth());
        assertTrue(source.isRecycled());
        Bitmap same = bitmap(40, 20, Color.RED);
        // At 180 degrees the same bitmap object comes back.
        assertSame(same, BitmapTransform.rotateIfNeeded(same, 180));

        File file = new File(folder.getRoot(), "shot.jpg");
        // The JPEG read back below is 20 wide and 30 tall: the preset's 30x20 with its sides
        // swapped.
        BitmapTransform.saveBitmap(bitmap(40, 20, Color.RED), 90, file.getPath(), new RecorderConfig.OutputSize(30, 20, 90));
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(20, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }
}
