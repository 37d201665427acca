/*
 * Builds Android view trees that preview a market receipt. buildPrintView stacks, in a white
 * vertical layout, the visible head items, then a separator and goods table, then the footer and
 * customer sections, each after its own separator. Goods rows are copies of the goods column
 * templates, with each cell's value looked up in goodsList maps by its placeholder. Text items
 * become styled TextViews. QR items become ImageViews filled through Glide or through
 * downloadImage, which caches bytes in the app files directory under an MD5 name and uses OkHttp
 * on a cache miss. buildViews and buildViewsByGoods make the same kinds of views as separate
 * lists.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.GlideUtils;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.Md5Utils;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.EscposRenderType;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class EscMarketPrintRender {
    /**
     * space is the top margin in px between text items, imageMargin the dp margin above images,
     * and lineMargin the dp gap above and below separators; setters change them for later builds.
     */
    private int space = 10, imageMargin = 15, lineMargin = 10;

    public void setSpace(int space) {
        this.space = space;
    }

    public void setLineMargin(int lineMargin) {
        this.lineMargin = lineMargin;
    }

    public void setImageMargin(int imageMargin) {
        this.imageMargin = imageMargin;
    }

    public View buildPrintView(Context context, EscMarketStyleEntity entity, int width, float widthScale, boolean fixTextSize) {
        // The width is converted from printer dots to px and then scaled; the compound *=
        // truncates back to int, e.g. 300 px times 1.5 gives 450.
        width = DensityUtils.dot2px(width);
        if (widthScale > 0) width *= widthScale;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return buildPrintView(context, entity, params, fixTextSize);
    }

    public View buildPrintView(Context context, EscMarketStyleEntity entity, ViewGroup.LayoutParams params, boolean fixTextSize) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params);
        int padding = DensityUtils.dp2px(context, 10);
        // Only half the padding is used at the top.
        linearLayout.setPadding(padding, padding / 2, padding, padding);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        EscMarketStyleEntity.Style style = entity.style;
        List<MarketEscposEntity> head = style.head; // 头部
        // Passing index + 1 gives even the first head text item the space margin, since createView
        // gives no margin only for an index of 0 or less; footer and customer pass index, so their
        // first item gets none.
        CollectionCompat.forEachIndex(CollectionCompat.filter(head, item -> item.visible), (index, item) -> {
            View view = createView(context, item, index + 1, space, fixTextSize);
            linearLayout.addView(view);
        });

        // The goods table is drawn only when goods templates exist; the template row itself is
        // added first and serves as the header.
        if (!CheckNull.isEmpty(style.goods)) {
            View line = createLine(context);
            linearLayout.addView(line); // 添加分隔线

            List<MarketEscposEntity> goodsHead = style.goods; // 商品行头
            List<List<MarketEscposEntity>> dataList = new ArrayList<>();
            dataList.add(goodsHead);

            List<List<Map<String, String>>> goodsList = entity.goodsList;
            for (List<Map<String, String>> rows : goodsList) {
                List<MarketEscposEntity> goodsRow = new ArrayList<>();
                // Needs at least four goods templates and at least one map in each row; each cell
                // copies the template at i and reads its value from the row's first map.
                for (int i = 0; i < 4; i++) { // 每行有四列数据
                    final Map<String, String> map = rows.get(0);
                    MarketEscposEntity rowEntity = convertEntity(goodsHead.get(i), map);
                    goodsRow.add(rowEntity);
                }
                dataList.add(goodsRow);
            }

            for (List<MarketEscposEntity> markets : dataList) {
                // Hidden columns are dropped before the weights are worked out, so the weights
                // depend on the visible count.
                markets = CollectionCompat.filter(markets, item -> item.visible);
                int size = markets.size();

                LinearLayout goodsLayout = new LinearLayout(context);
                // 添加线性布局
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                goodsLayout.setLayoutParams(ll);
                goodsLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < markets.size(); i++) {
                    MarketEscposEntity item = markets.get(i);
                    View textView = createTextView(context, item, space, fixTextSize);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    // A width of 0 lets the weights split the row. Four visible gives 2:1:1:1
                    // (first column 2/5 of the width), three gives 1:1:1, two gives 2:1, and one
                    // fills the row.
                    layoutParams.width = 0;
                    if (4 == size) {
                        if (i <= 0) {
                            layoutParams.weight = 2;
                        } else {
                            layoutParams.weight = 1;
                        }
                    } else if (size == 1) {
                        layoutParams.weight = 1;
                    } else {
                        if (i <= 0) {
                            layoutParams.weight = 4 - size;
                        } else {
                            layoutParams.weight = 1;
                        }
                    }
                    goodsLayout.addView(textView);
                }
                linearLayout.addView(goodsLayout);
            }
        }

        List<MarketEscposEntity> footer = style.footer; // 尾部
        if (!CheckNull.isEmpty(footer)) {
            View line = createLine(context);
            linearLayout.addView(line); // 添加分隔线
            CollectionCompat.forEachIndex(CollectionCompat.filter(footer, item -> item.visible), (index, item) -> {
                View view = createView(context, item, index, space, fixTextSize);
                linearLayout.addView(view);
            });
        }

        List<MarketEscposEntity> customer = style.customer;
        if (!CheckNull.isEmpty(customer)) {
            View line = createLine(context);
            linearLayout.addView(line); // 添加分隔线
            CollectionCompat.forEachIndex(CollectionCompat.filter(customer, item -> item.visible), (index, item) -> {
                // Customer items use a fixed 20 px margin instead of the space field.
                View view = createView(context, item, index, 20, fixTextSize);
                linearLayout.addView(view);
            });
        }

        return linearLayout;
    }

    private MarketEscposEntity convertEntity(MarketEscposEntity entity,
                                             Map<String, String> map) {
        // Builds a new cell that copies the template's placeholder, type, visibility and text
        // style, with its value taken from the map under the template's placeholder.
        MarketEscposEntity rowEntity = new MarketEscposEntity(entity.placeholder);
        rowEntity.type = entity.type;
        rowEntity.visible = entity.visible;
        rowEntity.value = SafeObject.getString(map.get(entity.placeholder));
        rowEntity.bold = entity.bold;
        rowEntity.italics = entity.italics;
        rowEntity.strikethrough = entity.strikethrough;
        rowEntity.textAlign = entity.textAlign;
        rowEntity.fontSize = entity.fontSize;
        rowEntity.underline = entity.underline;
        return rowEntity;
    }

    private View createView(Context context, MarketEscposEntity entity, int i, int space, boolean fixTextSize) {
        // Only type "txt" becomes text; every other type becomes an image, whereas buildViews
        // tests isQrCode.
        if (TextUtils.equals(entity.type, "txt")) {
            return createTextView(context, entity, i <= 0 ? 0 : space, fixTextSize);
        } else {
            return createImageView(context, entity);
        }
    }

    private View createTextView(Context context, MarketEscposEntity entity, int topMargin, boolean fixTextSize) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = topMargin;
        textView.setLayoutParams(textParams);
        // fixTextSize scales by 1.5 to match EscLabelView's text size, e.g. 20 becomes 30 px.
        float fontSize = fixTextSize ? entity.fontSize * 1.5f : entity.fontSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // textAlign 0 is start and 1 is centre; any other value aligns to the end.
        if (entity.textAlign == 0) {
            textView.setGravity(Gravity.START);
        } else if (entity.textAlign == 1) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.END);
        }
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setText(entity.value);
        int paintFlags = 0; // 设置加粗或斜体，删除线，或下划线
        if (entity.bold == 1) {
            paintFlags = paintFlags | Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if (entity.strikethrough == 1) {
            paintFlags = paintFlags | Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if (entity.underline == 1) {
            paintFlags = paintFlags | Paint.UNDERLINE_TEXT_FLAG;
        }
        if (entity.italics == 1) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        }
        // setFlags replaces the paint's flags, including anti-aliasing, so it is called only when
        // some style flag is set.
        if (paintFlags > 0)
            textView.getPaint().setFlags(paintFlags); // 其他功能的配置
        return textView;
    }

    private View createLine(Context context) {
        View view = new View(context);
        // The separator is 1 dp high, and lineMargin is read as dp.
        int dp1 = DensityUtils.dp2px(context, 1f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp1);
        int margin = DensityUtils.dp2px(context, lineMargin); // 分割线前后预留空
        params.bottomMargin = params.topMargin = margin;
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#000000"));
        return view;
    }

    private View createImageView(Context context, MarketEscposEntity entity) {
        // The image is a square sized from imgWidth, converted from dots to px; imgHeight is not
        // used here.
        int imageSize = DensityUtils.dot2px(entity.imgWidth);
        int dpMargin = DensityUtils.dp2px(context, imageMargin);
        ImageView imageView = new ImageView(context);
        imageView.setMaxWidth(imageSize);
        imageView.setMaxHeight(imageSize);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        params.topMargin = dpMargin;
        imageView.setLayoutParams(params);
        String qrCodeUrl = entity.getQrCodeUrl(); // 二维码
        // With renderMan set, Glide loads the normalised URL asynchronously; otherwise
        // downloadImage runs on the caller's thread and may block on the network when the cache
        // misses.
        if (entity.renderMan) {
            GlideUtils.loadImage(context, StringUtils.getHttpUrl(qrCodeUrl), imageView);
        } else {
            byte[] result = downloadImage(context, qrCodeUrl);
            if (result != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                // If the bytes are missing or cannot be decoded, the image view stays empty.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
        return imageView;
    }

    /**
     * Returns null on any exception. The cache key is the MD5 of the URL, stored under
     * getFilesDir, so the same URL is fetched from the network only until one download has been
     * written.
     */
    public byte[] downloadImage(Context context, String url) {
        try {
            String name = Md5Utils.md5(url);
            if (!TextUtils.isEmpty(name)) {
                final File cacheFile = new File(context.getFilesDir(), name);
                if (cacheFile.exists()) { // 取缓存
                    FileInputStream inputStream = new FileInputStream(cacheFile);
                    byte[] bytes = IOUtils.readStreamAsBytesArray(inputStream);
                    IOUtils.safeClose(inputStream);
                    return bytes;
                } else {
                    return loadByUrl(context, url, name);
                }
            } else {
                return loadByUrl(context, url, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private byte[] loadByUrl(Context context, String url, String name) {
        Response response = null;
        try {
            // Each call builds a new client with 20-second connect, write and read timeouts, and
            // execute() blocks until the response arrives.
            OkHttpClient okHttpClient = new OkHttpClient();
            OkHttpClient.Builder builder = okHttpClient.newBuilder();
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            okHttpClient = builder.build();
            Request request = new Request.Builder().get().url(url).build();
            response = okHttpClient.newCall(request).execute();
            ResponseBody body = response.body();
            // A failed status or missing body returns null and caches nothing.
            if (body == null || !response.isSuccessful()) return null;
            byte[] result = body.bytes();
            // writeFile catches its own errors, so the downloaded bytes are still returned even if
            // caching fails.
            writeFile(new File(context.getFilesDir(), name), result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally frees the connection on every path, including the early null
            // return.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception be) {
                    be.printStackTrace();
                }
            }
        }
        return null;
    }

    private void writeFile(File file, byte[] buff) {
        FileOutputStream fileInput = null;
        try {
            fileInput = new FileOutputStream(file);
            fileInput.write(buff);
            fileInput.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps only visible items; QR types become images and all others become text views with the
     * space margin.
     */
    public List<View> buildViews(Context context, List<MarketEscposEntity> entities, boolean fixTextSize) {
        List<View> list = new ArrayList<>();
        CollectionCompat.filter(entities, item -> item.visible).forEach(item -> {
            View view;
            if (EscposRenderType.isQrCode(item.type)) {
                view = createImageView(context, item);
            } else {
                view = createTextView(context, item, space, fixTextSize);
            }
            list.add(view);
        });
        return list;
    }

    /**
     * Each inner list becomes one horizontal row, with no visibility filter. Four or one items
     * share the row equally; otherwise the first item gets weight 4 - size, e.g. two items split
     * 2:1 and three split 1:1:1.
     */
    public List<View> buildViewsByGoods(Context context, List<List<MarketEscposEntity>> gold, boolean fixTextSize) {
        List<View> list = new ArrayList<>();
        for (List<MarketEscposEntity> goods : gold) {
            LinearLayout goodsLayout = new LinearLayout(context);
            // 添加线性布局
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodsLayout.setLayoutParams(ll);
            goodsLayout.setOrientation(LinearLayout.HORIZONTAL);
            int size = goods.size();
            int i = 0;
            for (MarketEscposEntity item : goods) {
                View textView = createTextView(context, item, space, fixTextSize);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                if (4 == size || size == 1) {
                    layoutParams.weight = 1;
                } else if (i <= 0) {
                    layoutParams.weight = 4 - size;
                } else {
                    layoutParams.weight = 1;
                }
                i++;
                layoutParams.width = 0;
                goodsLayout.addView(textView);
            }
            list.add(goodsLayout);
        }
        return list;

    }

}
