/*
 * Shows the open-table panel for one table and turns the staff's input into an open-table request
 * for the registered listener. createView inflates the layout and builds the head view, the
 * on-screen keyboard and the SMS member login. Opening comes in two forms: the plain open button
 * sends people count and sale user, and a successful member login also sends the member id. The
 * host sets the table with setTableInfoEntity, then calls refreshState to arm a single refresh,
 * which the next refreshPage(list) call uses up. onDestroy frees the keyboard and SMS view.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.OpenTableParams;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.cashier.widget.SendCodeView;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.keyboard.KingKeyboard;
import com.calratix.smartcitypad.newfoodact.FoodRemoteEvent;

import java.util.List;

/**
 * Also serves as a lifecycle participant, so the host can reach onDestroy to free the views built
 * in createView.
 */
public class OpenTablePanel extends BaseViewContainer<TableInfoEntity> implements NewFoodPanelView,
  LifeCycleProvider {

    private NewFoodPanelHeadView headView;
    private SendCodeView sendCodeView;
    /**
     * The table this panel is for; list refreshes match on its facilityId and do nothing while it
     * is null.
     */
    private TableInfoEntity mTableInfoEntity;
    private KingKeyboard kingKeyboard;
    private ViewGroup keyboardContainerView;
    private ViewGroup memberContainerView;
    private OpenTableActionListener openTableActionListener;
    /**
     * One-shot flag. refreshState sets it and refreshPage(list) clears it, so each remote event
     * allows at most one rebind from a table list.
     */
    private boolean canRefresh = false;

    /**
     * The head-view callbacks plus openTable, which carries the collected OpenTableParams.
     */
    public interface OpenTableActionListener extends NewFoodPanelHeadView.OnPanelHeadActionListener {
        void openTable(OpenTableParams params);
    }

    public OpenTablePanel(Context context) {
        super(context);
    }

    public void setTableInfoEntity(TableInfoEntity tableInfoEntity) {
        this.mTableInfoEntity = tableInfoEntity;
    }

    public void setOpenTableActionListener(OpenTableActionListener openTableActionListener) {
        this.openTableActionListener = openTableActionListener;
    }

    @Override
    protected View createView() {
        View contentView = View.inflate(mContext, R.layout.view_open_table_panel, null);
        keyboardContainerView = contentView.findViewById(R.id.food_open_table_keyboard_container);
        // The cast needs mContext to be an Activity; the keyboard draws into
        // keyboardContainerView.
        kingKeyboard = new KingKeyboard((Activity) mContext, keyboardContainerView, 1);
        memberContainerView = contentView.findViewById(R.id.open_table_member_container);

        // Must run after kingKeyboard is built, because it registers the phone field with that
        // keyboard.
        instanceSendCodeView(contentView);

        headView = new NewFoodPanelHeadView(contentView);
        // Only forceClean and updatePeopleNum reach the outer listener; all other head actions
        // fall to the adapter's empty bodies.
        headView.setHeadActionListener(new OpenTablePanelCallbackAdapter() {
            @Override
            public void forceClean() {
                NullSafeObject.execute(
                  openTableActionListener,
                  NewFoodPanelHeadView.OnPanelHeadActionListener::forceClean
                );
            }

            @Override
            public void updatePeopleNum(int peopleNumber) {
                NullSafeObject.execute(
                  openTableActionListener,
                  listener -> listener.updatePeopleNum(peopleNumber)
                );
            }
        });

        // Plain open: memberId is not set here, unlike the member-login path, and nothing happens
        // while no listener is set.
        contentView.findViewById(R.id.food_open_table_txt).setOnClickListener(view -> {
            int peopleNumber = headView.getPeopleNumber();
            int saleUserId = headView.getSaleUserId();
            String saleUserName = headView.getSaleUserName();

            if (openTableActionListener != null) {
                final OpenTableParams params = new OpenTableParams();
                params.peopleNumber = peopleNumber;
                params.saleUserId = saleUserId;
                params.saleUserName = saleUserName;
                openTableActionListener.openTable(params);
            }
        });

        // Shows the member login area; nothing here hides it again.
        contentView.findViewById(R.id.open_table_member).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                memberContainerView.setVisibility(View.VISIBLE);
            }
        });

        return contentView;
    }

    /**
     * Wires the phone and code fields, the confirm text and the login button into SendCodeView, so
     * the keyboard's done key and a successful login both route through it.
     */
    private void instanceSendCodeView(View contentView) {
        sendCodeView = new SendCodeView(
          mContext,
          (EditText) contentView.findViewById(R.id.inputPhone),
          (EditText) contentView.findViewById(R.id.inputCodeEdt),
          (TextView) contentView.findViewById(R.id.inputPhoneConfirmText),
          (TextView) contentView.findViewById(R.id.open_table_member_login)
        );

        kingKeyboard.register((EditText) contentView.findViewById(R.id.inputPhone), 4101);
        kingKeyboard.setOnKeyDoneListener(new KingKeyboard.OnKeyListener() {
            @Override
            public void onKey(View view, int primaryCode) {
                sendCodeView.onDoneClick();
            }
        });

        // The container only takes clicks while the keyboard shows, so taps pass through it when
        // hidden.
        kingKeyboard.setViewVisibleChangeListener(new Function<Boolean>() {
            @Override
            public void run(Boolean visible) {
                keyboardContainerView.setClickable(visible);
            }
        });

        sendCodeView.setListener(new SendCodeView.OnSendSmsViewListener() {
            // Uses the same head values as the open button plus the verified member's id, so a
            // member login opens the table directly.
            @Override
            public void authSuccess(MemberEntity memberEntity) {
                int peopleNumber = headView.getPeopleNumber();
                int saleUserId = headView.getSaleUserId();
                String saleUserName = headView.getSaleUserName();

                if (openTableActionListener != null) {
                    final OpenTableParams params = new OpenTableParams();
                    params.peopleNumber = peopleNumber;
                    params.saleUserId = saleUserId;
                    params.saleUserName = saleUserName;
                    params.memberId = memberEntity.id;
                    openTableActionListener.openTable(params);
                }
            }

            @Override
            public void hideKeyboard() {
                kingKeyboard.hide();
            }
        });
    }

    @Override
    public void bindData(TableInfoEntity data) {
        refreshPage(data);
    }

    /**
     * Finds the entry whose facilityId equals the current table's and rebinds it. With no matching
     * entry the refresh is still consumed, because canRefresh was already cleared.
     */
    public void refreshPage(List<TableInfoEntity> tables) {
        if (mTableInfoEntity == null) {
            return;
        }
        if (!canRefresh) {
            return;
        }
        canRefresh = false;

        TableInfoEntity infoEntity = CollectionCompat.find(tables, new FilterExpressionAdapter<TableInfoEntity>() {
            @Override
            public boolean filter(TableInfoEntity tableInfoEntity) {
                return tableInfoEntity.facilityId == mTableInfoEntity.facilityId;
            }
        });
        if (infoEntity != null) {
            bindData(infoEntity);
        }
    }

    @Override
    public void refreshPage(TableInfoEntity data) {
        // Each rebind resets the people count to 1, so a count typed earlier is lost.
        headView.refreshPage(data);
        headView.setPeopleNum(1);
    }

    @Override
    public void refreshState(FoodRemoteEvent message) {
        canRefresh = true;
    }

    @Override
    public void onCreate(Object obj) {

    }

    @Override
    public void onDestroy() {
        // Null checks cover a destroy that comes before createView has built these objects.
        if (sendCodeView != null) {
            sendCodeView.release();
        }
        if (kingKeyboard != null) {
            kingKeyboard.onDestroy();
        }
    }

    @Override
    public void stopAll() {

    }
}
