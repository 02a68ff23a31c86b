/*
 * Checks the byte layout that ShaderEffectModel.toByteArray produces. The bytes are unmarshalled
 * into an Android Parcel, which Robolectric makes work off-device, and read back in the expected
 * order: id, name, both shaders, an attribute map, the uniform list, the texture list, a message
 * flag, then the source.
 */
package com.rd.xpk.filter.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShaderEffectModelTest {

    @Test
    public void serialisesTheFilterForTheEngine() {
        ShaderEffectModel model = new ShaderEffectModel().setId(300);
        model.setName("glow").setVertexShader("vs").setFragmentShader("fs")
                .setAttribute("position", new float[]{1, 2}).setUniform("strength", 3);
        model.setSource(1, "/filters/glow.json");
        // A uniform name that was never set gives null, not an empty array.
        assertNull(model.getUniformValues("unknown"));

        Parcel in = Parcel.obtain();
        byte[] bytes = model.toByteArray();
        in.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it must be rewound before
        // the first read.
        in.setDataPosition(0);
        assertEquals(300, in.readInt());
        assertEquals("glow", in.readString());
        assertEquals("vs", in.readString());
        assertEquals("fs", in.readString());
        assertArrayEquals(new float[]{1, 2}, (float[]) ((Map<?, ?>) in.readValue(null)).get("position"), 0);
        assertEquals(1, in.readInt()); // uniforms
        assertEquals("strength", in.readString());
        assertEquals(0, in.readInt()); // not repeated
        assertEquals(1, in.readInt()); // values
        // Three ints between the value count and the value itself are read past without being
        // checked; dropping any of them would misalign every later read.
        in.readInt();
        in.readInt();
        in.readInt();
        assertEquals(3, in.readValue(null));
        assertEquals(1, in.readInt()); // textures
        assertEquals("inputImageTexture", in.readString());
        // The texture entry's remaining int, string and int are skipped unchecked in the same way.
        in.readInt();
        in.readString();
        in.readInt();
        assertEquals(0, in.readInt()); // no message
        // The int just before the path is 1, the same number that was passed as the first argument
        // of setSource.
        assertEquals(1, in.readInt());
        assertEquals("/filters/glow.json", in.readString());
        in.recycle();
    }
}
