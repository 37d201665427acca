/*
 * Writes a ReportMoreMessage as a flat JSON object with its five string fields in a fixed order;
 * reading always returns null.
 */
package com.calratix.smartcitypad.aop;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ReportMoreTypeAdapter extends TypeAdapter<ReportMoreMessage> {

    @Override
    public void write(JsonWriter out, ReportMoreMessage value) throws IOException {
        //调用beginObject()方法，则开始拼接字符串{},调用endObject()方法，则结束拼接字符串{},另外调用name()方法，则会拼接字符‘XX’:
        out.beginObject();
        // A null field goes through JsonWriter.value as null; with this class's Gson, which does
        // not serialize nulls, both the name and the value are left out.
        out.name("logInfo").value(value.logInfo);
        out.name("html").value(value.html);
        out.name("scanAndKeyboardDevices").value(value.scanAndKeyboardDevices);
        out.name("usbDevices").value(value.usbDevices);
        // 全部的usb设备列表
        out.name("fullUsbDevices").value(value.fullUsbDevices);
        out.endObject();
    }

    @Override
    public ReportMoreMessage read(JsonReader in) throws IOException {
        // Always returns null, so parsing JSON through this adapter never yields a
        // ReportMoreMessage.
        return null;
    }

}
