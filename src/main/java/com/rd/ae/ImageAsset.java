/*
 * Holds one image asset's width, height, id, file name and directory name in final fields set once
 * in the constructor, with getters and a toString for debugging.
 */
package com.rd.ae;

/**
 * image对象
 */
public class ImageAsset {
    public final int width;
    public final int height;
    public final String id;
    public final String fileName;
    public final String dirName;

    public ImageAsset(int width, int height, String id, String fileName, String dirName) {
        this.width = width;
        this.height = height;
        this.id = id;
        this.fileName = fileName;
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }

    public int getWidth() {
        return width;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Prints all five fields under the label LottieImageAsset, quoting the string fields.
        return "LottieImageAsset{" +
                "width=" + width +
                ", height=" + height +
                ", id='" + id + '\'' +
                ", fileName='" + fileName + '\'' +
                ", dirName='" + dirName + '\'' +
                '}';
    }
}
