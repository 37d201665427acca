/*
 * Gives fragments back-press forwarding, an exit-confirmation flag and a guard that runs before a
 * reception is completed. showCompleteReceptDialog first rejects a null bean. It then calls
 * needFinishOrder, which queries the local database through CosmetologyApp's DAOs: first the carts
 * for the member, then the project items for that cart's user. Only when no items remain does it
 * ask CosmetologyMainActivity to show the completion dialog with the process id. The database
 * query needs CosmetologyApp.init to have run.
 */
package com.galdara.cosmetology.base;

import android.app.Activity;

import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.app.CosmetologyApp;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.bean.OperateCart;
import com.galdara.cosmetology.bean.ProjectItemEntity;
import com.galdara.cosmetology.db.OperateCartDao;
import com.galdara.cosmetology.db.ProjectItemEntityDao;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;

import java.util.List;

public class BaseCosmetologyFragment extends BaseFragment {

    /**
     * Subclasses set this to true to ask for an exit confirmation; needConfirmExit only reports
     * it.
     */
    protected boolean isNeedConfirmExit = false;

    public void onBackPressed() {
        // Passes the back press to the host activity. If context is not an Activity, nothing
        // happens.
        if(context != null && context instanceof Activity){
            ((Activity)context).onBackPressed();
        }
    }

    public boolean needConfirmExit() {
        return isNeedConfirmExit;
    }

    public void showCompleteReceptDialog(ConsultingListBean.DataBean itemBean,boolean needBackPress){
        if(itemBean == null){
            ToastUitl.showShort("数据加载中，请稍后再试");
            return;
        }
        // A pending order gives a toast and stops; otherwise the flow goes on to the dialog.
        if(needFinishOrder(itemBean)){
            ToastUitl.showShort("还有未完成的订单");
        }else{
            // If the host is any other activity type, nothing is shown, not even a toast.
            if(getActivity() instanceof CosmetologyMainActivity){
                ((CosmetologyMainActivity)getActivity()).showCompleteReceptionDialog(itemBean.getProcessId(),needBackPress);
            }
        }
    }

    public boolean needFinishOrder(ConsultingListBean.DataBean itemBean){
        // Looks up carts whose UserId equals the bean's member id. Only the first match is used
        // below, even if there are several.
        List<OperateCart> operateCarts = CosmetologyApp.getAppInstance().getOperateCartDao().queryBuilder().where(OperateCartDao.Properties.UserId.eq(itemBean.getMemberId())).list();
        if (operateCarts != null && operateCarts.size() > 0) {
            OperateCart operateCart = operateCarts.get(0);
            // Items are looked up by the cart's user id, which the filter above makes equal to the
            // member id. Example: member M1 with one cart and two items returns true; one cart
            // with zero items returns false.
            List<ProjectItemEntity> projectItemEntities = CosmetologyApp.getAppInstance().getProjectItemEntityDao().queryBuilder().where(ProjectItemEntityDao.Properties.UserId.eq(operateCart.getUserId())).list();
            if (projectItemEntities != null && projectItemEntities.size() > 0) {
                return true;
            }
        }
        // This is reached when there is no cart, or when the first cart's user has no project
        // items.
        return false;

    }
}
