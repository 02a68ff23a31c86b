/*
 * Holds a shader filter's vertex and fragment sources, named float attributes, uniforms and
 * texture bindings, and flattens them into bytes through a pooled EditorParcel. The setters fill
 * the public fields and maps, and the ShaderFilter getters read the same fields back. toByteArray
 * hands uniforms and textures to two private writers, so a reader must consume the bytes in
 * exactly that sequence. Every typed setUniform overload funnels into the three-argument form,
 * which wraps the values in a UniformEntry carrying the repeat flag.
 */
package com.rd.xpk.filter.model;

import android.renderscript.Matrix4f;

import com.rd.vecore.customFilter.TextureResource;
import com.rd.vecore.customFilter.UniformValue;
import com.rd.xpk.editor.modal.ShaderFilter;
import com.rd.xpk.editor.utils.EditorParcel;

import java.util.HashMap;
import java.util.Map;

/**
 * A shader filter description whose fields toByteArray writes in one fixed order; setters return this
 * so calls can be chained.
 */
public class ShaderEffectModel implements ShaderFilter {
    /**
     * Stays -1 until setId is called, and is written first by toByteArray.
     */
    public int id = -1;
    public String vertexShader;
    public String fragmentShader;
    public String name;
    /**
     * Written whole with writeValue rather than entry by entry, unlike uniforms.
     */
    public Map<String, float[]> attributes = new HashMap<>();
    /**
     * Keyed by uniform name; setUniform never stores a null or empty value array, and a repeated
     * name replaces the earlier entry.
     */
    public Map<String, UniformEntry> uniforms = new HashMap<>();
    /**
     * Starts as a single default texture; setTextureNames and setTextureResources replace the
     * whole array and may leave it null.
     */
    public TextureResource[] textureResources = new TextureResource[]{new TextureResource("inputImageTexture")};

    // The message is only serialized when the code is non-zero
    public int messageCode = 0;
    public String message;

    // Where the filter comes from: 0 = the shaders set here, 1 = the template file at sourcePath
    public int sourceType = 0;
    public String sourcePath;

    /**
     * Writes a count and then four fields per resource: name, type, path and warp-mode ordinal, so
     * two textures give 2 followed by eight values. A null or empty array is written as the count
     * -1. Warp mode is stored by ordinal, so reordering that enum changes how stored bytes read
     * back.
     */
    private void writeTextureResources(EditorParcel dest) {
        if (textureResources != null && textureResources.length > 0) {
            dest.writeInt(textureResources.length);
            for (TextureResource o : textureResources) {
                dest.writeString(o.getTextureName());
                dest.writeInt(o.getResourceType());
                dest.writeString(o.getResourcePath());
                dest.writeInt(o.getWarpMode().ordinal());
            }
        } else {
            dest.writeInt(-1);
        }
    }

    /**
     * Writes id, name, both shaders, attributes, uniforms, textures, message code, the optional
     * message, then source type and path. The parcel is marshalled inside the try and recycled in
     * finally, so it goes back to the pool even when a write throws.
     */
    public byte[] toByteArray() {
        EditorParcel dest = EditorParcel.obtain();
        try {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(vertexShader);
            dest.writeString(fragmentShader);
            dest.writeValue(attributes);
            writeUniforms(dest);
            writeTextureResources(dest);
            dest.writeInt(messageCode);
            // A reader has to read the code first to know whether a string follows it.
            if (messageCode != 0) {
                dest.writeString(message);
            }
            dest.writeInt(sourceType);
            dest.writeString(sourcePath);
            return dest.marshall();
        } finally {
            dest.recycle();
        }
    }

    @Override
    public float[] getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * Only the first UniformValue of the stored array is used; null is returned for an unknown
     * name.
     */
    @Override
    public float[] getFloatArrayUniform(String name) {
        UniformValue[] list = getUniformValues(name);
        if (list != null && list.length > 0) {
            return list[0].getFloatArrayValue();
        }
        return null;
    }

