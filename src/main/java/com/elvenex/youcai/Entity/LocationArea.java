/*
 * Supplies fixed city and district choices: getCitys gives two cities, and getAreas gives one
 * district list per city, matched by index.
 */
package com.elvenex.youcai.Entity;

import java.util.ArrayList;
import java.util.List;

public class LocationArea {
	public String city;
	public String area;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public List<LocationArea> getCitys() {
		LocationArea info;
		List<LocationArea> list_city = new ArrayList<LocationArea>();
		// Only the city is set on these entries, so area stays null.
		for (int i = 0; i < 2; i++) {
			info = new LocationArea();
			if (i == 0) {
				info.setCity("杭州市");
				list_city.add(info);
			} else {
				info.setCity("荆州市");
				list_city.add(info);
			}
		}
		return list_city;
	}

	/**
	 * Neither method reads this instance's own fields.
	 */
	public List<List<LocationArea>> getAreas() {
		List<List<LocationArea>> list_area = new ArrayList<List<LocationArea>>();
		LocationArea info;
		List<LocationArea> list_city = getCitys();
		// Index 0 gets five 西湖区 entries and index 1 five 拱墅区 entries, so list_area.get(i) lines up
		// with getCitys().get(i).
		for (int j = 0; j < list_city.size(); j++) {
			List<LocationArea> list_child_area = new ArrayList<LocationArea>();
			if (j == 0) {
				for (int i = 0; i < 5; i++) {
					info = new LocationArea();
					info.setArea("西湖区");
					list_child_area.add(info);
				}
			} else {
				for (int i = 0; i < 5; i++) {
					info = new LocationArea();
					info.setArea("拱墅区");
					list_child_area.add(info);
				}
			}
			list_area.add(list_child_area);
		}

		return list_area;
	}
}
