/*
 * Models one label element (text, QR image or bar code) and builds both its printable text and a
 * coded position string. getPositions turns pixel offsets into 8-pixel units and maps them through
 * rotation and template size. getShopScaleFontSize picks a font code from fontSize and shifts it
 * by rotation. getShopScaleTextData and getShopScaleNoneTextData join the two, while the Zero
 * variants return all-zero forms. The getPrintTitle overloads build text from hint, value and
 * suffix.
 */
package com.calratix.smartcitypad.market_print.module;

import android.text.TextUtils;

import com.calratix.smartcitypad.config.SafeObject;

import java.util.Locale;

public class MarketEscposEntity {
    public String  originName;     //原始内容
    public String  hint;           //提示内容（修改后的内容）
    public String  suffix;         //后缀
    public String  regex;          //提取的正则表达式
    public String  shopQrCodeUrl;  //门店二维码地址
    public String  bdQrCodeUrl;    //二维码地址
    public String  type;           //类型img/txt/code（二维码、文本、条形码）
    public int     l;              //左距离
    public int     t;              //上距离
    public int     r;              //右距离
    public int     b;              //底部
    public int     textAlign;      //文本对齐
    public boolean select;         //是否被选中
    public boolean visible = true; //是否可见
    public boolean printTitle;     //是否打印标题
    public int     enable;         //是否启用
    public boolean syncShopName;   //是否同步门店名
    public String  group;          //分组
    public int rotation;         //旋转(度数)
    public int bold;
    public int italics;            //斜体
    public int underline;          //下划线
    public int strikethrough;      //删除线
    /**
     * The default 14 matches none of 16, 18 or 20, so it maps to font code 03.
     */
    public int fontSize           = 14;
    public int viewWidth;           //控件宽度
    public int viewHeight;          //控件高度
    public int imgWidth           = 30;
    public int imgHeight          = 30;
    public boolean renderMan      = true; //是否是渲染
    public int rotationOffset;     //旋转偏移
    public int barCodeStyle;       //条形码样式
    public String  value;           //标签设计内容
    public String  placeholder;     //占位符
    /**
     * getPositions uses these unconverted in its 90 and 180 degree branches, where coordinates are
     * measured back from the template edge.
     */
    public int templateWidth;  //模版尺寸宽度
    public int templateHeight; //模版尺寸高度

    public MarketEscposEntity() {
    }

