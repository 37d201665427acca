package com.calratix.smartcitypad.view;

/**
 * Type codes for custom message bodies. Values must stay distinct; TableId sits apart at 100 from
 * the 1–6 range.
 */
public interface CustomAttachmentType {
    /**
     * 自定义消息体 - 猜拳
     */
    public static final int Guess = 1;

    /**
     * 自定义消息体 - 阅后即焚
     */
    public static final int SnapChat = 2;

    /**
     * 自定义消息体 - 贴图
     */
    public static final int Sticker = 3;

    /**
     * 自定义消息体 - 实时对话
     */
    public static final int RTS = 4;

    /**
     * 自定义消息体 - 红包
     */
    public static final int RedPacket = 5;

    /**
     * 自定义消息体 - 被打开的红包
     */
    public static final int OpenedRedPacket = 6;

    /**
     * 自定义table详情
     */
    public static final int TableId=100;

}
