package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderFormItemTest {

    @Test
    public void orderListReadsTheRowKeysAndToleratesNoItems() {
        List<OrderFormItem> list = OrderFormItem.getJsonToList(JSON.parseObject(
                "{\"status\":\"success\",\"items\":[{\"Id\":7,\"Number\":\"2015001\",\"Name\":\"白菜\","
                        + "\"ShowImage\":\"/a.jpg\",\"ProductId\":3,\"productType\":1,\"Star5\":\"份\",\"Weigth\":500,"
                        + "\"AllProductCount\":4,\"ProductStoreMoney\":\"12.50\",\"SurplusMoney\":\"10.00\","
                        + "\"RealState\":140,\"CreateTime\":\"2015/12/1\",\"Paytime\":\"2015/12/2\",\"ShipTime\":\"12-03\"}]}"));
        assertEquals(1, list.size());
        OrderFormItem item = list.get(0);
        assertEquals(7, item.getId());
        assertEquals("2015001", item.getNumber());
        assertEquals("份", item.stateweight);
        assertEquals(500, item.getWeigth());
        assertEquals("4", item.getAllProductCount());
        assertEquals("12.50", item.getProductStoreMoney());
        assertEquals(140, item.getRealState());
        assertEquals("2015/12/2", item.getPaytime());

        assertTrue(OrderFormItem.getJsonToList(JSON.parseObject("{\"status\":\"fail\"}")).isEmpty());
    }

    @Test
    public void orderDetailTakesTheFirstItemWithGoodsPricesAndReview() {
        OrderFormItem order = OrderFormItem.getJSONtoOrderFormItem(JSON.parseObject(
                "{\"status\":\"success\",\"items\":[{\"Id\":9,\"IsCompany\":1,\"StoreId\":2,\"Isorder\":0,"
                        + "\"ProductAmount\":30.5,\"IsInvoice\":1,\"InvoiceTitle\":\"公司\","
                        + "\"Products\":[{\"Id\":1,\"ProductId\":3,\"Name\":\"白菜\",\"ShowImage\":\"/p.jpg\","
                        + "\"Num\":2,\"productType\":1,\"ShopPirce\":6.5}],"
                        + "\"Review\":{\"Quality\":4,\"Message\":\"好\",\"ShowImage\":\"\",\"DeliverySpeed\":5}}]}"));
        assertEquals(9, order.getId());
        assertEquals(2, order.StoreId);
        assertEquals(30.5, order.getProductAmount(), 0);
        assertTrue(order.getShopCardGood() instanceof ArrayList);
        assertEquals(6.5, order.getShopCardGood().get(0).ShopPirce, 0);
        assertEquals(2, order.getShopCardGood().get(0).getNum());
        assertEquals(4, order.getProductReviews().quality);
        assertEquals(0, order.getProductReviews().showimage.length);

        assertNull(OrderFormItem.getJSONtoOrderFormItem(JSON.parseObject(
                "{\"items\":[{\"Id\":10,\"Review\":null}]}")).getProductReviews());
    }
}
