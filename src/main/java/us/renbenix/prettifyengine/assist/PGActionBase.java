/*
 * Base for every action: a Runnable whose constructor increments the shared static instanceCount.
 */
package us.renbenix.prettifyengine.assist;

abstract class PGActionBase implements Runnable {

    public static int instanceCount = 0;

    public PGActionBase() {
        instanceCount++;
    }
}
