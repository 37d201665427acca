/*
 * Helpers for Robolectric tests of the consultation workspace. They start the backend, retrying
 * while its port is busy, open the workspace through the UI and switch its pager to one page. They
 * also overwrite the answer to one command on disk and pick an entry from the latest popup. open
 * must come before page, because page reads the view and child fragment manager of the fragment
 * that open returns. answer writes into the private dataDir of the given BackendStandIn, so it
 * changes only that instance.
 */
package com.galdara.cosmetology.ui.new_consultation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.util.FragmentUtils;

import standin.backend.BackendStandIn;

/** Opens the consultation workspace as the user does: "咨询项目" tab, "接待" on the waiting customer. */
public final class Workspace {

    /**
     * A private constructor, because the class holds only static helpers.
     */
    private Workspace() {
    }

    /** The backend stand-in with the "clinic" overlay and "clinicB" on top (waits for the port, like ClinicScreen). */
    public static BackendStandIn backend() throws Exception {
        // The deadline is five minutes away. Each BindException before it causes a 200 ms sleep
        // and another try, and one after it is rethrown. Any other exception passes through at
        // once.
        long end = System.currentTimeMillis() + 300_000;
        while (true) {
            try {
                return Backend.startWith("clinic", "clinicB");
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /**
     * Taps the tab, waits for "接待" in the window and taps it. Then it waits until the top fragment
     * of activity.fm is a NewConsultationFragment with a view, and returns that fragment. The cast
     * at the second getTop is sound only because the first wait has already proved the type.
     */
    public static NewConsultationFragment open(CosmetologyMainActivity activity) {
        ClinicScreen.tapTab(activity, "咨询项目");
        View screen = activity.getWindow().getDecorView();
        ClinicScreen.waitFor(screen, "接待");
        ClinicScreen.tap(screen, "接待");
        Waits.until(() -> FragmentUtils.getTop(activity.fm) instanceof NewConsultationFragment);
        NewConsultationFragment fragment = (NewConsultationFragment) FragmentUtils.getTop(activity.fm);
        Waits.until(() -> fragment.getView() != null);
        return fragment;
    }

    /** Shows the workspace page at index (0 customer info ... 8 doctor's advice) and returns its view. */
    public static View page(NewConsultationFragment fragment, int index) {
        ViewPager pager = fragment.getView().findViewById(R.id.new_consultation_viewPager);
        // The false argument switches pages without a smooth scroll, so the switch needs no
        // animation frames.
        pager.setCurrentItem(index, false);
        // The condition is true at once. The call sits here so that Waits.until runs once before
        // the child fragments are read.
        Waits.until(() -> true);
        // Finds the page by the exact class from pageClass, not by pager position. get() throws
        // NoSuchElementException if that page fragment has not been added.
        androidx.fragment.app.Fragment page = fragment.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == pageClass(index)).findFirst().get();
        Waits.until(() -> page.getView() != null);
        return page.getView();
    }

    /** Replaces the stand-in's answer to cmd from now on (it reads its data folder on each request). */
    public static void answer(BackendStandIn backend, String cmd, String envelope) throws Exception {
        // dataDir is private in BackendStandIn, so it is read by reflection. If no field has that
        // name, getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field field = BackendStandIn.class.getDeclaredField("dataDir");
        field.setAccessible(true);
        // For example, cmd "medical/getMedicalAdvice" resolves to
        // dataDir/cmd/medical/getMedicalAdvice.json, and createDirectories then makes cmd/medical
        // if it is missing.
        java.nio.file.Path file = ((java.io.File) field.get(backend)).toPath().resolve("cmd/" + cmd + ".json");
        Backend.dropFieldAnswers((java.io.File) field.get(backend), cmd);
        java.nio.file.Files.createDirectories(file.getParent());
        // writeString replaces any earlier content of the file, so the newest call wins.
        java.nio.file.Files.writeString(file, envelope);
    }

    /** Picks the entry showing name in the catalogue popup shown last. */
    public static void pickFromPopup(String name) {
        // Each check idles the main looper for 20 ms. The popup is fetched before that idle, so a
        // popup that appears during the idle is seen only on the next check.
        Waits.until(() -> {
            android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return popup != null && ClinicScreen.shows(popup.getContentView(), name);
        });
        View content = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ClinicScreen.row(content, name).performClick();
        Waits.until(() -> true);
    }

    /**
     * The order follows the workspace pager, from 0 for customer information to 8 for the doctor's
     * advice. An index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
     */
    private static Class<?> pageClass(int index) {
        Class<?>[] classes = {
                com.galdara.cosmetology.ui.new_consultation.customer_info_item.CustomerInformationFragment.class,
                com.galdara.cosmetology.ui.new_consultation.inspect_item.InspectItemFragment.class,
                com.galdara.cosmetology.ui.new_consultation.check_item.CheckItemFragment.class,
                com.galdara.cosmetology.ui.new_consultation.treat_item.TreatItemFragment.class,
                com.galdara.cosmetology.ui.new_consultation.plastic_item.PlasticItemFragment.class,
                com.galdara.cosmetology.ui.new_consultation.nurse_station_item.NurseStationItemFragment.class,
                com.galdara.cosmetology.ui.new_consultation.cosmetology_item.CosmetologyItemFragment.class,
                com.galdara.cosmetology.ui.new_consultation.image_item.ImageItemFragment.class,
                com.galdara.cosmetology.ui.new_consultation.dotcor_advise_item.DoctorAdviseItemFragment.class};
        return classes[index];
    }
}
