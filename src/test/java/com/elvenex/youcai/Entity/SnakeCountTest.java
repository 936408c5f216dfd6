package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SnakeCountTest {

    @Test
    public void shakeReadsTypeAndMoneyAndAnOddBodyGivesNothingWon() {
        SnakeCount won = SnakeCount.getShakeCount(JSON.parseObject("{\"status\":\"success\",\"Type\":2,\"Money\":20}"));
        assertEquals(2, won.type);
        assertEquals(20, won.money);

        SnakeCount odd = SnakeCount.getShakeCount(JSON.parseObject("{\"status\":\"fail\",\"Type\":\"x\",\"Money\":[1]}"));
        assertEquals(0, odd.type);
        assertEquals(0, odd.money);
    }
}
