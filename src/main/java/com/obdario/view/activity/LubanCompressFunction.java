/*
 * RxJava mapping step that takes a photo path and returns the file Luban compresses into the
 * authenticity directory.
 */
package com.obdario.view.activity;

import com.rensavio.obdario.commonlibrary.config.AppConstants;
import com.luck.picture.lib.compress.Luban;

import java.io.File;

class LubanCompressFunction implements io.reactivex.functions.Function {
    final PhotoProcessTask task;

    LubanCompressFunction(PhotoProcessTask task) {
        this.task = task;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Luban uses the activity from the task as its context and leaves files under the ignoreBy
        // threshold uncompressed. Only one path is loaded, so get(0) reads the single result.
        return (File) Luban.with(task.activity).setTargetDir(AppConstants.AUTHENTICITY_DIR).ignoreBy(100).load((String) obj).get().get(0);
    }
}
