/*
 * Launches a screen for a view event tag and stores the tag's string form in the intent extra
 * "EventChildTag" so the target can read it. Both methods reuse the caller's intent or create one,
 * pick the target class through a switch on the tag, and start it. One returns nothing; the other
 * asks an Activity for a result. A null context makes both calls do nothing.
 */
package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class EventNavigator {

    /**
     * A caller-supplied intent is changed in place: its existing extras go along, and any earlier
     * "EventChildTag" value is replaced. eventTag must not be null, because its toString() is
     * called before the launch.
     */
    public static void startEventActivity(ViewEventTag eventTag, Context context, Intent intent) {


        if (context != null) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("EventChildTag", eventTag.toString());

            Class<?> aClass = null;
            try {
                // The switch has only a default branch, so every tag opens Container_Activity. A
                // new destination needs a case both here and in the matching switch of the result
                // variant.
                switch (eventTag) {

                    default:
                        aClass = Container_Activity.class;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            intent.setClass(context, aClass);
            context.startActivity(intent);
        }
    }


    /**
     * @param requestCode
     *            If >= 0, this code will be returned in onActivityResult()
     *            when the activity exits.
     */
    public static void startEventActivityForResult(ViewEventTag eventTag, Intent intent, Activity context, int requestCode) {
        if (context != null) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("EventChildTag", eventTag.toString());
            Class<?> aClass = null;
            try {
                switch (eventTag) {

                    default:
                        aClass = Container_Activity.class;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setClass(context, aClass);
            // requestCode is passed through unchanged, and the result returns to this Activity's
            // onActivityResult.
            context.startActivityForResult(intent, requestCode);
        }
    }
}
