/*
 * Designs labels from the template screen opened by LabelTemplateTest.openTemplates, with the
 * "marketB" backend data, and checks the JSON each save sends. The price-label test places three
 * goods fields and returns a picture as the album result. It then expects that picture, and after
 * it the label thumbnail, in the backend's file store, in that order. The scale-label test ticks
 * two fields and saves, then reopens the list with that template and one scale and sends the
 * template to the scale.
 */
package com.calratix.smartcitypad.market_print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newmarket.MarketBackend;
import com.calratix.smartcitypad.newfoodact.FoodPad;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.devices.ScaleStandIn;

/** Supermarket: a TSC price label and a scale label designed, saved, and pushed to the scale. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // the pad the app runs on: a tap lands where a user sees the control
public class LabelDesignTest {

    private BackendStandIn backend;
    /**
     * Only the scale test creates this, so stop() checks it for null.
     */
    private ScaleStandIn scale;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("marketB");
    }

    @After
    public void stop() {
        if (scale != null) scale.stop();
        backend.stop();
    }

    /**
     * Returns the file-store keys in the order the requests were logged, by stripping the "/oss/"
     * prefix; the price test relies on the background coming first and the thumbnail second.
     */
    private List<String> ossKeys() {
        List<String> keys = new ArrayList<>();
        for (BackendStandIn.LoggedRequest r : backend.getRequests()) {
            if (r.path != null && r.path.startsWith("/oss/")) keys.add(r.path.substring("/oss/".length()));
        }
        return keys;
    }

    /**
     * Opens the template screen for the given menu index (1 for price labels, 2 for scale labels
     * here), taps add next to the list, and builds the designer from the started intent once its
     * class matches.
     */
    private <T extends Activity> T openDesigner(int menu, Class<T> designer) {
        SupermarketReceiptsAct screen = LabelTemplateTest.openTemplates(backend, menu).get();
        ((View) screen.findViewById(R.id.market_template_list).getParent()).findViewById(R.id.market_template_add).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(designer.getName(), add.getComponent().getClassName());
        return Robolectric.buildActivity(designer, add).setup().get();
    }

    /** TSC price label: goods fields placed, a background picture uploaded, the label saved with its thumbnail. */
    @Test
    public void designPriceLabelWithBackground() throws Exception {
        LabelDesignActivity designer = openDesigner(1, LabelDesignActivity.class);
        View root = designer.getWindow().getDecorView();
        Screen.tap(FoodPad.withText(root, "品名")); // the fields sit under the label, where a user sees them
        Screen.tap(FoodPad.withText(root, "条码"));
        Screen.tap(FoodPad.withText(root, "零售价"));
        // Lets the work of the three taps finish before the canvas is read.
        LabelTemplateTest.idle();
        EscContainerView canvas = designer.findViewById(R.id.label_design_container);
        // One child per tapped field; the last one tapped, 零售价, is the field whose name the
        // attribute panel shows.
        assertEquals(3, canvas.getChildren().size());
        assertEquals("零售价", ((TextView) designer.findViewById(R.id.attrName)).getText().toString());

        // the background picture: the album answers with a picked file, which goes to the file store
        File picture = File.createTempFile("label", ".png");
        // The resource is copied to a real file because the photo result carries a file URI and
        // path.
        try (InputStream in = getClass().getResourceAsStream("/market_print/label_background.png")) {
            Files.copy(in, picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Screen.tap(designer.findViewById(R.id.chose_image));
        // The album is started for a result, and the test answers it with a photo list under the
        // key the album library reads back.
        ShadowActivity.IntentForResult album = shadowOf(designer).getNextStartedActivityForResult();
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(android.net.Uri.fromFile(picture), picture.getAbsolutePath()));
        shadowOf(designer).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        Waits.until(() -> "图片上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The first file-store write is the uploaded background, and the later asserts check its
        // key shape and bytes.
        String backgroundKey = ossKeys().get(0);
        assertTrue(backgroundKey, backgroundKey.startsWith("shop/images/") && backgroundKey.endsWith(".png"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), backend.getOssObject(backgroundKey));
        assertEquals(View.VISIBLE, designer.findViewById(R.id.chose_image_delete).getVisibility());

        ((EditText) designer.findViewById(R.id.template_name_edt)).setText("价签A");
        designer.findViewById(R.id.escpos_template_sure).performClick();
        // The designer finishes after it saves, so the last template request and the thumbnail
        // upload can be read once it is finishing.
        Waits.until(designer::isFinishing);
        JSONObject saved = new JSONObject(Backend.lastData("cloudshop/editShopGoodsLabelTemplate"));
        assertEquals("价签A", saved.getString("templateName"));
        // No size was entered in the test, so 70 x 38 and labelType 2 are what the price designer
        // sends without input.
        assertEquals(2, saved.getInt("labelType"));
        assertEquals(70, saved.getInt("width"));
        assertEquals(38, saved.getInt("high"));
        // The stored URL is the backend base URL followed by "oss/" and the key.
        assertEquals(backend.getBaseUrl() + "oss/" + backgroundKey, saved.getString("backgroundUrl"));
        JSONObject style = new JSONObject(saved.getString("labelParmaJson"));
        JSONArray labels = style.getJSONArray("labelerStyle");
        assertEquals(3, labels.length());
        // Price-label fields use ${...} placeholders, while the scale labels below use #{...}.
        assertEquals("${goodsName}", labels.getJSONObject(0).getString("placeholder"));
        assertEquals("bar_code", labels.getJSONObject(1).getString("type"));
        // The second file-store key is the thumbnail, and the style JSON points at it.
        String thumbnailKey = ossKeys().get(1);
        assertEquals(backend.getBaseUrl() + "oss/" + thumbnailKey, style.getString("thumbnail"));
        assertTrue(backend.getOssObject(thumbnailKey).length > 0);
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
    }

    /** Scale label: fields ticked in the menu, saved as labelType 3; then a saved one is pushed to the scale. */
    @Test
    public void designScaleLabelAndPushToScale() throws Exception {
        ShopScaleLabelDesignActivity designer = openDesigner(2, ShopScaleLabelDesignActivity.class);
        RecyclerView menu = designer.findViewById(R.id.shop_scale_menu_info);
        // measure(0, 0) passes unspecified specs; the layout of 1000 x 3000 px then creates the
        // rows tapped next.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick(); // 品名
        menu.findViewHolderForAdapterPosition(1).itemView.performClick(); // 单价
        LabelTemplateTest.idle();
        EscContainerView canvas = designer.findViewById(R.id.label_design_container);
        assertEquals(2, canvas.getChildren().size());
        ((EditText) designer.findViewById(R.id.template_name_edt)).setText("秤签A");
        designer.findViewById(R.id.escpos_template_sure).performClick();
        Waits.until(designer::isFinishing);
        JSONObject saved = new JSONObject(Backend.lastData("cloudshop/editShopGoodsLabelTemplate"));
        assertEquals(3, saved.getInt("labelType"));
        // The scale designer sends 56 x 40 with labelType 3, and the list row below shows the same
        // size.
        assertEquals(56, saved.getInt("width"));
        assertEquals(40, saved.getInt("high"));
        JSONArray labels = new JSONObject(saved.getString("labelParmaJson")).getJSONArray("labelerStyle");
        assertEquals("#{goodsName}", labels.getJSONObject(0).getString("placeholder"));
        assertEquals("#{unitPrice}", labels.getJSONObject(1).getString("placeholder"));

        // the saved scale label in the list, sent to the shop's only scale
        MarketBackend.answer(backend, "cloudshop/getShopGoodsLabelTemplateList", "{\"data\":[{\"templateId\":21,"
                + "\"templateName\":\"秤签A\",\"merchantId\":2,\"status\":1,\"width\":56,\"high\":40,"
                + "\"labelParmaJson\":" + JSONObject.quote(saved.getString("labelParmaJson")) + "}]}");
        // With the template list answer above, which quotes the saved labelParmaJson back in as a
        // string, the reopened list shows the template just saved, and this single labelType 3
        // setting is the only scale.
        MarketBackend.answer(backend, "cloudshop/getShopLabelSettingList", "{\"data\":[{\"id\":71,\"shopScaleId\":71,"
                + "\"printerName\":\"称重台\",\"connectTypeDesc\":\"127.0.0.1\",\"labelType\":3}]}");
        // Clearing the log makes the counts below start from this screen's own requests.
        backend.clearRequests();
        SupermarketReceiptsAct screen = LabelTemplateTest.openTemplates(backend, 2).get();
        RecyclerView list = screen.findViewById(R.id.market_template_list);
        list.measure(0, 0);
        list.layout(0, 0, 2000, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("56mm x 40mm", ((TextView) row.findViewById(R.id.template_module_width)).getText().toString());
        scale = MarketBackend.scale();
        // The count is taken before the send tap, so the wait sees the list request made by the
        // dialog.
        int asked = backend.getRequests("cloudshop/getShopLabelSettingList").size();
        row.findViewById(R.id.template_module_send).performClick();
        android.app.Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send instanceof DeliveryTemplateDialog);
        Waits.until(() -> backend.getRequests("cloudshop/getShopLabelSettingList").size() > asked);
        LabelTemplateTest.idle();
        // The dialog asks for devices with labelType 3, which means scales.
        assertTrue(Backend.lastData("cloudshop/getShopLabelSettingList").contains("\"labelType\":3"));
        send.findViewById(R.id.copy_scale_goods_sure).performClick();
        // At least two frames must arrive before the content is read.
        Waits.until(() -> scale.getFrames().size() >= 2);
        String frames = "";
        // Each frame is turned into a String with the platform charset and joined with "|"; the
        // joined text is also the failure message.
        for (byte[] frame : scale.getFrames()) frames += new String(frame) + "|";
        // 品名 and 单价 placed at their positions; the fields not on the label are sent as zeros
        assertTrue(frames, frames.contains("000000"));
    }
}
