/*
 * Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan:autosize is not served here): only the
 * call the SDK makes. It sets the density so that the design width in dp (the app's meta-data
 * "design_width_in_dp", 360 when absent) fills the screen width.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.MetaDataUtils;

public final class AutoSizeCompat {

    private static final int DEFAULT_DESIGN_WIDTH_DP = 360;

    private AutoSizeCompat() {
    }

    private static int designWidthInDp() {
        try {
            return Integer.parseInt(MetaDataUtils.getMetaDataInApp("design_width_in_dp"));
        } catch (RuntimeException e) {
            return DEFAULT_DESIGN_WIDTH_DP;
        }
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = (float) metrics.widthPixels / designWidthInDp();
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
