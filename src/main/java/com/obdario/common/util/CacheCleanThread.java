/*
 * Runs on its own thread to delete the files that StorageUtils2's ImageFileFilter accepts, first
 * in the gifts directory, creating it if absent, and then in the icons directory; any exception
 * ends the sweep and is only printed.
 */
package com.obdario.common.util;

import java.io.File;

class CacheCleanThread extends Thread {

    final StorageUtils2 util;

    CacheCleanThread(StorageUtils2 util) {
        this.util = util;
    }

    @Override
    public void run() {
        try {
            File gifts = new File(StorageUtils2.giftsDir);
            if (!gifts.exists()) {
                gifts.mkdirs();
            }

            // Only files accepted by ImageFileFilter are deleted. Subdirectories are left in
            // place.
            File[] files = gifts.listFiles(util.new ImageFileFilter(this));
            for (File file : files) {
                file.delete();
            }

            // Unlike the gifts directory, the icons directory is not created here before it is
            // listed.
            File icons = new File(StorageUtils2.iconsDir);
            files = icons.listFiles(util.new ImageFileFilter(this));
            for (File file : files) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
