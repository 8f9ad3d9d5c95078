package com.syviria.mobikid.model.controlls;

/**
 * Font families shipped in assets/fonts, each in a regular, a bold and an italic file.
 */
public enum FontFamily {
    ROBOTO("Roboto"),
    RAJDHANI("Rajdhani");

    private final String name;

    FontFamily(String name) {
        this.name = name;
    }

    /**
     * @param style android:textStyle value: 1 bold, 2 italic, any other value regular
     */
    public String getAssetPath(int style) {
        return "fonts/" + name + (style == 1 ? "-Bold.ttf" : style == 2 ? "-Italic.ttf" : "-Regular.ttf");
    }
}
