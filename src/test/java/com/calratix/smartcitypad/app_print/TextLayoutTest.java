package com.calratix.smartcitypad.app_print;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLayoutTest {

    @Test
    public void longLatinTextKeepsEveryCharacter() {
        // 60 Latin characters at width 48: nothing may be dropped from the printed lines
        String text = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz01234567";
        String laidOut = TextLayout.layout(text, 48);
        assertEquals(text, laidOut.replace("\n", "").replace(" ", ""));
    }
}