    public MarketEscposEntity(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * 打印标题
     *
     * @param value 值
     * @return 标题
     */
    public String getPrintTitle(String value) {
        StringBuilder stringBuilder = new StringBuilder();
        // 如果是客户类型
        if (EscposRenderType.isCustomer(placeholder)) {
            stringBuilder.append(SafeObject.getString(hint));
        } else if (printTitle) {
            if (!TextUtils.isEmpty(hint)) {
                stringBuilder.append(hint);
            }
            stringBuilder.append(value);
            if (!TextUtils.isEmpty(suffix)) {
                stringBuilder.append(suffix);
            }
        } else {
            stringBuilder.append(SafeObject.getString(value));
        }
        return stringBuilder.toString();
    }

    /**
     * 获取同步门店电子秤打印文本
     *
     * @return 打印文本
     */
    public String getShopScalePrintTitle() {
        // Elements in the text group print their fixed originName; every other group prints the
        // hint.
        if (EscposRenderType.groupIsText(group)) {
            return originName;
        }
        return hint;
    }

    /**
     * 获取打印名称
     *
     * @return 返回打印时候的名称
     */
    public String getPrintTitle() {
        StringBuilder stringBuilder = new StringBuilder();
        // 占位符为空 表示客户  hint是输入的文本
        if (EscposRenderType.isCustomer(placeholder)) {
            stringBuilder.append(SafeObject.getString(hint));
        } else if (printTitle) {
            if (!TextUtils.isEmpty(hint)) {
                stringBuilder.append(hint);
            }
            // Appends the literal xxx where the other overload appends value, so hint Price: and
            // suffix kg give Price:xxxkg.
            stringBuilder.append("xxx");
            if (!TextUtils.isEmpty(suffix)) {
                stringBuilder.append(suffix);
            }
        } else {
            stringBuilder.append(originName);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取二维码数据
     *
     * @return 二维码地址
     */
    public String getQrCodeUrl() {
        String url;
        //未设置地址时使用默认二维码地址
        if (visible) {
            url = TextUtils.equals(type, EscposRenderType.BD_IMG) ?
                    SafeObject.getString(bdQrCodeUrl, "http://qrcode-assets.example/bd_minapp_erweima.jpg") :
                    SafeObject.getString(shopQrCodeUrl, "http://qrcode-assets.example/shop_minapp_erweima.jpg");
        } else {
            url = TextUtils.equals(type, EscposRenderType.BD_IMG) ?
                    SafeObject.getString(shopQrCodeUrl, "http://qrcode-assets.example/shop_minapp_erweima.jpg") :
                    SafeObject.getString(bdQrCodeUrl, "http://qrcode-assets.example/bd_minapp_erweima.jpg");
        }
        return url;
    }

    /**
     * 获取原点坐标: 转换成8像素点
     *
     * @return 返回数据模型:[x,y]
     */
    private int[] getPositions() {
        int[] positions = new int[2];
        // 距离
        int spaceX = l + rotationOffset;
        int spaceY = t - rotationOffset;
        spaceX = (int) Math.ceil(spaceX / 8.00);
        spaceY = (int) Math.ceil(spaceY / 8.00);
        // At 90 degrees x is measured back from templateHeight past the element width, and y moves
        // by the height. viewHeight is floored by integer division here while viewWidth is rounded
        // up.
        if (rotation == 90) {
            int spaceH = viewHeight / 8;
            int spaceW = (int) Math.ceil(viewWidth / 8.00);
            positions[0] = templateHeight - (spaceY + spaceW);
            positions[1] = spaceX + spaceH;
        } else if (rotation == 270) {
            positions[0] = spaceY;
            positions[1] = templateWidth - spaceX;
        } else if (rotation == 180) {
            int spaceW = viewWidth / 8;
            positions[0] = templateWidth - (spaceX + spaceW);
            positions[1] = templateHeight - spaceY;
        } else {
            int spaceH = (int) Math.ceil(viewHeight / 8.00);
            positions[0] = spaceX;
            positions[1] = spaceY + spaceH;
        }
        return positions;
    }

    /**
     * 获取原点坐标式子
     *
     * @return 原点坐标式子
     */
    public String getShopScaleTextData() {
        StringBuilder stringBuilder = new StringBuilder();
        // 字体大小
        String fontSize = getShopScaleFontSize();
        // 坐标点 x,y
        int[] coordinates = getPositions();
        // x坐标点
        int spaceX = coordinates[0];
        // y坐标点
        int spaceY = coordinates[1];

        // %02d pads to at least two digits, so 7 becomes 07; a coordinate of 100 or more gives
        // three digits and lengthens the string.
        String y = String.format(Locale.getDefault(), "%02d", spaceY);
        String x = String.format(Locale.getDefault(), "%02d", spaceX);
        // A bar code also appends imgHeight as two digits plus a fixed tail. For example, font 03,
        // x 3, y 7 and imgHeight 30 give 0303073000000007.
        if (TextUtils.equals(type, EscposRenderType.BAR_CODE)) {
            String spaceH = String.format(Locale.getDefault(), "%02d", imgHeight);
            stringBuilder.append(fontSize).append(x).append(y).append(spaceH).append("00000007");
        } else {
            stringBuilder.append(fontSize).append(x).append(y);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取非文本原点坐标
     *
     * @return 原点坐标式子、为 字体大小
     */
    public String getShopScaleNoneTextData() {
        // 字体大小
        String fontSize = getShopScaleFontSize();
        // 坐标点 x,y
        int[] coordinates = getPositions();
        // x坐标点
        int spaceX = coordinates[0];
        // y坐标点
        int spaceY = coordinates[1];

        return fontSize + String.format(Locale.getDefault(), "%02d", spaceX) + String.format(Locale.getDefault(), "%02d", spaceY);
    }

    /**
     * 获取文本、原点坐标式子 为0的情况下
     *
     * @return 文本、原点坐标式子
     */
    public String getShopScaleTextZeroData() {
        StringBuilder stringBuilder = new StringBuilder();

        // Font code, x and y are all 00. For a bar code, the tail holds 07 in the slot where
        // getShopScaleTextData puts imgHeight.
        stringBuilder.append("00").append("00")
                .append("00");
        if (TextUtils.equals(type, EscposRenderType.BAR_CODE)) {
            stringBuilder.append("0700000007");
        }
        return stringBuilder.toString();
    }

    /**
     * 获取无文本原点坐标式子 为0的情况下
     *
     * @return 原点坐标式子
     */
    public String getShopScaleNoneTextZeroData() {
        return "000000";
    }


    /**
     * 获取字体大小,因为需要根据角度变更字体大小
     *
     * @return 字体大小
     */
    private String getShopScaleFontSize() {
        // 字体大小
        String fontSize = getScaleFontAngle();
        // Worked example: fontSize 18 gives code 11; at 180 degrees it becomes 9 and is formatted
        // as 09.
        int defineFontSize = SafeObject.parseInt(fontSize);
        if (rotation == 90) {
            defineFontSize += 1;
        } else if (rotation == 180) {
            defineFontSize -= 2;
        } else if (rotation == 270) {
            defineFontSize -= 1;
        }
        // At rotation 0 the code is returned untouched, while any positive rotation is reformatted
        // to two digits. fontSize 14 at 180 degrees gives 03 minus 2, so 01.
        fontSize = rotation > 0 ? String.format(Locale.getDefault(), "%02d", defineFontSize) : fontSize;
        return fontSize;
    }

    /**
     * 根据字体大小获取电子秤字体编号
     *
     * @return 字体编号
     */
    private String getScaleFontAngle() {
        if (fontSize == 16) {
            return "15";
        } else if (fontSize == 18) {
            return "11";
        } else if (fontSize == 20) {
            return "07";
        }
        return "03";
    }

    @Override
    public String toString() {
        return "MarketEscposEntity{" +
                "hint='" + hint + '\'' +
                ", originName='" + originName + '\'' +
                ", fontSize=" + fontSize +
                ", l=" + l +
                ", t=" + t +
                ", r=" + r +
                ", b=" + b +
                ", rotationOffset=" + rotationOffset +
                ", rotation=" + rotation +
                '}';
    }

    /**
     * 获取翻转角度
     *
     * @return 角度
     */
    public int getFlipRotation() {
        // Swaps 90 and 270; 0, 180 and any other value come back unchanged.
        if (rotation == 90) {
            return 270;
        } else if (rotation == 270) {
            return 90;
        }
        return rotation;
    }
}
