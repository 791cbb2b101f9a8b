package net.ralrivel.project.wisdom.widget.sortlistview;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class HanziToPinyinTest {

    @Test
    public void eachHanziGivesItsPinyinAndOtherTextStaysWhole() {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get("张三ab");
        assertEquals(3, tokens.size());
        assertEquals("ZHANG", tokens.get(0).target);
        assertEquals("SAN", tokens.get(1).target);
        assertEquals("ab", tokens.get(2).target);
    }
}
