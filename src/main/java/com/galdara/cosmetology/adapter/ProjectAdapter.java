/*
 * Binds service items to checkbox rows and keeps each row's checked state in step with the local
 * database for one member. Checking a row stores the item under the member's cart user id,
 * creating the cart if the member has none. Unchecking deletes the item, and both cases then post
 * an OperateEvent. Tapping the row area posts the item itself on the default EventBus. While
 * attached, the adapter also takes CheckEvent to set isChecked on matching items and refresh the
 * list.
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.app.CosmetologyApp;
import com.galdara.cosmetology.bean.OperateCart;
import com.galdara.cosmetology.bean.ProjectItemEntity;
import com.galdara.cosmetology.db.OperateCartDao;
import com.galdara.cosmetology.event.CheckEvent;
import com.galdara.cosmetology.event.OperateEvent;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProjectAdapter extends RecyclerAdapter<ProjectItemEntity> {

    /**
     * Read at bind time, so setCheckEnable only reaches rows bound after it is called.
     */
    private boolean enable = true;
    /**
     * Matched as text against OperateCart.UserId, and parsed with Long.valueOf when a cart is
     * created, which throws NumberFormatException for non-numeric text.
     */
    private String mMemberId;

    public ProjectAdapter(Context context, String memberId) {
        super(context, R.layout.cosmetology_project_item_view);
        this.mMemberId = memberId ;
    }


    public void  setCheckEnable(boolean isEnable){
        this.enable = isEnable;
    }
    @Override
    public void convertViewHolder(RvViewHolder holder, ProjectItemEntity projectItemEntity, int position) {
        final ProjectItemEntity projectBean = projectItemEntity;
        CheckBox tvClickSee = (CheckBox) holder.getView(R.id.checkbox);
        tvClickSee.setTag(projectBean.serviceId);
        tvClickSee.setText(projectBean.serviceName);
        tvClickSee.setEnabled(enable);
        // Resets the changed price to the list price on every bind, discarding any change held in
        // the bean.
        projectBean.setChangePrice(projectBean.price);
        holder.setText(R.id.price_2, "¥"+projectBean.price);
        tvClickSee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The tag was set to this bean's serviceId during the same bind, so the flag only
                // follows the box bound for this bean.
                if ((int)buttonView.getTag() == projectBean.serviceId){
                    projectBean.isChecked = isChecked;
                }

                if (isChecked){
                    // Only the first cart found is used; with none, a new cart is inserted so the
                    // item gets a user id before insertOrReplace.
                    List<OperateCart> carts = CosmetologyApp.getAppInstance().getOperateCartDao().queryBuilder().where(OperateCartDao.Properties.UserId.eq(mMemberId)).list();
                    OperateCart cart;
                    if(carts!= null && carts.size() != 0){
                        cart = carts.get(0);
                    }else{
                        cart = new OperateCart();
                        cart.setUserId(Long.valueOf(mMemberId));
                        CosmetologyApp.getAppInstance().getOperateCartDao().insert(cart);
                    }
                    projectBean.setUserId(cart.getUserId());
                    CosmetologyApp.getAppInstance().getProjectItemEntityDao().insertOrReplace(projectBean);
                } else {
                    // If the member has no cart, nothing is deleted, yet OperateEvent is still
                    // posted.
                    List<OperateCart> carts = CosmetologyApp.getAppInstance().getOperateCartDao().queryBuilder().where(OperateCartDao.Properties.UserId.eq(mMemberId)).list();
                    if(carts!= null && carts.size() >0){
                        OperateCart cart = carts.get(0);
                        projectBean.setUserId(cart.getUserId());
                        CosmetologyApp.getAppInstance().getProjectItemEntityDao().delete(projectBean);
                    }
                }
                EventBusHelper.post(new OperateEvent());
            }
        });
        // The listener is already attached, so if the recycled box holds the other state this call
        // runs it, writing or deleting the item.
        tvClickSee.setChecked(projectBean.isChecked);
        holder.setOnClickListener(R.id.ll_click_see, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                EventBus.getDefault().post(projectBean);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void CheckChange(CheckEvent event){
        // On a copy, items whose serviceId equals event.id take event.isChecked; replaceList then
        // rebinds the rows, and each bind re-applies the flag to its checkbox.
        List<ProjectItemEntity> list = new ArrayList<>(getDatas());
        if(getDatas() != null && getDatas().size() >0){
            for (ProjectItemEntity item: list){
                if(item.getServiceId() == event.id){
                    item.isChecked = event.isChecked;
                }
            }
        }
        replaceList(list);
    }
}
