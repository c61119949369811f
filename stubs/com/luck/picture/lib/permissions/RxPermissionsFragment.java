// Stand-in for the app's PictureSelector fork (2.2.x API; not served): only the members this app calls.
package com.luck.picture.lib.permissions;

import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/** Headless fragment that asks for permissions and passes the answer on. */
public class RxPermissionsFragment extends Fragment {
    private final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();
    private int nextCode = 42;

    void request(String[] permissions, PublishSubject<Boolean> subject) {
        int code = nextCode++;
        pending.put(code, subject);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PublishSubject<Boolean> subject = pending.remove(requestCode);
        if (subject == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        subject.onNext(granted);
        subject.onComplete();
    }
}
