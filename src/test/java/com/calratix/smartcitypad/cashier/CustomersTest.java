/*
 * A Robolectric test runs the cashier's customer screens against a backend loaded with two data
 * sets. One test follows a single customer through several steps in order: search by name,
 * register a new one, open the detail with its consumption and packages, delete a package with a
 * reason, and write off stored goods. Each step checks the JSON body the backend receives. Later
 * steps reuse the row found in the list, so their order matters.
 */
package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.customer.NewFoodDeletePackageDialog;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import standin.backend.BackendStandIn;

/** Customers — search, register, detail (consumption, packages, delete one), write off stored goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CustomersTest {

    /**
     * The backend is started before the test and stopped after it.
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("foodB", "foodC");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void searchRegisterDetailAndWriteOff() {
        OrderHomeActivity home = CashierSession.open();
        View root = home.getWindow().getDecorView();
        // The label appears more than once on screen, and the first match is the entry that opens
        // the customer screens.
        CashierSession.tap(CashierSession.texts(root, "顾客登记").get(0));

        // search by name
        ((EditText) home.findViewById(R.id.et_customer_name)).setText("张三");
        // Requests already made to the search path are counted, so only the one sent by the click
        // below is read.
        int loads = backend.getRequests("customer/searchCustomerInfo").size();
        home.findViewById(R.id.tv_search).performClick();
        String search = Backend.lastData("customer/searchCustomerInfo", loads);
        assertTrue(search, search.contains("\"customerName\":\"张三\"") && search.contains("\"merchantId\":1"));
        // The search result must show the matching customer's phone number.
        CashierSession.text(root, "13912345678");

        // register a new customer with the supermarket's form
        home.findViewById(R.id.tv_customer_register).performClick();
        // The register form is looked up only once its name field exists.
        Waits.until(() -> home.findViewById(R.id.et_name) != null);
        ((EditText) home.findViewById(R.id.et_name)).setText("李四");
        ((EditText) home.findViewById(R.id.et_phone)).setText("13700000000");
        home.findViewById(R.id.tv_sure).performClick();
        String register = Backend.lastData("memberCard/memberRegister", 0);
        // `shopId` is sent as the string "101", and `merchantId` in the search as a number.
        assertTrue(register, register.contains("\"memberName\":\"李四\"") && register.contains("\"mobile\":\"13700000000\"")
                && register.contains("\"shopId\":\"101\""));
        // The form is closed so the customer list below is reachable again.
        home.findViewById(R.id.tv_cancel).performClick();

        // detail: consumption and packages; delete a package with a reason
        RecyclerView customers = home.findViewById(R.id.xrv_list);
        // The phone text sits deep inside a list row, so the loop walks up through its parents
        // until it reaches a view that holds the detail button.
        View row = CashierSession.text(customers, "13912345678");
        while (row.findViewById(R.id.tv_detail) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_detail).performClick();
        // Opening the detail loads consumption for the member id 501.
        assertTrue(Backend.lastData("customer/getConsumeList", 0).contains("\"memberId\":501"));
        // the packages not yet activated are behind their tab
        CashierSession.tap(CashierSession.text(root, "未激活套餐"));
        // The same parent walk finds the package card that holds its delete button.
        View pack = CashierSession.text(root, "双人套餐");
        while (pack.findViewById(R.id.tv_no_active_package_delete) == null) pack = (View) pack.getParent();
        pack.findViewById(R.id.tv_no_active_package_delete).performClick();
        // Delete opens a reason dialog, and its text must appear in the request as `content`.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof NewFoodDeletePackageDialog);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("顾客退订");
        reason.findViewById(R.id.tv_sure).performClick();
        String delete = Backend.lastData("shopshow/market/delFoodPackageById", 0);
        // The deleted package is sent by its id, 801.
        assertTrue(delete, delete.contains("\"id\":801") && delete.contains("\"content\":\"顾客退订\""));

        // write off the member's stored goods
        row.findViewById(R.id.tv_local_goods).performClick();
        // The returned body is not checked; the call only requires the stored-goods request to
        // have been made before an item is chosen.
        Backend.lastData("consumeCheckout/getStoreGoods", 0);
        // The stored item is picked by its remaining-count label.
        CashierSession.tap(CashierSession.text(root, "剩余数量: 5"));
        home.findViewById(R.id.store_good_sure).performClick();
        String writeOff = Backend.lastData("intelligenceCash/storeRelationCheckout", 0);
        // The write-off carries the member's account id, member id and the stored item's record
        // id.
        assertTrue(writeOff, writeOff.contains("\"subaccountId\":601") && writeOff.contains("\"memberId\":501")
                && writeOff.contains("\"accountRecordId\":901"));
    }
}
