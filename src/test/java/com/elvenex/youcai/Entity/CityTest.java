package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class CityTest {

    @Test
    public void citiesReadNameAndRegionId() {
        List<City> cities = City.ParseData(JSON.parseObject(
                "{\"status\":\"success\",\"items\":[{\"Name\":\"杭州\",\"RegionId\":5},{\"Name\":\"宁波\",\"RegionId\":\"6\"}]}")
                .getJSONArray("items"));
        assertEquals(2, cities.size());
        assertEquals("杭州", cities.get(0).getCityName());
        assertEquals(5, cities.get(0).getRegionId());
        assertEquals(6, cities.get(1).getRegionId());
    }
}