    @Override
    public String getFragmentShader() {
        return fragmentShader;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Returns 0 for an unknown name, which cannot be told apart from a stored 0.
     */
    @Override
    public int getIntegerUniform(String name) {
        UniformValue[] values = getUniformValues(name);

        if (values != null && values.length > 0) {
            return values[0].getIntegerValue();
        }
        return 0;
    }

    @Override
    public Matrix4f getMat4Uniform(String name) {
        UniformValue[] values = getUniformValues(name);
        if (values != null && values.length > 0) {
            return values[0].getMat4Value();
        }

        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns null rather than an empty array when there are no textures.
     */
    @Override
    public String[] getTextureNames() {
        if (textureResources != null && textureResources.length > 0) {
            String[] s = new String[textureResources.length];
            int i = 0;
            for (TextureResource o : textureResources) {
                s[i++] = o.getTextureName();
            }
            return s;
        }
        return null;
    }

    @Override
    public TextureResource[] getTextureResources() {
        return textureResources;
    }

    /**
     * Returns the entry's own array, so changing its elements changes what toByteArray later
     * writes.
     */
    @Override
    public UniformValue[] getUniformValues(String name) {
        if (uniforms.containsKey(name)) {

            UniformEntry uniformEntry = uniforms.get(name);
            return uniformEntry.values;
        }
        return null;
    }

    /**
     * An unknown name reads as false, the same as repeat off.
     */
    @Override
    public boolean getUniformValuesRepeat(String name) {
        UniformEntry uniformEntry = uniforms.get(name);
        return uniformEntry != null && uniformEntry.repeat;
    }

    @Override
    public String getVertexShader() {
        return vertexShader;
    }

    @Override
    public ShaderFilter setAttribute(String name, float[] value) {
        attributes.put(name, value);
        return this;
    }

    @Override
    public ShaderFilter setFragmentShader(String fs) {
        fragmentShader = fs;
        return this;
    }

    public ShaderEffectModel setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public ShaderFilter setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Each name becomes a TextureResource built from the name alone; a null or empty array clears
     * textures to null, which serializes as -1.
     */
    @Override
    public ShaderFilter setTextureNames(String[] textureNames) {

        if (textureNames != null && textureNames.length > 0) {
            textureResources = new TextureResource[textureNames.length];
            int i = 0;
            for (String o : textureNames) {
                textureResources[i++] = new TextureResource(o);
            }
        } else {
            textureResources = null;
        }
        return this;
    }

    @Override
    public ShaderFilter setTextureResources(TextureResource[] resources) {
        textureResources = resources;
        return this;
    }

    @Override
    public ShaderFilter setUniform(String name, float[] value) {
        return setUniform(name, new UniformValue[]{new UniformValue(value)});
    }

    @Override
    public ShaderFilter setVertexShader(String vs) {
        this.vertexShader = vs;
        return this;
    }

    @Override
    public ShaderFilter setUniform(String name, Matrix4f value) {
        // The matrix is flattened with getArray and stored like a float-array uniform.
        return setUniform(name, new UniformValue[]{new UniformValue(value.getArray())});
    }

    @Override
    public ShaderFilter setUniform(String name, int value) {
        return setUniform(name, new UniformValue[]{new UniformValue(value)});
    }

    /**
     * Stores the values with repeat off.
     */
    @Override
    public ShaderFilter setUniform(String name, UniformValue[] value) {

        return setUniform(name, value, false);
    }

    /**
     * A null or empty array is ignored silently, leaving any earlier entry under that name in
     * place.
     */
    @Override
    public ShaderFilter setUniform(String name, UniformValue[] value, boolean repeat) {
        if (value != null && value.length > 0) {
            uniforms.put(name, new UniformEntry(repeat, value));
        }

        return this;
    }

    /**
     * For each entry it writes the name, the repeat flag, a value count and, per value, timeline
     * start, timeline end, interpolation ordinal and the value itself. Entries come out in HashMap
     * iteration order, not in the order they were set.
     */
    private void writeUniforms(EditorParcel dest) {
        dest.writeInt(uniforms.size());
        for (Map.Entry<String, UniformEntry> e : uniforms.entrySet()) {
            dest.writeString(e.getKey());
            UniformEntry uniformEntry = e.getValue();
            UniformValue[] list = uniformEntry.values;

            dest.writeBoolean(uniformEntry.repeat);
            if (list != null && list.length > 0) {
                dest.writeInt(list.length);
                for (UniformValue uv : list) {
                    // A null element is written as UniformValue(0), so the record keeps its four
                    // fields and matches the count already written.
                    if (uv == null) {
                        uv = new UniformValue(0);
                    }
                    dest.writeInt(uv.getTimelineFrom());
                    dest.writeInt(uv.getTimelineTo());
                    dest.writeInt(uv.getInterpolation().ordinal());
                    dest.writeValue(uv.getValue());
                }
            } else {
                // -1 marks a missing or empty list; setUniform never stores one, so only a direct
                // write to the public map reaches here.
                dest.writeInt(-1);
            }
        }
    }

    /**
     * Sets the type and path together; both are the last values toByteArray writes.
     */
    public ShaderEffectModel setSource(int type, String path) {
        sourceType = type;
        sourcePath = path;
        return this;
    }

    /**
     * The message is only written by toByteArray when code is non-zero.
     */
    public void setMessage(int code, String msg) {
        messageCode = code;
        message = msg;
    }

    /**
     * Non-static, so each entry keeps a reference to its owning model; both fields are final once
     * built.
     */
    public class UniformEntry {
        public final boolean repeat;
        public final UniformValue[] values;

        public UniformEntry(boolean repeat, UniformValue[] values) {
            this.repeat = repeat;
            this.values = values;
        }
    }
}
