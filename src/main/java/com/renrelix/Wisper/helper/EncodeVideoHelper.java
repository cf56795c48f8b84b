/*
 * Builds and runs an FFmpeg command that re-encodes a recorded video into the app's video folder
 * for upload. Its inputs come from a string preference keyed by the media name, which holds
 * tilde-separated paths and settings. If the overlay image exists, it is drawn over the video
 * after an optional color filter, and rotation metadata is written. Otherwise the video is only
 * re-encoded with audio copied. Results reach the VideoEncodeCompletionListener later through
 * FFmpeg's response handler.
 */
package com.renrelix.Wisper.helper;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.VideoEncodeCompletionListener;

import java.io.File;

public class EncodeVideoHelper {

    /**
     * Serves both as the base of the output file name and as the key of the preference holding the
     * encode settings.
     */
    String Media_name;
    VideoEncodeCompletionListener responseHandler;

    public EncodeVideoHelper(String media_name, VideoEncodeCompletionListener responseHandler) {
        this.Media_name = media_name;
        this.responseHandler = responseHandler;
    }

    public void EncodeFileForUpload(final Context context) {
        try {
            String[] commands = null;

            // The old output is deleted first because the overlay commands lack -y. Without this
            // step an existing file would not be silently replaced, unlike in the no-overlay
            // command.
            File output_file = new File(AppGlobal.getWisperAppVedioDirectory(), Media_name + AppConstants.FileExtension.VIDEO.extension);
            if (output_file.exists()) {
                output_file.delete();
            }

            // The value is split on ~. Part 0 is the overlay image path, part 1 the source video,
            // part 2 a rotation flag and part 3 the filter index. Parts 2 and 3 are read only when
            // the overlay file exists.
            final String[] str_paths = AppGlobal.getStringPreference(context, this.Media_name).split("~");

            final File overlay = new File(str_paths[0]);

            if (overlay.exists()) {
                // The rotation is 270 when the flag equals 1 (case ignored) and 90 otherwise. For
                // example, a value split as path~video~1~0 gives rotate=270 with no color filter.
                int degree = 90;
                if (str_paths[2].equalsIgnoreCase("1")) {
                    degree = 270;
                }

                int filterIndex = Integer.valueOf(str_paths[3]);
                switch (filterIndex) {
                    // Places the overlay at the top-left corner, offset 0:0. There is no -map, so
                    // FFmpeg picks its default output streams.
                    case 0: {

                        // no editing
                        commands = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex", "[0:v][1:v]overlay=0:0", "-preset", "ultrafast", "-codec:a", "copy", "-metadata:s:v:0", "rotate=" + degree, output_file.getAbsolutePath()};
                        break;
                    }
                    // From here on, each filter case passes the first input's video through
                    // colorchannelmixer into the label ckout. It then lays the overlay image on
                    // top and maps only the resulting [out] stream.
                    case 1: {
                        // sepia
                        commands = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex", "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131[ckout];[ckout][1:v]overlay[out]", "-map", "[out]", "-preset", "ultrafast", "-codec:a", "copy", "-metadata:s:v:0", "rotate=" + degree, output_file.getAbsolutePath()};
                        break;
                    }
                    case 2: {
                        // old
                        commands = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex", "colorchannelmixer=.3:.4:.3:0:.3:.4:.3:0:.3:.4:.3[ckout];[ckout][1:v]overlay[out]", "-map", "[out]", "-preset", "ultrafast", "-codec:a", "copy", "-metadata:s:v:0", "rotate=" + degree, output_file.getAbsolutePath()};
                        break;
                    }
                    case 3: {
                        //lux
                        commands = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex", "colorchannelmixer=.56667:.43333:1:0:.55833:.44167:1:0:.24167:.75833:.1[ckout];[ckout][1:v]overlay[out]", "-map", "[out]", "-preset", "ultrafast", "-codec:a", "copy", "-metadata:s:v:0", "rotate=" + degree, output_file.getAbsolutePath()};
                        break;
                    }
                    case 4: {

                        //High Contrast
                        commands = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex", "colorchannelmixer=1:1:0:0:1:0:1:0:0:1:1[ckout];[ckout][1:v]overlay[out]", "-map", "[out]", "-preset", "ultrafast", "-codec:a", "copy", "-metadata:s:v:0", "rotate=" + degree, output_file.getAbsolutePath()};
                        break;
                    }
                    case 5: {
                        //green tint

                        commands = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex", "colorchannelmixer=0.9:0:0:0:0:1:0:0:0:0:-0.9[ckout];[ckout][1:v]overlay[out]", "-map", "[out]", "-preset", "ultrafast", "-codec:a", "copy", "-metadata:s:v:0", "rotate=" + degree, output_file.getAbsolutePath()};
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // NO Overlay .
                commands = new String[]{"-y", "-i", str_paths[1], "-preset", "ultrafast", "-codec:a", "copy", output_file.getAbsolutePath()};
            }

            // The callbacks below run after execute returns, not during this method.
            FFmpeg ffmpeg = FFmpeg.getInstance(context);
            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(String message) {

                }

                @Override
                public void onFailure(String message) {
                    responseHandler.onFailed();
                }

                @Override
                public void onSuccess(String message) {

                    // The settings preference is removed only on success, so after a failure the
                    // same media name can be encoded again.
                    AppGlobal.removePreference(context, EncodeVideoHelper.this.Media_name);
                    // The listener receives the source video and the overlay files, not the
                    // encoded output. The output sits under the media name in the video folder.
                    responseHandler.onComplete(new File(str_paths[1]), overlay);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Only an already-running FFmpeg command is caught here and reported as a failure.
            // Other exceptions escape to the caller, such as a non-numeric filter index or too few
            // parts in the stored value.
            e.printStackTrace();
            responseHandler.onFailed();
        }
    }
}
