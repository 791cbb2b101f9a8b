/*
 * Holds one province's id and name plus its cities in the order they are added, and supplies the
 * name as picker text.
 */
package com.lansarix.pickerview.picker.area.model;

import com.lansarix.pickerview.picker.common.model.PickerItem;

import java.util.ArrayList;

public class ProvinceModel implements PickerItem {

	public String id;

	public String name;

	private ArrayList<CityModel> mCityList;

	/**
	 * Null cities are ignored, and the list is created lazily on the first add.
	 */
	public void addCity(CityModel city) {
		if (city != null) {
			if (mCityList == null) {
				mCityList = new ArrayList<CityModel>();
			}
			mCityList.add(city);
		}
	}

	public CityModel getCity(int position) {
		// Out-of-range positions, including any position before the first city is added, give null
		// instead of throwing.
		return ((position >= 0 && position < getCityCount()) ? mCityList.get(position) : null);
	}

	public int getCityCount() {
		return mCityList == null ? 0 : mCityList.size();
	}

	@Override
	public String getText() {
		// A null name shows as empty text.
		return (name == null ? "" : name);
	}

	@Override
	public String toString() {
		return name + "[" + id + "]";
	}
}
