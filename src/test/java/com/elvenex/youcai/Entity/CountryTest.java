/*
 * Checks that Country.ParseData turns a fastjson array of area objects into Country values in
 * order, reading RegionId whether it is sent as a number or a string, and counting an area as
 * existing only when IsExists is 1.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CountryTest {

    @Test
    public void areasParseNameRegionAndOnlyOneCountsAsExisting() {
        List<Country> areas = Country.ParseData(JSON.parseObject(
                "{\"status\":\"success\",\"items\":[{\"Name\":\"东区\",\"RegionId\":11,\"IsExists\":1},"
                        + "{\"Name\":\"西区\",\"RegionId\":\"12\",\"IsExists\":2},{\"Name\":\"北区\",\"RegionId\":13}]}")
                .getJSONArray("items"));
        assertEquals(3, areas.size());
        assertEquals("东区", areas.get(0).getName());
        assertEquals(12, areas.get(1).getRegionId());
        assertTrue(areas.get(0).isExists());
        // IsExists 2 and an absent IsExists both read as not existing, so a non-zero value other
        // than 1 is not enough.
        assertFalse(areas.get(1).isExists());
        assertFalse(areas.get(2).isExists());
    }
}
