/*
 * Binds the order home header: the logged-in user's name, avatar and role, a connection status
 * icon, and a pulsing counter of print tasks matching a failure query within two timestamps. The
 * constructor registers this object with EventBus, FoodConnectionManager and the print task
 * manager, so onDestroy must be called to drop all three; hideNotifyCountView drops only the print
 * listener. The host calls onResume to refresh the count and onPause to stop the pulsing. A
 * PrintErrorConfirmEvent suppresses pulsing until the next print error resets it.
 */
package com.calratix.smartcitypad.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.PrintTaskEntityDao;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.app_print.AppPrintUtils;
import com.calratix.smartcitypad.app_print.PrintErrorConfirmEvent;
import com.calratix.smartcitypad.app_print.PrintManager;
import com.calratix.smartcitypad.app_print.PrintTaskManager;
import com.calratix.smartcitypad.app_print.PrinterJobManagementActivity;
import com.calratix.smartcitypad.app_print.PrinterManagementActivity;
import com.calratix.smartcitypad.config.SafeExecute;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderHomeHeadView implements PrintTaskManager.OnPrintListener, FoodConnectionManager.OnConnectionChangeListener {
    private final Context mContext;
    private final View mView;
    private final TextView printerManagementText;
    private final ImageView mqttStatusView;
    private final TextView printerNotifyText;
    private final TextView printerNotifyCountText;
    /**
     * Set by confirmError and cleared by onPrintError. While it is true, startAnimation does
     * nothing, and because loadErrorCount clears the animation first, the next refresh leaves the
     * counter steady.
     */
    private boolean confirmPrintError;
    private View.OnClickListener logoutClickListener;
    /**
     * Once true, loadErrorCount returns immediately; nothing here sets it back to false.
     */
    private boolean hideNotifyCount = false;

    public OrderHomeHeadView(final Context context, View headView) {
        mContext = context;
        mView = headView;
        // Registered before anything else. Without the unregister in onDestroy, EventBus keeps a
        // reference to this object.
        EventBus.getDefault().register(this);
        final TextView userNameText = headView.findViewById(R.id.userNameText);
        // A failure reading the user or role is only logged, so the printer and status views below
        // are still wired.
        try {
            UserEntity.DataBean.ScSysBackUserBean user = Constant.getUser();
            if (null != user) {
                userNameText.setText(user.getUsername());
                ImageView userAvatarView = headView.findViewById(R.id.userAvatar);
                Glide.with(userAvatarView.getContext())
                        .load(user.getUserImg())
                        .error(R.mipmap.xzdw_2x)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(userAvatarView);
            }
            // The role label falls back to an empty string when no app_role_name value is stored.
            String roleName = (String) SpUtils.get(context, "app_role_name", "");
            TextView userPositionText = headView.findViewById(R.id.userPositionText);
            userPositionText.setText(roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        printerManagementText = headView.findViewById(R.id.printerManagement);
        mqttStatusView = headView.findViewById(R.id.mqttStatus);
        printerNotifyText = headView.findViewById(R.id.printerNotifyText);
        printerNotifyCountText = headView.findViewById(R.id.printerNotifyCountText);
        // Draws the print-management icon above the text at 15 by 13.5 dp.
        setDrawable(printerManagementText, R.drawable.ic_print_management, DensityUtils.dp2px(mContext, 15), DensityUtils.dp2px(mContext, 13.5f));
        printerManagementText.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(eventNo = 1, eventDescribe = "点击打印机管理按钮", source = "餐厅收银机", pageCode = "cy_xpgly", pageName = "小票管理页")
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PrinterManagementActivity.class));
            }
        });
        printerNotifyText.setOnClickListener(new View.OnClickListener() {

            @AppViewClick(eventNo = 2, eventDescribe = "点击小票管理按钮", source = "餐厅收银机", pageCode = "cy_tssy", pageName = "堂食首页")
            @Override
            public void onClick(View v) {
                PrinterJobManagementActivity.openActivity(mContext);
            }
        });
        // Looks up logoutClickListener at click time, so it can be set after construction; with
        // none set, the click does nothing.
        headView.findViewById(R.id.food_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logoutClickListener != null) {
                    logoutClickListener.onClick(v);
                }
            }
        });
        FoodConnectionManager.getInstance().addConnectionListener(this);
        PrintManager.getInstance().getPrintTaskManager().addPrintListener(this);

        // Sets the status icon from the current connection state, so it is correct before any
        // change is reported.
        new SafeExecute().execute(new Function<Void>() {
            @Override
            public void run(Void input) {
                onChange(FoodConnectionManager.getInstance().isConnection());
            }
        });
    }

    public TextView getPrinterManagementText() {
        return printerManagementText;
    }

    public void hidePrintManagementView() {
        printerManagementText.setVisibility(View.GONE);
        mView.findViewById(R.id.printerManagementLine).setVisibility(View.GONE);
    }

    /**
     * The cast requires the avatar container's layout params to be LinearLayout params. The 15 dp
     * end margin takes over the space the hidden settings button used.
     */
    public void hideLogout() {
        mView.findViewById(R.id.food_setting).setVisibility(View.GONE);
        View userAvatarContainer = mView.findViewById(R.id.userAvatarContainer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userAvatarContainer.getLayoutParams();
        layoutParams.setMarginEnd(DensityUtils.dp2px(mContext, 15));
        userAvatarContainer.setLayoutParams(layoutParams);
    }

    /**
     * Also stops listening for print results, so onPrintError no longer refreshes the count, and
     * onResume reaches loadErrorCount only to exit on the flag.
     */
    public void hideNotifyCountView() {
        hideNotifyCount = true;
        mView.findViewById(R.id.printerNotifyContainer).setVisibility(View.GONE);
        mView.findViewById(R.id.printerNotifyLine).setVisibility(View.GONE);
        PrintManager.getInstance().getPrintTaskManager().removePrintListener(this);
    }

    /**
     * Does nothing if the drawable cannot be loaded. Otherwise it sets explicit bounds, which
     * setCompoundDrawables needs in order to draw, and places the drawable above the text.
     */
    private void setDrawable(TextView textView, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(mContext, resId);
        if (null != drawable) {
            drawable.setBounds(0, 0, width, height);
            textView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    public void onResume() {
        loadErrorCount();
    }

    public void onPause() {
        printerNotifyCountText.clearAnimation();
    }

    /**
     * Runs on the main thread and only sets the flag, so a pulse already running continues until
     * the next loadErrorCount clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void confirmError(PrintErrorConfirmEvent confirmEvent) {
        confirmPrintError = true;
    }

    /**
     * Returns 0 when anything fails, such as a missing shop or fewer than two timestamps, because
     * every exception is caught after logging.
     */
    private long queryErrorCount() {
        long count = 0;
        try {
            int shopId = Constant.getShopInfo().getId();
            long timestamps[] = AppPrintUtils.getWeekDay();
            // Sorting puts the smaller timestamp first, so between receives its lower and upper
            // bounds in order. Only the first two entries are used.
            Arrays.sort(timestamps);
            // failed print tasks of this shop within the current week
            count = BaseApplication.getInstance().getPrintTaskDao().queryBuilder()
                    .where(PrintTaskEntityDao.Properties.Status.eq(2))
                    .where(PrintTaskEntityDao.Properties.IgnoreQuery.eq(false))
                    .where(PrintTaskEntityDao.Properties.ShopId.eq(shopId))
                    .where(PrintTaskEntityDao.Properties.Timestamp.between(timestamps[0], timestamps[1]))
                    .buildCount()
                    .forCurrentThread()
                    .count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    private void loadErrorCount() {
        if (hideNotifyCount) {
            return;
        }
        long errorCount = queryErrorCount();
        // Example: a count of 3 shows the notify icon, shows the counter with text 3 and starts
        // pulsing. A count of 0 shows the job-management icon and hides the counter.
        setDrawable(printerNotifyText, errorCount > 0 ? R.drawable.ic_notify : R.drawable.ic_printer_job_management, DensityUtils.dp2px(mContext, 15), DensityUtils.dp2px(mContext, 15));
        printerNotifyCountText.setVisibility(errorCount > 0 ? View.VISIBLE : View.GONE);
        printerNotifyCountText.setText(String.valueOf(errorCount));
        // Clearing before deciding stops any earlier pulse, so the counter pulses again only if
        // startAnimation passes its check.
        printerNotifyCountText.clearAnimation();
        if (errorCount > 0) {
            startAnimation();
        }
    }

    private void startAnimation() {
        if (confirmPrintError) {
            return;
        }
        // Fades from 30% to full opacity over 1200 ms and restarts endlessly until onPause or the
        // next loadErrorCount clears it.
        AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
        fadeIn.setDuration(1200);
        fadeIn.setFillBefore(true);
        fadeIn.setInterpolator(new LinearInterpolator());
        fadeIn.setRepeatCount(Animation.INFINITE);
        fadeIn.setRepeatMode(Animation.RESTART);
        printerNotifyCountText.setAnimation(fadeIn);
        fadeIn.start();
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        FoodConnectionManager.getInstance().removeConnectionListener(this);
        PrintManager.getInstance().getPrintTaskManager().removePrintListener(this);
    }

    @Override
    public void onPrintError(PrintTaskEntity printTaskEntity) {
        // A new error cancels any earlier confirmation, so the refreshed count pulses again.
        confirmPrintError = false;
        loadErrorCount();
    }


    @Override
    public void onPrintSuccess(PrintTaskEntity printTaskEntity) {

    }

    public void setLogoutClickListener(View.OnClickListener logoutClickListener) {
        this.logoutClickListener = logoutClickListener;
    }

    @Override
    public void onChange(boolean coon) {
        // coon true shows the available icon, and false shows the unavailable one.
        mqttStatusView.setImageResource(coon ? R.drawable.ic_mqtt_available : R.drawable.ic_mqtt_unavailable);
    }
}
