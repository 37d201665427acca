/*
 * Sends a label design to a scale as a series of text commands over sockets. send2 works on a
 * ThreadUtil thread. It parses the style from entity.labelParmaJson, loads the attribute list from
 * the asset attribute_design.json, then issues four commands, each through its own
 * MarketPrintHelper.getScaleSocketClient callback: the layout for the "text" group with width and
 * height, the "customer_text" group data, one message per matched customer text, and one per
 * special character. Each command writes its bytes, reads the reply with inputStream2String and
 * closes the streams. Only the outcome of the customer_text command reaches the caller's callback,
 * which is posted to the main thread.
 */
package com.calratix.smartcitypad.market_print;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.gprinter.utils.SDKUtils;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.MarketPrintModuleEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShopScaleDeliveryTemplate {

    /**
     * Written by setLabelNoneTextCommand2 with at most the first four characters of the scale's
     * reply.
     */
    private String charResult;

    /**
     * On an IOException this returns an empty list, and send2 then reports false. printTitle is
     * cleared on every parsed entry.
     */
    private List<MarketEscposEntity> createAttrList() {
        try {
            InputStream is = BaseApplication.getInstance().getAssets().open("attribute_design.json");
            String json = IOUtils.readStreamAsString(is, "utf-8");
            List<MarketEscposEntity> list =
                    GsonUtils.jsonToBeanList(json, MarketEscposEntity.class);
            for (MarketEscposEntity item : list) {
                item.printTitle = false;
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void send2(final ShopLabelSettingEntity labelParam, final MarketPrintModuleEntity entity,
                      final FunctionCompat2<Boolean, String> callback) {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                // A null style or an empty attribute list sends no command at all and posts false
                // to the callback.
                EscMarketStyleEntity styleEntity = GsonUtils.jsonToBean(entity.labelParmaJson,
                        EscMarketStyleEntity.class);
                List<MarketEscposEntity> attrList = createAttrList();
                if (styleEntity != null && !attrList.isEmpty()) {
                    // This step's completion callback does nothing, so its result does not change
                    // what the caller is told.
                    setLabelTextCommand2(labelParam, attrList,
                            styleEntity, entity.width, entity.high, new Function<Void>() {
                                @Override
                                public void run(Void v) {
                                }
                            });
                    // The caller's callback is driven only by this step, and each result is posted
                    // through the main-thread handler.
                    setLabelNoneTextCommand2(labelParam, attrList,
                            styleEntity, new Function<Boolean>() {
                                @Override
                                public void run(final Boolean aBoolean) {
                                    BaseApplication.getMainThreadHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.run(aBoolean, aBoolean ? "" : "");
                                        }
                                    });
                                }
                            });
                    setTextCommand(labelParam, attrList,
                            styleEntity);
                    setSpecialCommand(labelParam, attrList,
                            styleEntity);
                } else {
                    BaseApplication.getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.run(false, "");
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the layout command for "text" group items. Each item is written with the data of the
     * labelerStyle entry that has the same placeholder, or with the item's own zero data when
     * there is no such entry. With no socket, the callback runs with null and nothing is sent.
     */
    private void setLabelTextCommand2(final ShopLabelSettingEntity labelParam, final List<MarketEscposEntity> entities,
                                      final EscMarketStyleEntity styleEntity,
                                      final int printWidth, final int printHeight, final Function<Void> callback) {
        MarketPrintHelper.getScaleSocketClient(labelParam, new Function<Socket>() {
            @Override
            public void run(Socket socket) {
                if (socket == null) {
                    callback.run(null);
                    return;
                }
                List<MarketEscposEntity> list = CollectionCompat.filter(entities, new FilterExpressionAdapter<MarketEscposEntity>() {
                    @Override
                    public boolean filter(MarketEscposEntity it) {
                        return TextUtils.equals(it.group, "text");
                    }
                });
                StringBuilder data = new StringBuilder();
                data.append("");
                data.append(String.format(Locale.getDefault(), "", printWidth));
                data.append(String.format(Locale.getDefault(), "", printHeight));
                for (MarketEscposEntity item : list) {
                    MarketEscposEntity entity = findEntity(item, styleEntity.labelerStyle);
                    if (entity != null) {
                        data.append(entity.getShopScaleTextData());
                    } else {
                        data.append(item.getShopScaleTextZeroData());
                    }
                }
                Log.e("testaa", "send " + data);
                OutputStream out = null;
                InputStream in = null;
                // getBytes() with no argument encodes with the platform default charset.
                byte[] content = data.toString().getBytes();
                content = SDKUtils.addBytes(content, new byte[]{});
                try {
                    in = socket.getInputStream();
                    out = socket.getOutputStream();
                    out.write(content);
                    out.flush();
                    // The reply is only logged; a local variable holds it, not the charResult
                    // field.
                    String charResult = inputStream2String(in);
                    Log.e("testaa", "result " + charResult);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // the callback is notified on every path, even when sending fails
                    callback.run(null);
                    if (out != null) {
                        IOUtils.safeClose(out);
                    }
                    if (in != null) {
                        IOUtils.safeClose(in);
                    }
                }
            }
        });
    }

    /**
     * Reads 1024-byte chunks and stops after the first chunk that leaves available() at zero, so
     * it returns one burst of reply rather than the whole stream. For example, 1500 bytes that
     * arrive together are read as 1024 and then 476, after which available() is 0 and the loop
     * ends. read blocks until data arrives, the stream ends, or any socket timeout fires.
     */
    private String inputStream2String(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = in.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, len);
            if (in.available() <= 0) {
                break;
            }
        }
        // Decoded with the platform default charset, like the bytes that were sent.
        String result = baos.toString();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the first labelerStyle entry whose placeholder equals item's, or null when there is
     * none. A null placeholder on both sides also matches, because TextUtils.equals treats two
     * nulls as equal.
     */
    private MarketEscposEntity findEntity(final MarketEscposEntity item, final List<MarketEscposEntity> labelerStyle) {
        return CollectionCompat.find(labelerStyle, new FilterExpressionAdapter<MarketEscposEntity>() {
            @Override
            public boolean filter(MarketEscposEntity it) {
                return TextUtils.equals(it.placeholder, item.placeholder);
            }
        });
    }

    /**
     * Sends the data for "customer_text" items and reports success or failure through callback. It
     * reports false when there is no socket or when an IOException occurs.
     */
    private void setLabelNoneTextCommand2(final ShopLabelSettingEntity labelParam, final List<MarketEscposEntity> entities,
                                          final EscMarketStyleEntity styleEntity, final Function<Boolean> callback) {
        MarketPrintHelper.getScaleSocketClient(labelParam, new Function<Socket>() {
            @Override
            public void run(Socket socket) {
                if (socket == null) {
                    callback.run(false);
                    return;
                }
                List<MarketEscposEntity> list = CollectionCompat.filter(entities, new FilterExpressionAdapter<MarketEscposEntity>() {
                    @Override
                    public boolean filter(MarketEscposEntity it) {
                        return TextUtils.equals(it.group, "customer_text");
                    }
                });
                StringBuilder barData = new StringBuilder();
                barData.append("");
                for (MarketEscposEntity item : list) {
                    MarketEscposEntity entity = findEntity(item, styleEntity.labelerStyle);
                    if (entity != null) {
                        barData.append(entity.getShopScaleNoneTextData());
                    } else {
                        barData.append(item.getShopScaleNoneTextZeroData());
                    }
                }
                Log.e("testaa", "send2 " + barData);
                OutputStream out = null;
                InputStream in = null;
                byte[] content = barData.toString().getBytes();
                content = SDKUtils.addBytes(content, new byte[]{});
                try {
                    in = socket.getInputStream();
                    out = socket.getOutputStream();
                    out.write(content);
                    out.flush();
                    String result = inputStream2String(in);
                    // A null or empty reply is kept as it is, and a longer reply is cut to four
                    // characters; for example, a reply of 7 characters keeps characters 0 to 3.
                    charResult = !TextUtils.isEmpty(result) ? result.substring(0, Math.min(4, result.length())) : result;
                    Log.e("testaa", "charResult " + charResult);
                    callback.run(TextUtils.equals(charResult, ""));
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.run(false);
                } finally {
                    if (out != null) {
                        IOUtils.safeClose(out);
                    }
                    if (in != null) {
                        IOUtils.safeClose(in);
                    }
                }
            }
        });
    }

    /**
     * Sends one command for each customer_text item that has a matching style entry. No result is
     * reported, and a missing socket is skipped silently.
     */
    private void setTextCommand(final ShopLabelSettingEntity labelParam, final List<MarketEscposEntity> entities,
                                final EscMarketStyleEntity styleEntity) {
        List<MarketEscposEntity> texts = CollectionCompat.filter(entities, new FilterExpressionAdapter<MarketEscposEntity>() {
            @Override
            public boolean filter(MarketEscposEntity it) {
                return TextUtils.equals(it.group, "customer_text");
            }
        });
        for (int i = 0; i < texts.size(); i++) {
            MarketEscposEntity item = texts.get(i);
            final MarketEscposEntity entity = findEntity(item, styleEntity.labelerStyle);
            if (entity != null) {
                // The index counts every customer_text item, matched or not, so numbering can
                // skip. With three items of which the second has no style, commands go out for
                // numbers 1 and 3.
                final int index = i;
                MarketPrintHelper.getScaleSocketClient(labelParam, new Function<Socket>() {
                    @Override
                    public void run(Socket socket) {
                        if (socket == null) {
                            return;
                        }
                        StringBuilder textData = new StringBuilder();
                        String indexStr = String.format(Locale.getDefault(), "", index + 1);
                        textData.append("").append(indexStr).append("");
                        String hint = entity.hint;
                        OutputStream out = null;
                        InputStream in = null;
                        try {
                            in = socket.getInputStream();
                            out = socket.getOutputStream();
                            // The font size is read from the digits in originName. For example,
                            // "font24" gives 24, which selects WordCode.getAscii, while 16 or less
                            // selects WordCode.getAreaCode. A null originName throws inside the
                            // try, so the streams are still closed.
                            int fontSize = SafeObject.parseInt(entity.originName.replaceAll("[^0-9]", ""));
                            if (fontSize <= 16) {
                                textData.append(WordCode.getAreaCode(hint)).append("");
                            } else {
                                textData.append(WordCode.getAscii(hint)).append("");
                            }
                            Log.e("testaa", textData.toString());
                            byte[] textContent = textData.toString().getBytes();
                            textContent = SDKUtils.addBytes(textContent, new byte[]{});
                            out.write(textContent);
                            out.flush();
                            String charResult = inputStream2String(in);
                            Log.e("testaa", "result text " + charResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (out != null) {
                                IOUtils.safeClose(out);
                            }
                            if (in != null) {
                                IOUtils.safeClose(in);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Works like setTextCommand, but the text is always encoded with WordCode.getAreaCode whatever
     * the font size.
     */
    private void setSpecialCommand(final ShopLabelSettingEntity labelParam, final List<MarketEscposEntity> entities,
                                   final EscMarketStyleEntity styleEntity) {
        List<MarketEscposEntity> chars = CollectionCompat.filter(entities, new FilterExpressionAdapter<MarketEscposEntity>() {
            @Override
            public boolean filter(MarketEscposEntity it) {
                return !TextUtils.isEmpty(it.group) && it.group.contains("");
            }
        });
        for (int i = 0; i < chars.size(); i++) {
            MarketEscposEntity item = chars.get(i);
            final MarketEscposEntity entity = findEntity(item, styleEntity.labelerStyle);
            if (entity != null) {
                final int index = i;
                MarketPrintHelper.getScaleSocketClient(labelParam, new Function<Socket>() {
                    @Override
                    public void run(Socket socket) {
                        if (socket == null) {
                            return;
                        }
                        StringBuilder data = new StringBuilder();
                        String indexStr = String.format(Locale.getDefault(), "", index + 1);
                        data.append("").append(indexStr).append("");
                        // The text comes from SafeObject.getString, given hint and then
                        // originName.
                        String hint = SafeObject.getString(entity.hint, entity.originName);
                        OutputStream out = null;
                        InputStream in = null;
                        try {
                            in = socket.getInputStream();
                            out = socket.getOutputStream();
                            data.append(WordCode.getAreaCode(hint)).append("");
                            Log.e("testaa", data.toString());
                            byte[] barContent = data.toString().getBytes();
                            barContent = SDKUtils.addBytes(barContent, new byte[]{});
                            out.write(barContent);
                            out.flush();
                            String charResult = inputStream2String(in);
                            Log.e("testaa", "result char " + charResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (out != null) {
                                IOUtils.safeClose(out);
                            }
                            if (in != null) {
                                IOUtils.safeClose(in);
                            }
                        }
                    }
                });
            }
        }
    }
}
