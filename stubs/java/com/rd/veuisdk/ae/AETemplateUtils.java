// Stand-in for the video SDK's com.rd.veuisdk.ae.AETemplateUtils (outside code that can't be had), written from its callers.
package com.rd.veuisdk.ae;

import com.rd.vecore.VirtualVideo;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.veuisdk.ae.model.AETemplateInfo;
import com.rd.veuisdk.ae.model.AETextLayerInfo;
import com.rd.veuisdk.ae.model.BackgroundMedia;
import com.rd.veuisdk.ae.model.DefaultMedia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a template zip: it is unpacked into a folder beside it (the zip's path without ".zip"), whose config.json
 * names the AE data file ("data", default data.json) and what the template ships, paths relative to the folder:
 * "media" [{"path"}], "text" [{"name", "text", "ttf"}], "background" [{"path", "begin", "end"}], "music".
 */
public class AETemplateUtils {

    public static AETemplateInfo parseAE(String zipFile) throws IOException, JSONException {
        File dir = new File(zipFile.endsWith(".zip") ? zipFile.substring(0, zipFile.length() - 4) : zipFile + "_ae");
        unzip(new File(zipFile), dir);
        JSONObject config = new JSONObject(read(new File(dir, "config.json")));
        AETemplateInfo info = new AETemplateInfo();
        File data = new File(dir, config.optString("data", "data.json"));
        if (!data.isFile()) {
            throw new IOException("no AE data in " + zipFile);
        }
        info.setDataPath(data.getAbsolutePath());
        info.setZipFile(zipFile);
        JSONArray media = config.optJSONArray("media");
        for (int i = 0; media != null && i < media.length(); i++) {
            info.getDefaultMedia().add(new DefaultMedia(new File(dir, media.getJSONObject(i).getString("path")).getAbsolutePath()));
        }
        JSONArray text = config.optJSONArray("text");
        for (int i = 0; text != null && i < text.length(); i++) {
            JSONObject layer = text.getJSONObject(i);
            String ttf = layer.optString("ttf");
            info.getTextLayers().add(new AETextLayerInfo(layer.getString("name"), layer.optString("text"),
                    ttf.isEmpty() ? null : new File(dir, ttf).getAbsolutePath()));
        }
        JSONArray background = config.optJSONArray("background");
        for (int i = 0; background != null && i < background.length(); i++) {
            JSONObject bg = background.getJSONObject(i);
            info.getBackground().add(new BackgroundMedia(new File(dir, bg.getString("path")).getAbsolutePath(),
                    (float) bg.optDouble("begin", 0), (float) bg.optDouble("end", 0)));
        }
        String music = config.optString("music");
        if (!music.isEmpty() && !"null".equals(music)) {
            try {
                info.setMusic(VirtualVideo.createMusic(new File(dir, music).getAbsolutePath()));
            } catch (InvalidArgumentException e) {
                throw new IOException(e.getMessage(), e);
            }
        }
        return info;
    }

    private static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            boolean empty = true;
            while ((entry = in.getNextEntry()) != null) {
                empty = false;
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            if (empty) {
                throw new IOException("not a template zip: " + zip);
            }
        }
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            for (int n; off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0; ) {
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        }
    }
}
