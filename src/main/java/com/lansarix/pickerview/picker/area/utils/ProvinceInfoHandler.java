/*
 * Builds a province, city and county tree from SAX events and appends each finished province to
 * the list given at construction. startElement opens a province or city from its id and name
 * attributes, or adds a county to the open city; endElement attaches the closed city to the open
 * province and the closed province to the list. The result depends on the nesting county inside
 * city inside province.
 */
package com.lansarix.pickerview.picker.area.utils;

import com.lansarix.pickerview.picker.area.model.CityModel;
import com.lansarix.pickerview.picker.area.model.CountyModel;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.List;

/**
 * <p>功能描述:  city.xml的SAX解析：province/city/county元素的id、name属性，逐级加入传入的列表</p>
 */
public class ProvinceInfoHandler extends DefaultHandler {

    private final List<ProvinceModel> mProvinceList;
    private ProvinceModel mProvince;
    private CityModel mCity;

    public ProvinceInfoHandler(List<ProvinceModel> provinceList) {
        // The caller's list itself, so provinces accumulate there as parsing proceeds.
        this.mProvinceList = provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // A parser without namespace handling may leave localName empty, and the qualified name is
        // used then.
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if ("province".equals(name)) {
            mProvince = new ProvinceModel();
            mProvince.id = attributes.getValue("id");
            mProvince.name = attributes.getValue("name");
        } else if ("city".equals(name)) {
            mCity = new CityModel();
            mCity.id = attributes.getValue("id");
            mCity.name = attributes.getValue("name");
        } else if ("county".equals(name) && mCity != null) {
            CountyModel county = new CountyModel();
            county.id = attributes.getValue("id");
            county.name = attributes.getValue("name");
            mCity.addCounty(county);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        if ("city".equals(name) && mProvince != null) {
            // addCity ignores a null city, for example when a city end tag arrives with no open
            // city.
            mProvince.addCity(mCity);
            mCity = null;
        } else if ("province".equals(name)) {
            mProvinceList.add(mProvince);
            mProvince = null;
        }
    }
}
