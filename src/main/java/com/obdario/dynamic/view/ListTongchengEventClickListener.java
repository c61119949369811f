/*
 * Same behavior as ListTongchengClickListener: each click sends the "tongcheng" payload under
 * "dynamic_EVENT_CODE_001"; the fragment argument is not stored.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

class ListTongchengEventClickListener implements View.OnClickListener { ListTongchengEventClickListener(DynamicListFragmentNew fragment) { }
          @Override
        public void onClick(View v) {
          EventBusHelper.getInstance().sendEvent(new EventMessage<>("dynamic_EVENT_CODE_001", "tongcheng"));
        }
      }
