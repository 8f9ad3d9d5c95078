package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import java.util.HashMap;
import java.util.Map;

/**
 * Static map from block event flag to the controller that fills the blockade. Every key is a
 * single power of two.
 */
public abstract class BlockRegistry {

    /*Maps block event flags to the controllers that fill the blockade*/
    private static Map<Integer, com.syviria.mobikid.model.controlls.BlockadeController> blockMap = new HashMap<>();

    static {
        // Key 4 is also the fallback in getBlock, so it must stay registered.
        blockMap.put(4, new AccessibilityBlock());

        blockMap.put(1024, new SettingsBlock());
        blockMap.put(512, new SettingsBlockAlt());

        blockMap.put(64, new PlainTextBlock());

        blockMap.put(8192, new HiddenFabBlock());

        blockMap.put(32, new ResetBlock());

        blockMap.put(32768, new UtilTextBlock());

        blockMap.put(131072, new HiddenFabUtilBlock());

        blockMap.put(262144, new HiddenUtilTextBlock());

        // Keys 8 and 16 each get their own EmptyBlock instance.
        blockMap.put(8, new EmptyBlock());

        blockMap.put(16, new EmptyBlock());

        blockMap.put(128, new ContactBlock());

        blockMap.put(65536, new NoFabBlock());

        blockMap.put(256, new DelayedTextBlock());
    }

    /**
     * Unknown keys, including combined flags such as 4 | 8, get the key 4 controller.
     */
    public static com.syviria.mobikid.model.controlls.BlockadeController getBlock(int eventKey) {
        com.syviria.mobikid.model.controlls.BlockadeController controller = blockMap.get(eventKey);
        if (controller == null) {
            controller = blockMap.get(4);
        }

        return controller;
    }

    /**
     * Resets every controller. They stay in the map, because the static initializer does not run
     * again and a guard started later in the same process needs them.
     */
    public static void releaseAll() {
        if (blockMap != null) {
            for (com.syviria.mobikid.model.controlls.BlockadeController controller : blockMap.values()) {
                controller.reset();
            }
        }
    }
}
