package com.syviria.mobikidbrowser.model.util;

import java.util.HashMap;
import java.util.Locale;

/**
 * File categories by extension. findRef gives the category of a file path, and the is* checks
 * test a category id.
 */
public final class FileTypes {
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;
    private static final int AUDIO = 3;
    private static final int PRESENTATION = 4;
    private static final int DOCUMENT = 5;

    private static final HashMap<String, ItemRef> REFS = new HashMap<String, ItemRef>();

    static {
        add(IMAGE, "image", "jpg", "jpeg", "png", "gif", "bmp", "webp");
        add(VIDEO, "video", "mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov");
        add(AUDIO, "audio", "mp3", "m4a", "aac", "ogg", "oga", "wav", "flac", "mid");
        add(PRESENTATION, "presentation", "ppt", "pptx", "pps", "ppsx", "odp");
        add(DOCUMENT, "document", "txt", "pdf", "doc", "docx", "odt", "rtf", "xls", "xlsx", "ods", "csv", "htm", "html");
    }

    private FileTypes() {
    }

    private static void add(int itemId, String domain, String... extensions) {
        ItemRef ref = new ItemRef(itemId, domain);
        for (String extension : extensions) {
            REFS.put(extension, ref);
        }
    }

    /**
     * The category of the file, from the extension after its last dot (any case); null when the
     * extension is missing or unknown.
     */
    public static ItemRef findRef(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        return REFS.get(path.substring(dot + 1).toLowerCase(Locale.US));
    }

    public static boolean isImage(int itemId) {
        return itemId == IMAGE;
    }

    public static boolean isVideo(int itemId) {
        return itemId == VIDEO;
    }

    public static boolean isAudio(int itemId) {
        return itemId == AUDIO;
    }

    public static boolean isPresentation(int itemId) {
        return itemId == PRESENTATION;
    }

    public static boolean isDocument(int itemId) {
        return itemId == DOCUMENT;
    }
}
