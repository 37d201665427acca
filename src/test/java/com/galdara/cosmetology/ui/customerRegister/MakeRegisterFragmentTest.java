/*
 * Tests customer registration on a landscape tablet. The first test picks an existing customer and
 * a project, then fills the basic-information page: city from the area picker, address, and the
 * marriage and exercise answers. It then fills the health page, saves, and checks the
 * patientRegistry body field by field before opening the registration list. The second test takes
 * the picked customer off to type in a walk-in. It shows that saving asks for a birthday, fills
 * the birthday from the date dialog, and checks that the body carries the typed name, phone and id
 * number and that date. Each page's closing button is also checked to sit below its last field.
 */
package com.galdara.cosmetology.ui.customerRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.view.SpinnerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendStandIn;

/** Register a customer (picked, or a walk-in typed in) with the basic-info and health-info pages; list registrations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MakeRegisterFragmentTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = ClinicScreen.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void registersWithBasicAndHealthInfoThenLists() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        ClinicScreen.tapTab(activity, "顾客登记");
        View screen = activity.getWindow().getDecorView();
        activity.findViewById(R.id.search_customer).performClick();
        View customers = ClinicScreen.dialog();
        ClinicScreen.waitFor(customers, "张三");
        ClinicScreen.tapRow(customers, "张三");
        // Picking from the search dialog fills customer_name with the customer's name.
        assertEquals("张三", ((TextView) activity.findViewById(R.id.customer_name)).getText().toString());
        ClinicScreen.touch(activity.findViewById(R.id.txt_project));
        View projects = ClinicScreen.dialog();
        ClinicScreen.waitFor(projects, "水光针");
        ClinicScreen.tapRow(projects, "水光针");
        // The bean spinner is picked only after two salesman-list requests.
        Waits.until(() -> backend.getRequests("customer/salesmanList").size() >= 2);
        ClinicScreen.pick((SpinnerView<?>) activity.findViewById(R.id.spinner_bean), 1);

        // basic information: the city comes from the area list
        ClinicScreen.touch(activity.findViewById(R.id.base_info).findViewById(R.id.text_more));
        // The basic-information views are looked up only once spinner_city exists, after the
        // text_more touch.
        Waits.until(() -> activity.findViewById(R.id.spinner_city) != null);
        ClinicScreen.touch(activity.findViewById(R.id.txt_choose_city));
        // Touching the city field loads the area list once; 确定 in the picker accepts its current
        // choice, which shows as 广东省广州市.
        Waits.until(() -> backend.getRequests("medical/queryAllBaseAreaNew").size() == 1);
        View picker = ClinicScreen.dialog();
        ClinicScreen.waitFor(picker, "城市选择");
        ClinicScreen.tap(picker, "确定");
        assertEquals("广东省广州市", ((TextView) activity.findViewById(R.id.txt_choose_city)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit_addr)).setText("天河路1号");
        // asks is given each radio group, its question and its first option.
        ClinicScreen.asks(activity.findViewById(R.id.radio_marriage), "婚姻状态", activity.findViewById(R.id.radio_marriage_1));
        ClinicScreen.asks(activity.findViewById(R.id.radio_exercise), "运动量", activity.findViewById(R.id.radio_excercise_1));
        // 确定 must start at or below the bottom edge of the remark box, so it comes after the last
        // field.
        assertTrue("确定 at the foot", activity.findViewById(R.id.confirm_complete_base_info).getTop()
                >= activity.findViewById(R.id.edt_remark).getBottom());
        ClinicScreen.touch(activity.findViewById(R.id.confirm_complete_base_info));
        // The page has closed once confirm_complete_base_info is no longer in the view tree.
        Waits.until(() -> activity.findViewById(R.id.confirm_complete_base_info) == null);

        // health information, answered and saved with 确定 as a finger does
        ClinicScreen.touch(activity.findViewById(R.id.body_info).findViewById(R.id.text_more));
        // The health views are looked up only once radio_allergy_2 exists.
        Waits.until(() -> activity.findViewById(R.id.radio_allergy_2) != null);
        // 贫血 is the one condition ticked; the allergy, weight-loss and effect answers each open a
        // box whose text is sent.
        ClinicScreen.touch(ClinicScreen.text(screen, "贫血"));
        ClinicScreen.touch(activity.findViewById(R.id.radio_allergy_2));
        ((EditText) activity.findViewById(R.id.edit_allergy)).setText("青霉素");
        ClinicScreen.touch(activity.findViewById(R.id.radio_lose_2));
        ((EditText) activity.findViewById(R.id.edit_lose)).setText("节食");
        ClinicScreen.touch(activity.findViewById(R.id.radio_effect_1));
        ((EditText) activity.findViewById(R.id.edit_effect)).setText("反弹");
        ClinicScreen.touchSlowly(ClinicScreen.text(screen, "确定"));
        // The health page has closed once its confirm button is gone from the tree.
        Waits.until(() -> activity.findViewById(R.id.confirm_complete_body_info) == null);

        ClinicScreen.asks(activity.findViewById(R.id.radio_skin), "皮肤状态", activity.findViewById(R.id.radio_skin_1));
        ClinicScreen.asks(activity.findViewById(R.id.radio_health), "健康状态", activity.findViewById(R.id.radio_health_1));
        // 保存 must start at or below the bottom edge of the last remark box.
        assertTrue("保存 at the foot", activity.findViewById(R.id.save_base_info).getTop()
                >= activity.findViewById(R.id.et_remark_new_add).getBottom());
        ClinicScreen.touchSlowly(activity.findViewById(R.id.save_base_info));
        Waits.until(() -> backend.getRequests("medical/patientRegistry").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/patientRegistry").get(0).data).getAsJsonObject();
        assertEquals("301", sent.get("memberId").getAsString());
        assertEquals("张三", sent.get("memberName").getAsString());
        assertEquals(11, sent.get("serviceId").getAsInt());
        assertEquals(21, sent.get("advUserId").getAsInt());
        // cityId 4401 comes from the picker's choice, while city carries the typed street address.
        assertEquals("4401", sent.get("cityId").getAsString());
        assertEquals("天河路1号", sent.get("city").getAsString());
        assertEquals("青霉素", sent.get("allergy").getAsString());
        assertEquals("节食", sent.get("loseWeight").getAsString());
        assertEquals("反弹", sent.get("reason").getAsString());
        // After only 贫血 was tapped, the first of the eight comma-separated flags is 1 and the rest
        // are 0.
        assertEquals("1,0,0,0,0,0,0,0", sent.get("pathological").getAsString());
        Waits.until(() -> "登记成功".equals(ClinicScreen.toast()));

        ClinicScreen.tap(activity.findViewById(R.id.ctl_tab), "登记列表");
        ClinicScreen.waitFor(screen, "周九");
        // The list tab must show a listed name, and at least one getMedicalInfo request must have
        // been made.
        assertTrue(backend.getRequests("medical/getMedicalInfo").size() >= 1);
    }

    @Test
    public void registersANewWalkInCustomerTypedIn() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        ClinicScreen.tapTab(activity, "顾客登记");
        // a customer picked and then taken off again leaves a walk-in form
        activity.findViewById(R.id.search_customer).performClick();
        View customers = ClinicScreen.dialog();
        ClinicScreen.waitFor(customers, "张三");
        ClinicScreen.tapRow(customers, "张三");
        activity.findViewById(R.id.customer_delete).performClick();
        ((EditText) activity.findViewById(R.id.customer_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.text_phone)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.id_card)).setText("11010519491231002X");
        ClinicScreen.touch(activity.findViewById(R.id.txt_project));
        View projects = ClinicScreen.dialog();
        ClinicScreen.waitFor(projects, "水光针");
        ClinicScreen.tapRow(projects, "水光针");
        // One salesman-list request is enough here before the bean spinner is picked.
        Waits.until(() -> backend.getRequests("customer/salesmanList").size() >= 1);
        ClinicScreen.pick((SpinnerView<?>) activity.findViewById(R.id.spinner_bean), 1);

        // The walk-in form also asks 是否怀孕, answered with its first option.
        ClinicScreen.asks(activity.findViewById(R.id.radio_pregnant), "是否怀孕", activity.findViewById(R.id.radio_pregnant_1));
        // a walk-in customer's birthday is asked for
        ClinicScreen.tapSlowly(activity.findViewById(R.id.save_base_info));
        // The first save stops at the birthday check and shows 请填写顾客生日.
        Waits.until(() -> "请填写顾客生日".equals(ClinicScreen.toast()));
        activity.findViewById(R.id.birthday).performClick();
        // 确定 in the date dialog accepts its shown date, and the birthday box must then read as
        // four digits, two and two, joined by hyphens.
        ClinicScreen.tap(ClinicScreen.dialog(), "确定");
        String birthday = ((TextView) activity.findViewById(R.id.birthday)).getText().toString();
        assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-\\d{2}"));

        ClinicScreen.tapSlowly(activity.findViewById(R.id.save_base_info));
        Waits.until(() -> backend.getRequests("medical/patientRegistry").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/patientRegistry").get(0).data).getAsJsonObject();
        assertEquals("王五", sent.get("memberName").getAsString());
        assertEquals("13800138000", sent.get("mobile").getAsString());
        assertEquals("11010519491231002X", sent.get("idNumber").getAsString());
        // The birthday sent is exactly the text the box shows.
        assertEquals(birthday, sent.get("birthday").getAsString());
        Waits.until(() -> "登记成功".equals(ClinicScreen.toast()));
    }
}
