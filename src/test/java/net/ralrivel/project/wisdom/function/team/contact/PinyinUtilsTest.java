package net.ralrivel.project.wisdom.function.team.contact;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PinyinUtilsTest {

    @Test
    public void nameFilterFormsMatchFullPinyinInitialsAndFirstLetter() {
        assertEquals("zhangsan", PinyinUtils.getPingYin("张三"));
        assertEquals("zs", PinyinUtils.converterToFirstSpell("张三"));
        assertEquals("Z", PinyinUtils.getAlpha("张三"));
        assertEquals("lvab1", PinyinUtils.getPingYin("吕ab1"));
        assertEquals("B", PinyinUtils.getAlpha("bob"));
        assertEquals("#", PinyinUtils.getAlpha("1号"));
        assertEquals("#", PinyinUtils.getAlpha(""));
        // ActivityGroupDetail 的过滤：拼音前缀不分大小写
        assertTrue(PinyinUtils.getPingYin("李华").toUpperCase().startsWith("LIH"));
    }
}
