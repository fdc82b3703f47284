package app.compress;

/**
 * Process-wide compression options held in static fields; every reader sees the latest value.
 */
public class Settings {

    public enum OutputFormat {
        ORIGINAL, JPG, PNG, WEBP
    }

    public enum ResizeMode {
        ORIGINAL, PIXEL, PERCENTAGE
    }

    public enum OptimizeMode {
        QUALITY, SIZE
    }

    public static OutputFormat outputFormat = OutputFormat.ORIGINAL;
    public static ResizeMode resizeMode = ResizeMode.ORIGINAL;
    public static OptimizeMode optimizeMode = OptimizeMode.QUALITY;

    public static boolean maintainAspectRatio = true;
    /**
     * Bounds used when resizing, in pixels; defaults are 1920 x 1080.
     */
    public static int maxWidth = 1920;
    public static int maxHeight = 1080;
    /**
     * Resize percentage and encoder quality, on a 0 to 100 scale; the size limit is in KB.
     */
    public static int percentage = 75;
    public static int quality = 75;

    public static int sizeLimit = 1000;

}
