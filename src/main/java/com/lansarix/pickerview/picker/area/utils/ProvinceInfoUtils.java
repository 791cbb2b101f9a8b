/*
 * Turns province, city and county ids into one display string by walking nested ProvinceModel,
 * CityModel and CountyModel lists. Each level is searched only inside the match found one level
 * up. Any level without a match keeps its fallback name.
 */
package com.lansarix.pickerview.picker.area.utils;

import android.content.Context;

import com.lansarix.pickerview.picker.area.model.CityModel;
import com.lansarix.pickerview.picker.area.model.CountyModel;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;

import java.util.ArrayList;

/**
 * <p>功能描述:  地址解析器</p>
 */
public class ProvinceInfoUtils {

    /**
     * 根据Id匹配具体的地区
     *
     * @param cxt
     * @param provinceId
     * @param cityId
     * @param countyId
     * @param provinceList
     * @return
     */
    public static String matchAddress(Context cxt, String provinceId, String cityId, String countyId, ArrayList<ProvinceModel> provinceList) {
        // A null list counts as empty, so the result is then the three fallback names joined.
        int provinceListCount = provinceList == null ? 0 : provinceList.size();

        cxt.getResources();
        //默认值设置： 其他地区 其他 其他
        String province = "\u5176\u4ed6\u5730\u533a";
        String city = "\u5176\u4ed6";
        String county = "\u5176\u4ed6";

        for (int i = 0; i < provinceListCount; i++) {
            //匹配省 id
            ProvinceModel provinceModel = provinceList.get(i);
            // The model's id is the receiver of equals, so a null argument id just fails to match,
            // but each model id must be non-null.
            if (provinceModel != null && provinceModel.id.equals(provinceId)) {
                province = provinceModel.name;

                //根据省id 获取城市数组
                int cityListCount = provinceModel.getCityCount();
                for (int j = 0; j < cityListCount; j++) {

                    //匹配市 id
                    CityModel cityModel = provinceModel.getCity(j);
                    if (cityModel != null && cityModel.id.equals(cityId)) {
                        city = cityModel.name;

                        //根据市id 获取区域数组
                        int countyListCount = cityModel.getCountyCount();
                        for (int k = 0; k < countyListCount; k++) {
                            //匹配区域 id
                            CountyModel countyModel = cityModel.getCounty(k);
                            // There is no break at this level, so if several counties share the
                            // id, the last one wins.
                            if (countyModel != null && countyModel.id.equals(countyId)) {
                                county = countyModel.name;
                            }
                        }
                        break;
                    }
                }
                // Stops at the first matching province; a later province with the same id is
                // ignored.
                break;
            }
        }

        //格式区域返回
        StringBuffer address = new StringBuffer();
        // Parts are joined by two spaces; for example, a matched province and city with an unknown
        // county give the province name, two spaces, the city name, two spaces, then the county
        // fallback.
        address.append(province);
        address.append("  ");
        address.append(city);
        address.append("  ");
        address.append(county);

        return address.toString();
    }
}
