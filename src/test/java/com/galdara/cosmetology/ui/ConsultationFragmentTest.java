/*
 * Checks the consultation board. After the 咨询项目 tab opens, the three status tabs show the counts
 * 1, 2 and 3, and the first list request asks for status "2". The test then completes a reception
 * from the 接待中 tab through its confirm dialog, and receives a waiting customer from the 等待中 tab.
 * For each step it checks the JSON body the command sent to the backend. The last check waits for
 * the workspace fragment to be on top.
 */
package com.galdara.cosmetology.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.NewConsultationFragment;
import com.galdara.cosmetology.util.FragmentUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/** The consultation board with counts; complete a reception, receive a waiting customer. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationFragmentTest {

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
    public void countsCompletesAndReceives() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        ClinicScreen.tapTab(activity, "咨询项目");
        View screen = activity.getWindow().getDecorView();
        ClinicScreen.waitFor(screen, "等待中(1)");
        assertTrue(ClinicScreen.shows(screen, "接待中(2)"));
        assertTrue(ClinicScreen.shows(screen, "已完成(3)"));
        ClinicScreen.waitFor(screen, "接待");
        // The first recorded getConsultingList body is parsed as JSON; the board opens on 等待中, and
        // its request carries status "2".
        JsonObject waiting = JsonParser.parseString(backend.getRequests("medical/getConsultingList").get(0).data).getAsJsonObject();
        assertEquals("2", waiting.get("status").getAsString());

        ClinicScreen.tap(activity.findViewById(R.id.tl), "接待中(2)");
        ClinicScreen.waitFor(screen, "完成接待");
        ClinicScreen.tapSlowly(ClinicScreen.text(screen, "完成接待"));
        View confirm = ClinicScreen.dialog();
        // The confirm dialog must ask 是否完成接待 before its confirm button is touched.
        assertTrue(ClinicScreen.shows(confirm, "是否完成接待"));
        ClinicScreen.touch(confirm.findViewById(R.id.confirm));
        // Exactly one consultingToComplete request must arrive, and its processId 701 ties it to
        // the reception in the list.
        Waits.until(() -> backend.getRequests("medical/consultingToComplete").size() == 1);
        assertEquals("701", JsonParser.parseString(backend.getRequests("medical/consultingToComplete").get(0).data)
                .getAsJsonObject().get("processId").getAsString());

        ClinicScreen.tap(activity.findViewById(R.id.tl), "等待中(1)");
        ClinicScreen.waitFor(screen, "接待");
        ClinicScreen.text(screen, "接待").performClick(); // a quick second tap must not receive twice
        ClinicScreen.tap(screen, "接待");
        // The count must be exactly 1 after two taps, so the second tap must not send a second
        // changeToReception request.
        Waits.until(() -> backend.getRequests("medical/changeToReception").size() == 1);
        JsonObject received = JsonParser.parseString(backend.getRequests("medical/changeToReception").get(0).data).getAsJsonObject();
        // The body names the customer by memberId 301 and the consultation by processId 701.
        assertEquals("301", received.get("memberId").getAsString());
        assertEquals("701", received.get("processId").getAsString());
        // Receiving opens NewConsultationFragment, so the wait ends only once it is the top
        // fragment.
        Waits.until(() -> FragmentUtils.getTop(activity.fm) instanceof NewConsultationFragment);
    }
}
