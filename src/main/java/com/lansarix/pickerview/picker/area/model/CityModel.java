/*
 * Picker item for one city, holding its counties in insertion order. The wheel shows the city's
 * name, or an empty string when the name is null.
 */
package com.lansarix.pickerview.picker.area.model;

import com.lansarix.pickerview.picker.common.model.PickerItem;

import java.util.ArrayList;
import java.util.List;

public class CityModel implements PickerItem {

	public String id;

	public String name;

	/**
	 * Created by the first non-null addCounty, so it stays null for a city without counties.
	 */
	private ArrayList<CountyModel> mCountyList;

	public void addCounty(CountyModel county) {
		if (county != null) {
			if (mCountyList == null) {
				mCountyList = new ArrayList<CountyModel>();
			}
			mCountyList.add(county);
		}
	}
	
	/**
	 * Returns null for any out-of-range position, and for every position when no county was added.
	 */
	public CountyModel getCounty(int position) {
		return ((position >= 0 && position < getCountyCount()) ? mCountyList.get(position) : null);
	}
	
	public ArrayList<CountyModel> getCountyList() {
		return mCountyList;
	}
	
	public int getCountyCount() {
		return mCountyList == null ? 0 : mCountyList.size();
	}
	
	/**
	 * The id and name lists line up by index with the county list.
	 */
	public List<String> getCountyIdList() {
		int count = getCountyCount();
		List<String> countyIdList = new ArrayList<String>();
		for (int i=0 ; i<count ; ++i) {
			countyIdList.add(mCountyList.get(i).id);
		}
		return countyIdList;
	}
	
	public List<String> getCountyNameList() {
		int count = getCountyCount();
		List<String> countyList = new ArrayList<String>();
		for (int i=0 ; i<count ; ++i) {
			countyList.add(mCountyList.get(i).name);
		}
		return countyList;
	}

	@Override
	public String getText() {
		return (name == null ? "" : name);
	}
	
	@Override
	public String toString() {
		return name + "[" + id + "]";
	}
}
