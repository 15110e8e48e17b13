package com.brivovan.live.common.config.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's language: the device's language, applied to each context's resources and re-read
 * when the configuration changes.
 */
public class LanguageHelper {

    /** Languages whose words for "him"/"her" differ, so texts about a user pick one by sex. */
    private static final List<String> GENDERED = Arrays.asList("ar", "es", "fr", "pt", "it", "ru", "de", "hi");
    /** Languages whose labels run long and get a smaller text size. */
    private static final List<String> LONG_TEXT = Arrays.asList("ru", "de", "es", "fr", "pt", "id", "vi", "tr");

    private static final LanguageHelper instance = new LanguageHelper();
    private Locale locale = Locale.getDefault();

    public static LanguageHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.locale = systemLocale();
    }

    private static Locale systemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** Sets the app language on the context's resources. */
    public void applyLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public void onConfigurationChanged() {
        locale = systemLocale();
    }

    public String getLanguage() {
        return locale.getLanguage();
    }

    public String getCountry() {
        return locale.getCountry();
    }

    public String getSystemLanguage() {
        return systemLocale().getLanguage();
    }

    public boolean isChinese() {
        return "zh".equals(getLanguage());
    }

    public boolean isGenderAware() {
        return GENDERED.contains(getLanguage());
    }

    public boolean needsSmallText() {
        return LONG_TEXT.contains(getLanguage());
    }
}
