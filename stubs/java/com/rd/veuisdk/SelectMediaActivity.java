package com.rd.veuisdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.MediaObject;
import com.rd.veuisdk.manager.UIConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the video SDK's media picker (SdkEntry.openAlbum / selectMedia,
 * SelectMediaActivity.onAEMedia). It hands on to the platform picker (ACTION_GET_CONTENT), copies
 * what is chosen to local files when the picker gives no file path, and returns the paths as
 * "album_result" (and, for an AE template, as MediaObjects in "extra_media_list").
 */
public class SelectMediaActivity extends Activity {
    public static final String ALBUM_RESULT = "album_result";
    public static final String EXTRA_FORMAT = "album_format";
    /** Most media to take; 0 for no limit. */
    public static final String EXTRA_LIMIT = "album_limit";
    /** Set by onAEMedia: the media are also returned as MediaObjects in "extra_media_list". */
    public static final String EXTRA_AE_MEDIA = "album_ae_media";
    public static final String EXTRA_MEDIA_LIST = "extra_media_list";
    /** Set by selectMedia: the chosen media go on to the editor. */
    public static final String EXTRA_THEN_EDIT = "album_then_edit";
    private static final int REQUEST_PICK = 1;

    static Intent albumIntent(Context context, int formatType, int limit) {
        return new Intent(context, SelectMediaActivity.class).putExtra(EXTRA_FORMAT, formatType)
                .putExtra(EXTRA_LIMIT, limit);
    }

    /** Picks the pictures and videos an AE template takes. The stand-in album has no camera. */
    public static void onAEMedia(Context context, int pictureCount, int videoCount, int requestCode, boolean showCamera) {
        int format = videoCount == 0 ? UIConfiguration.ALBUM_SUPPORT_IMAGE_ONLY
                : pictureCount == 0 ? UIConfiguration.ALBUM_SUPPORT_VIDEO_ONLY : UIConfiguration.ALBUM_SUPPORT_ALL;
        SdkEntry.start(context, albumIntent(context, format, pictureCount + videoCount)
                .putExtra(EXTRA_AE_MEDIA, true), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        int format = getIntent().getIntExtra(EXTRA_FORMAT, UIConfiguration.ALBUM_SUPPORT_ALL);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_LIMIT, 0) != 1);
        if (format == UIConfiguration.ALBUM_SUPPORT_VIDEO_ONLY) {
            pick.setType("video/*");
        } else if (format == UIConfiguration.ALBUM_SUPPORT_IMAGE_ONLY) {
            pick.setType("image/*");
        } else {
            pick.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int limit = getIntent().getIntExtra(EXTRA_LIMIT, 0);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null && (limit <= 0 || paths.size() < limit)) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent().putStringArrayListExtra(ALBUM_RESULT, paths);
            if (getIntent().getBooleanExtra(EXTRA_AE_MEDIA, false)) {
                ArrayList<MediaObject> medias = new ArrayList<>();
                for (String path : paths) {
                    try {
                        medias.add(new MediaObject(this, path));
                    } catch (InvalidArgumentException e) {
                        // neither image nor video: the template gets the others
                    }
                }
                result.putParcelableArrayListExtra(EXTRA_MEDIA_LIST, medias);
            }
            setResult(RESULT_OK, result);
            if (getIntent().getBooleanExtra(EXTRA_THEN_EDIT, false)) {
                try {
                    SdkEntry.editMedia(this, paths, -1);
                } catch (InvalidArgumentException e) {
                    setResult(RESULT_CANCELED);
                }
            }
        }
        finish();
    }

    /** A file Uri gives its path; other content is copied into the app's "album" folder. */
    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = getExternalFilesDir("album");
        if (dir == null) {
            dir = new File(getFilesDir(), "album");
        }
        dir.mkdirs();
        File file = new File(dir, displayName(uri));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0).replace('/', '_');
            }
        } catch (RuntimeException ignored) {
        }
        return String.valueOf(uri.getLastPathSegment()).replace('/', '_');
    }
}
