/*
 * Routes taps in the Me screen's list to navigation or the sign-in request, depending on the
 * clicked bean and the view id. A MeMenuBean opens its tag through SchemeRouter when the root is
 * tapped, or requests sign-in from its sign button. A SignListBean from the sign-in strip either
 * requests sign-in or shows a toast on the fragment.
 */
package com.obdario.me.view.fragment;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.asynctask.GetSigninInfoAsyncTask;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.MeMenuBean;
import com.ms.rensavio.R;

class MeItemClickListener implements ItemClickBinder.OnItemClickListener {
    final MeFragment fragment;
    MeItemClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void OnItemClick(View view, Object object) {
        if (object instanceof MeMenuBean) {
            int viewId = view.getId();
            // Only the cl_root and tv_sign views react; taps on any other view id are ignored.
            if (viewId == R.id.cl_root) {
                MeMenuBean bean = (MeMenuBean) object;
                if (null != bean && StringUtils.isNotNullString(bean.getTag())) {
                    SchemeRouter.handleUrl(bean.getTag(), view.getContext());
                }
            } else if (viewId == R.id.tv_sign) {
                MeMenuBean bean = (MeMenuBean) object;
                // Sign-in is requested only when the bean carries sign-in info whose is_sign is
                // exactly "1".
                if (null != bean && null != bean.getSigninInfoBean() && "1".equals(bean.getSigninInfoBean().getIs_sign())) {
                    fragment.requestUserSignin();
                }
            }
        } else if (object instanceof GetSigninInfoAsyncTask.SigninInfoBean.SignListBean) {
            GetSigninInfoAsyncTask.SigninInfoBean.SignListBean bean = (GetSigninInfoAsyncTask.SigninInfoBean.SignListBean) object;
            if ("1".equals(bean.getIs_sign())) {
                fragment.requestUserSignin();
            } else {
                // The day matching today's slot is the parsed sign_num minus one; for example, a
                // sign_num of "3" makes the bean at pos 2 show the fixed already-signed message,
                // and any other bean shows its own tips.
                if (null != fragment.signinInfo && StringUtils.parseIntegerOrMinusOne(fragment.signinInfo.getSign_num()) -1 == bean.getPos()) {
                    fragment.toast_view.show("今天已经签到过了，明天再来吧");
                } else {
                    fragment.toast_view.show(bean.getTips());
                }
            }
        }
    }
}
