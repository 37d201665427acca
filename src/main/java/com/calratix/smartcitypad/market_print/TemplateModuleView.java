/*
 * Shows the shop's print templates of one label type in a four-column grid and drives their
 * server-side list, copy, delete and set-default operations. loadTemplateList posts the label type
 * and current shop id, stamps each returned template with that label type, and replaces the
 * adapter's contents. The adapter callbacks pass delete, copy and set-default through a
 * confirmation dialog to a POST request, and each success reloads the list. Edit and add open one
 * of three designer activities chosen by label type. createView must run before loadTemplateList
 * or clear, because it creates the adapter. Once onDestroy sets the dispose flag, every network
 * callback returns at once.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.common.view.GridSpacingItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.MarketPrintModuleEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

public class TemplateModuleView extends BaseViewContainer<Void> implements LifeCycleProvider {

    /**
     * Created in createView and null before it, so loadTemplateList's success path and clear both
     * depend on createView having run.
     */
    private EscposTemplateModuleAdapter adapter;
    /**
     * Set only in onDestroy. Every network callback checks it first and returns before touching
     * the progress indicator, the toast or the adapter.
     */
    private boolean dispose;
    //1:小票模板，2:小标签，其他:秤标签
    private int labelType;

    public TemplateModuleView(Context context) {
        super(context);
    }

    @Override
    public void bindData(Void data) {

    }

    /**
     * Uses the labelType current at call time, so setLabelType must come first. The request string
     * equals the tag that onDestroy cancels, so only this request is cancelled on destroy.
     */
    public void loadTemplateList(){
        Progress.show(mContext);

        HttpManager.buildPostRequest("cloudshop/getShopGoodsLabelTemplateList",
                "cloudshop/getShopGoodsLabelTemplateList",
                new ApiParameter()
                        .add("labelType", labelType)
                        .add("shopId", Constant.getShopInfo().getId())).execute(new SubscriberNetCallBack<List<MarketPrintModuleEntity>>() {
            @Override
            protected void onSuccess(List<MarketPrintModuleEntity> response, int id) {
                if (dispose) {
                    return;
                }
                Progress.dismiss();
                List<MarketPrintModuleEntity> templates = SafeObject.getList(response);
                // Each entity is stamped with the view's label type, because edit later picks the
                // designer activity from the entity's own labelType.
                for (MarketPrintModuleEntity template : templates) {
                    template.labelType = labelType;
                }
                // A lone template gets status 1 on the client whatever the server sent. With zero
                // or several templates, status is left as received.
                if (templates.size() == 1) {
                    templates.get(0).status = 1;
                }
                // Clears and refills the adapter's own list in place, then redraws the whole grid.
                adapter.getDatas().clear();
                adapter.getDatas().addAll(templates);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) {
                    return;
                }
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    @Override
    public void refreshPage(Void data) {

    }

    /**
     * Selects both the type requested by loadTemplateList and the designer the add button opens.
     * Setting it does not reload the list by itself.
     */
    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    @Override
    protected View createView() {
        View contentView = View.inflate(mContext, R.layout.view_print_template_view, null);
        RecyclerView marketTemplateList = contentView.findViewById(R.id.market_template_list);
        marketTemplateList.setLayoutManager(new GridLayoutManager(mContext, 4));

        // The same 12 dp pixel value serves as both spacing arguments of the decoration. For
        // example, at a density of 2 it becomes 24 px.
        int dimen = DensityUtils.dp2px(mContext, 12f);

        marketTemplateList.addItemDecoration(new GridSpacingItemDecoration(marketTemplateList, dimen, dimen, true));

        adapter = new EscposTemplateModuleAdapter(mContext);
        // Delete, copy and set-default each open a dialog that cannot be dismissed by tapping
        // outside. The negative button has no listener and only closes the dialog, and the work
        // runs only from the positive button.
        adapter.setCallback(new EscposTemplateModuleAdapter.EscposTemplateAdapterCallback() {
            @Override
            public void delete(final MarketPrintModuleEntity entity) {
                new AlertDialog.Builder(mContext)
                        .setMessage("确定要删除模板吗?")
                        .setTitle("提示")
                        .setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteTemplate(entity);
                            }
                        }).show();
            }

            @Override
            public void copy(final MarketPrintModuleEntity entity) {
                new AlertDialog.Builder(mContext)
                        .setMessage("确定要复制模板吗?")
                        .setTitle("提示")
                        .setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                copyTemplate(entity);
                            }
                        }).show();
            }

            @Override
            public void edit(final MarketPrintModuleEntity entity) {
                // Routing follows the entity's labelType, stamped in loadTemplateList: 1 opens the
                // receipt editor, 2 opens the label designer, and any other value opens the scale
                // label designer. The entity goes along as the "data" extra.
                if(entity.labelType == 1){
                    Intent intent = new Intent(mContext, AddEscMarketTemplateActivity.class);
                    intent.putExtra("data", entity);
                    mContext.startActivity(intent);
                }else if(entity.labelType == 2){
                    Intent intent = new Intent(mContext, LabelDesignActivity.class);
                    intent.putExtra("data", entity);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, ShopScaleLabelDesignActivity.class);
                    intent.putExtra("data", entity);
                    mContext.startActivity(intent);
                }

            }

            @Override
            public void setDefaultTemplate(final MarketPrintModuleEntity entity) {
                new AlertDialog.Builder(mContext)
                        .setMessage("确定设置为默认模板?")
                        .setTitle("提示")
                        .setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                changeTemplate(entity);
                            }
                        }).show();
            }

            @Override
            public void sendSyncShop(MarketPrintModuleEntity entity) {
                // Unlike the other actions, this opens the delivery dialog directly, with no
                // confirmation.
                new DeliveryTemplateDialog(mContext, entity).show();
            }
        });
        marketTemplateList.setAdapter(adapter);

        // Uses the same three-way routing as edit, but keyed on the view's labelType and with no
        // "data" extra, so the designer opens without an existing template.
        contentView.findViewById(R.id.market_template_add).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(labelType == 1) {
                    Intent intent = new Intent(mContext, AddEscMarketTemplateActivity.class);
                    mContext.startActivity(intent);
                }else if(labelType == 2) {
                    Intent intent = new Intent(mContext, LabelDesignActivity.class);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, ShopScaleLabelDesignActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        return contentView;
    }

    private void copyTemplate(MarketPrintModuleEntity entity) {
        // Works on a copy, so the entity held by the adapter keeps its name. For example, a
        // template named "Price A" is submitted as "Price A-副本".
        MarketPrintModuleEntity copyTem = SafeObject.copyObject(entity, MarketPrintModuleEntity.class);
        copyTem.templateId = 0;
        copyTem.templateName = copyTem.templateName+"-副本";
        Progress.show(mContext);
        // Shop id and merchant id both come from the current shop info. The request carries the
        // copy's background, layout JSON, size and label type but no templateId.
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        HttpManager.buildPostRequest("cloudshop/editShopGoodsLabelTemplate",
                "cloudshop/editShopGoodsLabelTemplate",
                new ApiParameter()
                        .add("backgroundUrl", copyTem.backgroundUrl)
                        .add("labelParmaJson", copyTem.labelParmaJson)
                        .add("shopId", shopInfo.getId())
                        .add("merchantId", shopInfo.getMerchantId())
                        .add("templateName", copyTem.templateName)
                        .add("width", copyTem.width)
                        .add("high", copyTem.high)
                        .add("labelType", copyTem.labelType)
        ).execute(new SubscriberNetCallBack<Object>() {

            @Override
            protected void onSuccess(Object response, int id) {
                if (dispose) {
                    return;
                }
                Progress.dismiss();
                ToastUitl.showShort("操作成功!");
                // Reloads so the new copy appears in the grid.
                loadTemplateList();
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) {
                    return;
                }
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Sends only the shop id and the template id. The list is then reloaded, so any default
     * marking reflects the server.
     */
    private void changeTemplate(MarketPrintModuleEntity entity) {
        Progress.show(mContext);




        HttpManager.buildPostRequest("cloudshop/setShopDefaultGoodsLabelTemplate",
                "cloudshop/setShopDefaultGoodsLabelTemplate",
                new ApiParameter()
                        .add("shopId", Constant.getShopInfo().getId())
                        .add("templateId", entity.templateId)
        ).execute(new SubscriberNetCallBack<Object>() {

            @Override
            protected void onSuccess(Object response, int id) {
                if (dispose) {
                    return;
                }
                Progress.dismiss();
                ToastUitl.showShort("操作成功!");

                loadTemplateList();
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) {
                    return;
                }
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * The template is identified only by its templateId. The grid is refreshed by reloading the
     * list, not by removing the item locally.
     */
    private void deleteTemplate(MarketPrintModuleEntity entity) {
        Progress.show(mContext);

        HttpManager.buildPostRequest("cloudshop/deleteGoodsLabelTemplate",
                "cloudshop/deleteGoodsLabelTemplate",
                new ApiParameter()
                        .add("templateId", entity.templateId)
        ).execute(new SubscriberNetCallBack<Object>() {

            @Override
            protected void onSuccess(Object response, int id) {
                if (dispose) {
                    return;
                }
                Progress.dismiss();
                ToastUitl.showShort("操作成功!");

                loadTemplateList();
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) {
                    return;
                }
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    @Override
    public void onCreate(Object owner) {

    }

    /**
     * Cancels only the list request. Copy, set-default and delete requests may still complete, but
     * their callbacks do nothing once dispose is true.
     */
    @Override
    public void onDestroy() {
        dispose = true;

        HttpManager.cancel("cloudshop/getShopGoodsLabelTemplateList");
    }

    @Override
    public void stopAll() {

    }

    /**
     * Empties the grid without any network call. It needs createView to have created the adapter.
     */
    public void clear(){
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
    }
}
