package com.lansarix.pickerview.picker.area.utils;

import com.lansarix.pickerview.picker.area.model.CityModel;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class ProvinceInfoHandlerTest {

    @Test
    public void cityXmlGivesEveryProvinceACityAndEveryCityACounty() throws Exception {
        List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
        SAXParserFactory.newInstance().newSAXParser().parse(new File("src/main/assets/city.xml"), new ProvinceInfoHandler(provinces));

        assertFalse(provinces.isEmpty());
        assertEquals("110000", provinces.get(0).id);
        assertEquals("北京市", provinces.get(0).name);
        for (ProvinceModel province : provinces) {
            assertNotNull(province.toString(), province.getCity(0));
            for (int i = 0; i < province.getCityCount(); i++) {
                CityModel city = province.getCity(i);
                assertNotNull(city.toString(), city.getCounty(0));
            }
        }
    }
}
