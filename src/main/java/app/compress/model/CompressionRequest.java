package app.compress.model;

import app.compress.Settings;

import java.io.Serializable;

/**
 * The settings of one compression run, sent to ProcessService and CompressActivity as
 * "EXTRA_COMPRESSION_SETTINGS". Defaults are those of Settings.
 */
public class CompressionRequest implements Serializable {

    public Settings.OutputFormat outputFormat = Settings.OutputFormat.ORIGINAL;
    public Settings.ResizeMode resizeMode = Settings.ResizeMode.ORIGINAL;
    public Settings.OptimizeMode optimizeMode = Settings.OptimizeMode.QUALITY;
    /**
     * Keep the aspect ratio when resizing to pixels.
     */
    public boolean maintainAspectRatio = true;
    public int maxWidth = 1920, maxHeight = 1080;
    public int percentage = 75;
    public int quality = 75;
    /**
     * Largest output size in KB for the SIZE mode.
     */
    public int sizeLimit = 1000;
}
