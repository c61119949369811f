/*
 * Stand-in for the beauty SDK's engine holder (us.renbenix.prettifyengine.EngineHolder; the SDK is
 * not published): one shared plain engine, made by create and dropped by destroy.
 */
package us.renbenix.prettifyengine;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;

public class EngineHolder {

    private static PGSkinPrettifyEngine instance;

    public static synchronized void create(boolean replace) {
        if (instance == null || replace) {
            instance = new PGSkinPrettifyEngine();
        }
    }

    public static synchronized PGSkinPrettifyEngine getInstance() {
        if (instance == null) {
            instance = new PGSkinPrettifyEngine();
        }
        return instance;
    }

    public static synchronized void destroy(boolean release) {
        if (instance != null && release) {
            instance.release();
        }
        instance = null;
    }
}
