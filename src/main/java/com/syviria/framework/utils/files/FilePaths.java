package com.syviria.framework.utils.files;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Where the app keeps its files for the user: a folder of its own on the external storage.
 */
public final class FilePaths {

    private static String appFolder = "";

    private FilePaths() {
    }

    /**
     * Sets the name of the app's folder on the external storage.
     */
    public static void setAppFolder(String folder) {
        appFolder = folder != null ? folder : "";
    }

    /**
     * @return the path of the sub folder inside the app's folder ("" for the app's folder),
     *         ending with a separator
     */
    public static String getFolderPath(String subFolder) {
        File folder = new File(Environment.getExternalStorageDirectory(), appFolder);
        if (subFolder != null && subFolder.length() > 0) {
            folder = new File(folder, subFolder);
        }
        return folder.getAbsolutePath() + File.separator;
    }

    /**
     * @return the path of the file in the app's folder
     */
    public static String getFilePath(String fileName) {
        return getFolderPath("") + fileName;
    }

    /**
     * @return the regulations file in the app's language: Polish, else English (Spanish too: the
     *         app copies no Spanish file)
     */
    public static String getRegulationsFileName(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale != null ? locale.getLanguage() : "";
        if ("pl".equalsIgnoreCase(language)) {
            return "regulationsPL.html";
        }
        return "regulationsENG.html";
    }
}
