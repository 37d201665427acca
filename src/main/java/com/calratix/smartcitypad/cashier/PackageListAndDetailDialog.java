/*
 * Shows a dialog that lists the packages a member can pick for one not-yet-activated entry and
 * activates the chosen one. onCreate builds the expandable list and starts loading packages at the
 * entry's goodsPrice. When the adapter reports a confirmed choice, activePackage posts the
 * exchange request; on success the dialog closes and onActiveListener receives the entry. dismiss
 * sets the dispose flag and cancels both request tags, so late responses do nothing.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.FoodNoneActiveEntity;
import com.calratix.smartcitypad.cashier.data.FoodNoneActivePackageEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class PackageListAndDetailDialog extends Dialog {

    private static final String TAG = "list_and_detail";
    private Context mContext;

    /**
     * Sent as memberId in both the package query and the exchange request.
     */
    public int memberId;

    /**
     * The entry being activated: its goodsName titles the dialog, its goodsPrice filters the
     * packages and its id is the exchange sourceId.
     */
    public FoodNoneActiveEntity activeEntity;
    private ExpandableListView expandableListView;

    /**
     * Set by dismiss and never cleared, so after closing all callbacks return early.
     */
    private boolean dispose;
    private PackageListAndDetailAdapter adapter;
    private Function<FoodNoneActiveEntity> onActiveListener;

    public void setOnActiveListener(Function<FoodNoneActiveEntity> onActiveListener) {
        this.onActiveListener = onActiveListener;
    }

    public PackageListAndDetailDialog(Context context, FoodNoneActiveEntity activeEntity, int memberId) {
        super(context, R.style.circle_base_dialog_style);
        this.mContext = context;
        this.activeEntity = activeEntity;
        this.memberId = memberId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the close icon or a successful activation are the ways to leave.
        setCancelable(false);
        setContentView(R.layout.dialog_package_list);

        ((TextView) findViewById(R.id.noneActiveGoodsName)).setText(activeEntity.goodsName);
        ImageView imageView = findViewById(R.id.packageListClose);
        imageView.setColorFilter(Color.parseColor("#333333"));
        imageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                PackageListAndDetailDialog.this.dismiss();
            }
        });

        expandableListView = findViewById(R.id.packageListAndDetail);

        adapter = new PackageListAndDetailAdapter(mContext);

        // A confirmed choice in the adapter's own dialog leads straight to the exchange request.
        adapter.setActiveClickListener(entity -> activePackage(entity));

        expandableListView.setAdapter(adapter);

        // Loading starts only once the adapter is attached, so the response always has somewhere
        // to go.
        loadData();
    }

    private void activePackage(FoodNoneActivePackageEntity entity) {
        // The progress indicator is closed in both callbacks when the dialog is still open.
        Progress.show(getContext());
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        // The URL also serves as the request tag, which is why dismiss cancels that same string.
        HttpManager.buildPostRequest("miniappOrder/order/scFoodMemberStayPackage/exchange", "miniappOrder/order/scFoodMemberStayPackage/exchange",
          new ApiParameter()
            .add("merchantId", shopInfo.getMerchantId())
            .add("shopId", shopInfo.getId())
            .add("packageIds", entity.id)
            .add("sourceId", activeEntity.id)
            .add("memberId", memberId)
        ).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object data, int id) {

                if (dispose) {
                    return;
                }

                Progress.dismiss();
                ToastUitl.showShort("操作成功!");
                // Closes the dialog before telling the listener, so the listener sees it already
                // gone.
                PackageListAndDetailDialog.this.dismiss();
                if (onActiveListener != null) {
                    onActiveListener.run(PackageListAndDetailDialog.this.activeEntity);
                }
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

    private void loadData() {
        HttpManager.buildPostRequest(TAG, "miniappOrder/package/scFoodPackage/pageListAndDetail",
          new ApiParameter()
            .add("memberId", memberId)
            .add("page", 1)
            .add("shopId", Constant.getShopInfo().getId())
            .add("merchantId", Constant.getShopInfo().getMerchantId())
            .add("rows", 999)
            .add("price", activeEntity.goodsPrice)
        ).execute(new SubscriberNetCallBack<List<FoodNoneActivePackageEntity>>() {
            @Override
            protected void onSuccess(List<FoodNoneActivePackageEntity> data, int id) {
                if (dispose) {
                    return;
                }

                List<FoodNoneActivePackageEntity> activePackageEntities = SafeObject.getList(data);

                // Every group is expanded once the data is set, so each package's goods show
                // without tapping.
                adapter.setNewData(activePackageEntities);
                int size = activePackageEntities.size();
                for (int i = 0; i < size; i++) {
                    expandableListView.expandGroup(i);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) {
                    return;
                }

                ToastUitl.showShort(message);
            }
        });
    }

    @Override
    public void dismiss() {

        // Flag and cancels come before super.dismiss, so no callback touches the dialog once it
        // closes.
        this.dispose = true;
        HttpManager.cancel(TAG);
        HttpManager.cancel("miniappOrder/order/scFoodMemberStayPackage/exchange");

        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();

        final Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Point point = ScreenUtils.getScreenSize(getContext());

            // Width is 40 percent of the screen width, e.g. 768 px on a 1920 px wide screen.
            lp.width = (int) (point.x * 0.4);

            int bottomHeight = DensityUtils.dp2px(getContext(), 90.0F);
            // Height is the screen height minus 90 dp, leaving that strip at the bottom uncovered.
            lp.height = point.y - bottomHeight;

            dialogWindow.setAttributes(lp);
        }
    }

}
