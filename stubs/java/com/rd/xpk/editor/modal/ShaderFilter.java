package com.rd.xpk.editor.modal;

import android.renderscript.Matrix4f;

import com.rd.vecore.customFilter.TextureResource;
import com.rd.vecore.customFilter.UniformValue;

/**
 * Stand-in for the video SDK's shader filter interface (outside code that can't be had); the
 * project's ShaderEffectModel implements it.
 */
public interface ShaderFilter extends CustomFilter {
    float[] getAttribute(String name);

    float[] getFloatArrayUniform(String name);

    String getFragmentShader();

    int getIntegerUniform(String name);

    Matrix4f getMat4Uniform(String name);

    String getName();

    String[] getTextureNames();

    TextureResource[] getTextureResources();

    UniformValue[] getUniformValues(String name);

    boolean getUniformValuesRepeat(String name);

    String getVertexShader();

    ShaderFilter setAttribute(String name, float[] value);

    ShaderFilter setFragmentShader(String fs);

    ShaderFilter setName(String name);

    ShaderFilter setTextureNames(String[] textureNames);

    ShaderFilter setTextureResources(TextureResource[] resources);

    ShaderFilter setUniform(String name, float[] value);

    ShaderFilter setVertexShader(String vs);

    ShaderFilter setUniform(String name, Matrix4f value);

    ShaderFilter setUniform(String name, int value);

    ShaderFilter setUniform(String name, UniformValue[] value);

    ShaderFilter setUniform(String name, UniformValue[] value, boolean repeat);
}
