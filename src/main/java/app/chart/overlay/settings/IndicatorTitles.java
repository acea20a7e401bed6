package app.chart.overlay.settings;

import java.util.HashMap;

import app.chart.core.ConfigManager;
import app.chart.data.IndicatorRegistry;

/** The display title of an indicator key: its "TitleText" in the configuration, else the key. */
final class IndicatorTitles {
    private IndicatorTitles() {
    }

    static String titleOf(String key) {
        int type = IndicatorRegistry.getInstance().getType(key);
        String group = type == 1 ? "IndicatorOverray" : type == 2 ? "IndicatorSub" : "IndicatorMain";
        HashMap<String, Object> settings = ConfigManager.getInstance().getSettings();
        Object t = ConfigManager.getInstance().getValue(settings, new String[] { group, key, "TitleText" });
        return t == null ? key : String.valueOf(t);
    }
}
