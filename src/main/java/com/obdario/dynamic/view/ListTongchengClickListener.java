/*
 * Each click posts an EventMessage with code "dynamic_EVENT_CODE_001" and payload "tongcheng"
 * through the EventBusHelper singleton; the fragment argument is ignored.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

class ListTongchengClickListener implements View.OnClickListener { ListTongchengClickListener(DynamicListFragmentNew fragment) { }
       @Override
              public void onClick(View v) {
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("dynamic_EVENT_CODE_001", "tongcheng"));
              }
            }
