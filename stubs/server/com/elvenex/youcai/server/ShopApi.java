package com.elvenex.youcai.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * State and endpoints of the replacement of the vendor's server (tests and the start): the shop
 * seeded from seed.json, kept in memory, and the work each API endpoint does on it. Replies use the
 * JSON keys the app's tasks and entity parsers read.
 */
public class ShopApi {

    public final JSONObject seed;
    public final JSONArray users, addresses, products, categories, adverts, stores, cities, areas, neighbourhoods,
            distributions, shipTemps, coupons, points, recharges;
    public final JSONArray cart = new JSONArray(), orders = new JSONArray(), reviews = new JSONArray(),
            feedback = new JSONArray();
    /** smsId -> {mobile, code, method} */
    public final Map<Integer, JSONObject> sms = new HashMap<Integer, JSONObject>();
    /** "uid:yyyy-MM-dd" -> shakes that day */
    public final Map<String, Integer> shakes = new HashMap<String, Integer>();
    /** shakes answered so far (all users, all days): the prizes come in turn */
    public int shakesServed;
    /** "productId:uid" */
    public final Set<String> praises = new HashSet<String>();
    /** uploaded files and the APK, by path */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Random random = new Random();
    private int nextId = 1000;

    public ShopApi() {
        try (InputStream in = ShopApi.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            seed = JSON.parseObject(new String(b.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users = seed.getJSONArray("users");
        addresses = seed.getJSONArray("addresses");
        products = seed.getJSONArray("products");
        categories = seed.getJSONArray("categories");
        adverts = seed.getJSONArray("adverts");
        stores = seed.getJSONArray("stores");
        cities = seed.getJSONArray("cities");
        areas = seed.getJSONArray("areas");
        neighbourhoods = seed.getJSONArray("neighbourhoods");
        distributions = seed.getJSONArray("distributions");
        shipTemps = seed.getJSONArray("shipTemps");
        coupons = seed.getJSONArray("coupons");
        points = seed.getJSONArray("points");
        recharges = seed.getJSONArray("recharges");
        // the APK: an empty zip standing for the update's package
        byte[] apk = new byte[22];
        apk[0] = 'P';
        apk[1] = 'K';
        apk[2] = 5;
        apk[3] = 6;
        files.put(seed.getJSONObject("appVersion").getString("FilePath"), apk);
    }

    // ---- lookups for the endpoints and for the tests' assertions ----

    public synchronized JSONObject user(int uid) {
        return find(users, "Uid", uid);
    }

    public synchronized JSONObject userByMobile(String mobile) {
        for (Object o : users) if (mobile.equals(((JSONObject) o).getString("Mobile"))) return (JSONObject) o;
        return null;
    }

    public synchronized JSONObject order(int id) {
        return find(orders, "Id", id);
    }

    public synchronized List<JSONObject> cartOf(int uid) {
        return where(cart, "Uid", uid);
    }

    static JSONObject find(JSONArray a, String key, int v) {
        for (Object o : a) if (((JSONObject) o).getIntValue(key) == v) return (JSONObject) o;
        return null;
    }

    static List<JSONObject> where(JSONArray a, String key, int v) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Object o : a) if (((JSONObject) o).getIntValue(key) == v) l.add((JSONObject) o);
        return l;
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- the API ----

    /** Runs the endpoint named (lower case) on the request's parameters; null when there is none. */
    public synchronized String call(String name, Map<String, String> p, byte[] body) {
        Object r = route(name, new Params(p), body);
        return r == null ? null : r instanceof String ? (String) r : JSON.toJSONString(r);
    }

    private Object route(String name, Params p, byte[] body) {
        switch (name) {
            case "getmobilesms": return getMobileSms(p);
            case "userregister": return register(p);
            case "userlogin": return login(p);
            case "regpassword": return regPassword(p);
            case "getuserinfo": return userInfo(user(p.i("uId")));
            case "changepassword": return changePassword(p);
            case "updateuserinfo": return updateUserInfo(p);
            case "imgupload": return upload(p, body);
            case "gethometopadverts": return adverts("top");
            case "getthisweekadverts": return adverts("week");
            case "gethomebottomadverts": return adverts("bottom");
            case "getactivenum": return seed.getJSONObject("activeNum");
            case "getproducthot": return productList("hot", 0, p.has("count") ? p.i("count") : 15);
            case "getproductsale": return productList("sale", 0, 12);
            case "getproductgoodsrecommend": return productList("recommend", 0, 12);
            case "getlikeproduct": return productList("like", 0, 12);
            case "getgoodgoods": return productList("good", p.i("maxRowNums"), 12);
            case "getthisweeknews": return productList("week", p.i("maxRowNums"), 12);
            case "getproductdetails": return productDetails(p);
            case "getproductreviews": return productReviews(p);
            case "praises": return praise(p);
            case "getcategoriesordering": return list(categories);
            case "getproductcateid": return productsByCategory(p);
            case "getpackage": return packages();
            case "getpackageinfo": return packageInfo(p);
            case "checkproduct": return checkProduct(p);
            case "getshopcartnum": return cartNum(p);
            case "getshopcartlist": return cartList(p);
            case "addshopcart": return addToCart(p);
            case "dropshopcart": return dropFromCart(p);
            case "dropallshopcart": return dropAllFromCart(p);
            case "selectionnumstock": return numStock(p);
            case "getdistribution": return distributions(p);
            case "getstoreslist": return pickups(p);
            case "getshiptemp": return list(where(shipTemps, "TempType", p.i("type")));
            case "getuserorderpoint": return orderPoint(p);
            case "submitorders": return submitOrder(p);
            case "getpyainfo": return payInfo(p);
            case "availablemoneypay": return pay(p, true);
            case "paysuccess": return pay(p, false);
            case "reorder": return reorder(p);
            case "droporder": return dropOrder(p);
            case "hideorder": return hideOrder(p);
            case "getorderlist": return orderList(p);
            case "getorderinfo": return orderInfo(p);
            case "getcities": return list(cities);
            case "getareas": return list(where(areas, "CityId", p.i("regionId")));
            case "getneighborhood": return list(where(neighbourhoods, "RegionId", p.i("regionId")));
            case "addaddress": return addAddress(p);
            case "getaddresslist": return addressList(p);
            case "getuseralladdressinfo": return defaultAddresses(p);
            case "setdefaul": return setDefaultAddress(p);
            case "dropaddress": return dropAddress(p);
            case "getexperiencestores": return experienceStore(p);
            case "getcouponlist": return couponList(p);
            case "getusercouponcount": return ok().fluentPut("CouponCount", currentCoupons(p.i("uid")).size());
            case "getpointlist": return pointList(p);
            case "getrechargeloglist": return rechargeList(p);
            case "rechargeresult": return recharge(p);
            case "gettodayshakecount": return ok().fluentPut("message", shakesToday(p.i("uId")));
            case "getshake": return shake(p);
            case "addfeedback": return addFeedback(p);
            case "addorderreview": return addReview(p);
            case "getappversion": return list(java.util.Collections.singletonList(seed.getJSONObject("appVersion")));
            default: return null;
        }
    }

    // ---- account ----

    private Object getMobileSms(Params p) {
        String mobile = p.s("mobile");
        int method = p.i("getMethod");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (method == 1 && userByMobile(mobile) != null) return fail("该手机号已注册");
        if (method == 2 && userByMobile(mobile) == null) return fail("该手机号未注册");
        int id = ++nextId;
        String code = String.valueOf(100000 + random.nextInt(900000));
        sms.put(id, new JSONObject().fluentPut("mobile", mobile).fluentPut("code", code).fluentPut("method", method));
        return ok().fluentPut("code", code).fluentPut("smsId", id);
    }

    private boolean smsOk(String mobile, String code, int smsId) {
        JSONObject s = sms.get(smsId);
        return s != null && s.getString("mobile").equals(mobile) && s.getString("code").equals(code);
    }

    private Object register(Params p) {
        String mobile = p.s("Mobile");
        if (!smsOk(mobile, p.s("Code"), p.i("SmsId"))) return fail("验证码错误");
        if (userByMobile(mobile) != null) return fail("该手机号已注册");
        if (p.s("Password").isEmpty()) return fail("请输入密码");
        sms.remove(p.i("SmsId"));
        JSONObject u = new JSONObject().fluentPut("Uid", ++nextId).fluentPut("Mobile", mobile)
                .fluentPut("Password", p.s("Password")).fluentPut("NickName", mobile).fluentPut("Avatar", "")
                .fluentPut("RealName", "").fluentPut("Gender", "").fluentPut("birthday", "").fluentPut("Age", "")
                .fluentPut("VerifyMobile", 1).fluentPut("isCompany", 0).fluentPut("AvailableMoney", 0.0)
                .fluentPut("PayCredits", 0).fluentPut("ClientId", p.s("ClientId")).fluentPut("City", p.s("Address"));
        users.add(u);
        return ok().fluentPut("message", "注册成功");
    }

    private Object login(Params p) {
        JSONObject u = userByMobile(p.s("mobile"));
        if (u == null || !u.getString("Password").equals(p.s("password"))) return fail("手机号或密码错误");
        u.put("ClientId", p.s("ClientId"));
        u.put("City", p.s("address"));
        return userInfo(u);
    }

    private Object userInfo(JSONObject u) {
        if (u == null) return fail("用户不存在");
        JSONObject i = new JSONObject();
        for (String k : new String[]{"Uid", "NickName", "Mobile", "Avatar", "VerifyMobile", "AvailableMoney",
                "RealName", "birthday", "Gender", "PayCredits", "Age", "isCompany"}) {
            i.put(k, u.get(k));
        }
        i.put("CouponsCount", currentCoupons(u.getIntValue("Uid")).size());
        return list(java.util.Collections.singletonList(i)).fluentPut("lxwmNum", seed.getString("lxwmNum"));
    }

    private Object regPassword(Params p) {
        JSONObject u = userByMobile(p.s("Mobile"));
        if (u == null) return fail("该手机号未注册");
        if (!smsOk(p.s("Mobile"), p.s("VaCode"), p.i("VaId"))) return fail("验证码错误");
        if (p.s("Password").isEmpty()) return fail("请输入密码");
        sms.remove(p.i("VaId"));
        u.put("Password", p.s("Password"));
        return ok().fluentPut("message", "密码已重置");
    }

    private Object changePassword(Params p) {
        JSONObject u = user(p.i("UId"));
        if (u == null) return fail("用户不存在");
        if (!u.getString("Password").equals(p.s("OldPassword"))) return fail("原密码错误");
        if (p.s("NewPassword").isEmpty()) return fail("请输入新密码");
        u.put("Password", p.s("NewPassword"));
        return ok().fluentPut("message", "修改成功");
    }

    private Object updateUserInfo(Params p) {
        JSONObject u = user(p.i("Uid"));
        if (u == null) return fail("用户不存在");
        for (String k : new String[]{"Avatar", "NickName", "birthday", "RealName"}) if (p.has(k)) u.put(k, p.s(k));
        if (p.has("Gender")) u.put("Gender", p.i("Gender"));
        return ok().fluentPut("message", "保存成功");
    }

    private Object upload(Params p, byte[] body) {
        if (user(p.i("UID")) == null || body.length == 0) return xml("0");
        String ext = p.s("sImg").isEmpty() ? "jpg" : p.s("sImg").toLowerCase();
        String path = "/Upload/User/" + p.i("UID") + "_" + (++nextId) + "." + ext;
        files.put(path, body);
        return xml(path);
    }

    private static String xml(String s) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">" + s + "</string>";
    }

    // ---- products ----

    private Object adverts(String slot) {
        return list(where(adverts, "Slot", slot));
    }

    private static List<JSONObject> where(JSONArray a, String key, String v) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Object o : a) if (v.equals(((JSONObject) o).getString(key))) l.add((JSONObject) o);
        return l;
    }

    private JSONObject product(int id) {
        return find(products, "Id", id);
    }

    /** A product with every list key the parsers read. */
    private JSONObject productView(JSONObject p) {
        JSONObject v = new JSONObject();
        v.putAll(p);
        v.remove("Tags");
        v.putIfAbsent("ShowImage", "/Upload/Products/p" + p.getIntValue("Id") + ".png");
        v.putIfAbsent("productType", 1);
        v.putIfAbsent("IsCompany", 0);
        v.putIfAbsent("IsDeals", 0);
        v.put("IsStock", p.getIntValue("Number") > 0 ? 1 : 0);
        v.put("State", 1);
        return v;
    }

    private Object productList(String tag, int offset, int size) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (Object o : products) {
            JSONArray tags = ((JSONObject) o).getJSONArray("Tags");
            if (tags != null && tags.contains(tag)) all.add(productView((JSONObject) o));
        }
        List<JSONObject> page = page(all, offset, size <= 0 ? 12 : size);
        for (int i = 0; i < page.size(); i++) page.get(i).put("rownumber", offset + i + 1);
        return list(page);
    }

    private Object productDetails(Params p) {
        JSONObject pr = product(p.i("productId"));
        if (pr == null) return fail("商品不存在");
        JSONObject v = productView(pr);
        v.putIfAbsent("Content", "<p>" + pr.getString("Description") + "</p>");
        JSONArray images = new JSONArray();
        images.add(new JSONObject().fluentPut("ShowImage", v.getString("ShowImage")));
        int n = 0;
        for (String s : praises) if (s.startsWith(pr.getIntValue("Id") + ":")) n++;
        return list(java.util.Collections.singletonList(v)).fluentPut("images", images).fluentPut("PraisesCount", n)
                .fluentPut("IsPraises", praises.contains(pr.getIntValue("Id") + ":" + p.i("uId")) ? 1 : 0);
    }

    private Object productReviews(Params p) {
        List<JSONObject> l = where(reviews, "ProductId", p.i("productId"));
        return list(page(l, p.i("maxRowNums"), 12)).fluentPut("reviewscount", l.size());
    }

    private Object praise(Params p) {
        if (product(p.i("ProductId")) == null || user(p.i("Uid")) == null) return fail("请先登录");
        if (!praises.add(p.i("ProductId") + ":" + p.i("Uid"))) return fail("已经赞过了");
        return ok().fluentPut("message", "点赞成功");
    }

    private Object productsByCategory(Params p) {
        int cate = p.i("cateId");
        List<JSONObject> groups = new ArrayList<JSONObject>();
        for (Object o : categories) {
            JSONObject c = (JSONObject) o;
            if (cate != 0 && c.getIntValue("Id") != cate && c.getIntValue("ParentId") != cate) continue;
            JSONArray items = new JSONArray();
            for (JSONObject pr : where(products, "CateId", c.getIntValue("Id"))) {
                if (pr.getIntValue("productType") != 0 || !pr.containsKey("productType")) items.add(productView(pr));
            }
            if (!items.isEmpty()) {
                groups.add(new JSONObject().fluentPut("BelongType", c.getIntValue("Id"))
                        .fluentPut("CategoryName", c.getString("Name")).fluentPut("items", items));
            }
        }
        return list(groups);
    }

    private List<JSONObject> packageList() {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Object o : products) {
            JSONObject pr = (JSONObject) o;
            if (pr.containsKey("productType") && pr.getIntValue("productType") == 0) l.add(productView(pr));
        }
        return l;
    }

    private Object packages() {
        return list(packageList());
    }

    private Object packageInfo(Params p) {
        JSONObject pr = product(p.i("productId"));
        if (pr == null || pr.getIntValue("productType") != 0) return list(new ArrayList<JSONObject>());
        JSONObject v = productView(pr);
        // the package page cuts the image path out of this HTML
        v.put("ShowImage", "<p><img src='http://img00.example" + v.getString("ShowImage") + "'></p>");
        return list(java.util.Collections.singletonList(v));
    }

    private Object checkProduct(Params p) {
        JSONArray missing = new JSONArray();
        for (Object o : JSON.parseArray(p.s(""))) {
            JSONObject pr = product(((JSONObject) o).getIntValue("ProductId"));
            if (pr == null || pr.getIntValue("Number") <= 0) {
                missing.add(new JSONObject().fluentPut("ProductId", ((JSONObject) o).getIntValue("ProductId")));
            }
        }
        return missing.isEmpty() ? ok() : fail("").fluentPut("message", missing);
    }

    // ---- cart ----

    private List<JSONObject> personalCart(int uid) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject c : where(cart, "Uid", uid)) if (c.getIntValue("IsCompany") == 0) l.add(c);
        return l;
    }

    private Object cartNum(Params p) {
        int n = 0;
        for (JSONObject c : personalCart(p.i("uid"))) n += c.getIntValue("Num");
        return ok().fluentPut("number", n);
    }

    private JSONObject cartLineView(JSONObject c, int row) {
        JSONObject v = productView(product(c.getIntValue("ProductId")));
        v.put("ProductId", v.remove("Id"));
        v.put("Id", c.getIntValue("Id"));
        v.put("RowId", row);
        v.put("StoreMoney", v.getDoubleValue("ShopPirce"));
        v.put("Num", c.getIntValue("Num"));
        v.put("IsSelect", c.getIntValue("IsSelect"));
        return v;
    }

    private Object cartList(Params p) {
        int offset = p.has("maxRowNums") ? p.i("maxRowNums") : p.i("maxNumber");
        List<JSONObject> l = page(personalCart(p.i("uid")), offset, p.has("pageSize") ? p.i("pageSize") : 12);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject c : l) items.add(cartLineView(c, offset + items.size() + 1));
        return list(items);
    }

    private Object addToCart(Params p) {
        int uid = p.i("uid");
        boolean buyNow = p.i("IsBuyNow") == 1;
        if (user(uid) == null) return fail("请先登录");
        JSONArray lines = JSON.parseArray(p.s(""));
        for (Object o : lines) {
            if (product(((JSONObject) o).getIntValue("ProductId")) == null) return fail("商品不存在");
        }
        if (buyNow) for (JSONObject c : where(cart, "Uid", uid)) c.put("BuyNow", 0);
        for (Object o : lines) {
            JSONObject l = (JSONObject) o;
            int num = Math.max(1, l.getIntValue("Num"));
            JSONObject c = null;
            for (JSONObject x : where(cart, "Uid", uid)) {
                if (x.getIntValue("ProductId") == l.getIntValue("ProductId")
                        && x.getIntValue("IsCompany") == l.getIntValue("IsCompany")) c = x;
            }
            if (c == null) {
                c = new JSONObject().fluentPut("Id", ++nextId).fluentPut("Uid", uid).fluentPut("Num", 0)
                        .fluentPut("ProductId", l.getIntValue("ProductId")).fluentPut("IsCompany", l.getIntValue("IsCompany"));
                cart.add(c);
            }
            c.put("Num", buyNow ? num : c.getIntValue("Num") + num);
            c.put("IsSelect", buyNow ? l.getIntValue("IsSelect") : 1);
            if (buyNow) c.put("BuyNow", 1);
        }
        return ok();
    }

    private Object dropFromCart(Params p) {
        for (Object o : JSON.parseArray(p.s(""))) {
            JSONObject d = (JSONObject) o;
            JSONObject c = find(cart, "Id", d.getIntValue("Id"));
            if (c != null && c.getIntValue("Uid") == d.getIntValue("Uid")) cart.remove(c);
        }
        return ok();
    }

    private Object dropAllFromCart(Params p) {
        cart.removeAll(personalCart(p.i("Uid")));
        return ok().fluentPut("message", "购物车已清空");
    }

    private Object numStock(Params p) {
        JSONObject pr = product(p.i("productId"));
        int stock = pr == null ? 0 : pr.getIntValue("Number");
        return (stock >= p.i("number") ? ok() : fail("库存不足")).fluentPut("stock", stock);
    }

    // ---- orders and payment ----

    private Object distributions(Params p) {
        return list(where(distributions, "IsCompany", p.i("isCompany")));
    }

    private Object pickups(Params p) {
        JSONObject n = find(neighbourhoods, "Id", p.i("RegionId"));
        JSONObject store = n == null ? null : find(stores, "Id", n.getIntValue("StoreId"));
        if (store == null) store = stores.getJSONObject(0);
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Object o : store.getJSONArray("Pickups")) {
            if (n != null && ((JSONObject) o).getIntValue("Neighbourhood") == n.getIntValue("Id")) l.add(0, (JSONObject) o);
            else l.add((JSONObject) o);
        }
        return list(l);
    }

    private Object orderPoint(Params p) {
        JSONObject u = user(p.i("uid"));
        int score = u == null ? 0 : u.getIntValue("PayCredits");
        return ok().fluentPut("PayScore", score).fluentPut("PayScoreMoney", score / 100.0)
                .fluentPut("CouponStartMoney", seed.getIntValue("couponStartMoney"));
    }

    private double shipFee(int type, double amount) {
        for (JSONObject t : where(shipTemps, "TempType", type)) {
            if (amount >= t.getDoubleValue("LowMoney") && amount < t.getDoubleValue("MaxMoney")) return t.getDoubleValue("Money");
        }
        return 0;
    }

    private Object submitOrder(Params p) {
        int uid = p.i("UId");
        JSONObject u = user(uid);
        if (u == null) return fail("请先登录");
        int company = p.i("IsCompany");
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (JSONObject c : where(cart, "Uid", uid)) {
            if (c.getIntValue("BuyNow") == 1 && c.getIntValue("IsSelect") == 1 && c.getIntValue("IsCompany") == company) lines.add(c);
        }
        if (lines.isEmpty()) return fail("没有选中的商品");
        JSONArray shortfall = new JSONArray();
        for (JSONObject c : lines) {
            int stock = product(c.getIntValue("ProductId")).getIntValue("Number");
            if (stock < c.getIntValue("Num")) {
                shortfall.add(new JSONObject().fluentPut("ProductId", c.getIntValue("ProductId")).fluentPut("stock", stock));
            }
        }
        if (!shortfall.isEmpty()) return new JSONObject().fluentPut("status", "productfail").fluentPut("items", shortfall);
        JSONObject o = new JSONObject();
        int id = ++nextId;
        JSONArray items = new JSONArray();
        double amount = 0;
        for (JSONObject c : lines) {
            JSONObject pr = product(c.getIntValue("ProductId"));
            pr.put("Number", pr.getIntValue("Number") - c.getIntValue("Num"));
            pr.put("SaleCount", pr.getIntValue("SaleCount") + c.getIntValue("Num"));
            items.add(new JSONObject().fluentPut("OrderProId", ++nextId).fluentPut("ProductId", pr.getIntValue("Id"))
                    .fluentPut("Num", c.getIntValue("Num")).fluentPut("Price", pr.getDoubleValue("ShopPirce")));
            amount += pr.getDoubleValue("ShopPirce") * c.getIntValue("Num");
        }
        // the ordered lines leave the cart: the app itself drops only the lines taken out at checkout
        cart.removeAll(lines);
        double fee = shipFee(company, amount);
        double couponMoney = 0;
        JSONObject coupon = find(coupons, "Id", p.i("CouponId"));
        if (coupon != null && coupon.getIntValue("Uid") == uid && coupon.getIntValue("IsHistory") == 0
                && amount >= seed.getIntValue("couponStartMoney") && coupon.getDoubleValue("Money") < amount) {
            couponMoney = coupon.getDoubleValue("Money");
            coupon.put("IsHistory", 1);
            coupon.put("State", 1);
            o.put("CouponId", coupon.getIntValue("Id"));
        }
        double due = amount + fee - couponMoney;
        int score = 0;
        if (p.i("IsPoint") == 1) {
            score = (int) Math.min(u.getIntValue("PayCredits"), Math.floor(due * 100));
            addPoints(uid, -score, "订单抵扣");
        }
        JSONObject d = find(distributions, "Id", p.i("ShipCompanyID"));
        o.fluentPut("Id", id).fluentPut("Uid", uid).fluentPut("Number", "YC" + now("yyyyMMddHHmmss") + id)
                .fluentPut("StoreId", p.i("StoreId")).fluentPut("IsCompany", company).fluentPut("isFamily", p.i("isFamily"))
                .fluentPut("Consigness", p.s("Consigness")).fluentPut("Mobile", p.s("Mobile")).fluentPut("Address", p.s("Address"))
                .fluentPut("ShipCompanyID", p.i("ShipCompanyID")).fluentPut("ShipBestTime", p.s("ShipBestTime"))
                .fluentPut("SinceId", p.i("SinceId")).fluentPut("BuyRemark", p.s("BuyRemark"))
                .fluentPut("IsInvoice", p.i("IsInvoice")).fluentPut("InvoiceTitle", p.s("InvoiceTitle"))
                .fluentPut("Isorder", d != null && d.getString("Name").contains("自提") ? 0 : 1)
                .fluentPut("ProductAmount", money(amount)).fluentPut("ShipFee", money(fee))
                .fluentPut("CouponMoney", money(couponMoney)).fluentPut("PayScore", score)
                .fluentPut("PayScoreMoney", money(score / 100.0)).fluentPut("SurplusMoney", money(due - score / 100.0))
                .fluentPut("PayNoSysName", "").fluentPut("CreateTime", now("yyyy-MM-dd HH:mm:ss")).fluentPut("Paytime", "")
                .fluentPut("ShipTime", "").fluentPut("RealState", 30).fluentPut("Hidden", 0).fluentPut("Items", items);
        orders.add(o);
        return ok().fluentPut("OrderId", id);
    }

    private Object payInfo(Params p) {
        JSONObject o = order(p.i("orderId"));
        if (o == null) return fail("订单不存在");
        double balance = user(o.getIntValue("Uid")).getDoubleValue("AvailableMoney");
        return ok().fluentPut("CouponMoney", o.get("CouponMoney")).fluentPut("PayScoreMoney", o.get("PayScoreMoney"))
                .fluentPut("ShipFee", o.get("ShipFee")).fluentPut("SurplusMoney", o.get("SurplusMoney"))
                .fluentPut("AvailableMoney", balance).fluentPut("NeedPay", money(o.getDoubleValue("SurplusMoney") - balance));
    }

    /** Balance payment, or the notice after an outside payment that paid what the balance did not cover. */
    private Object pay(Params p, boolean fromBalance) {
        JSONObject o = order(p.i("OrderId"));
        if (o == null || o.getIntValue("Uid") != p.i("Uid")) return fail("订单不存在").fluentPut("CouponMoney", 0);
        if (o.getIntValue("RealState") != 30) return fail("订单已支付").fluentPut("CouponMoney", 0);
        JSONObject u = user(o.getIntValue("Uid"));
        double balance = u.getDoubleValue("AvailableMoney");
        double due = o.getDoubleValue("SurplusMoney");
        if (fromBalance && balance < due) return fail("余额不足").fluentPut("CouponMoney", 0);
        u.put("AvailableMoney", money(balance - Math.min(balance, due)));
        o.put("RealState", 50);
        o.put("Paytime", now("yyyy-MM-dd HH:mm:ss"));
        o.put("PayNoSysName", fromBalance ? "余额支付" : "在线支付");
        return ok().fluentPut("Type", 3).fluentPut("CouponMoney", 0).fluentPut("message", "支付成功");
    }

    private Object reorder(Params p) {
        JSONObject o = order(p.i("OrderId"));
        if (o == null || o.getIntValue("Uid") != p.i("Uid")) return fail("订单不存在");
        JSONArray lines = new JSONArray();
        for (Object x : o.getJSONArray("Items")) {
            JSONObject i = (JSONObject) x;
            lines.add(new JSONObject().fluentPut("ProductId", i.getIntValue("ProductId")).fluentPut("Num", i.getIntValue("Num"))
                    .fluentPut("IsSelect", 1).fluentPut("IsCompany", o.getIntValue("IsCompany")));
        }
        Map<String, String> m = new HashMap<String, String>();
        m.put("uid", String.valueOf(p.i("Uid")));
        m.put("IsBuyNow", "1");
        m.put("", lines.toJSONString());
        return addToCart(new Params(m));
    }

    private Object dropOrder(Params p) {
        JSONObject o = order(p.i("OrderId"));
        if (o == null || o.getIntValue("Uid") != p.i("Uid")) return fail("订单不存在");
        if (o.getIntValue("RealState") != 30 && o.getIntValue("RealState") != 10) return fail("订单已支付，不能取消");
        for (Object x : o.getJSONArray("Items")) {
            JSONObject pr = product(((JSONObject) x).getIntValue("ProductId"));
            pr.put("Number", pr.getIntValue("Number") + ((JSONObject) x).getIntValue("Num"));
        }
        JSONObject coupon = find(coupons, "Id", o.getIntValue("CouponId"));
        if (coupon != null) coupon.fluentPut("IsHistory", 0).put("State", 0);
        if (o.getIntValue("PayScore") > 0) addPoints(o.getIntValue("Uid"), o.getIntValue("PayScore"), "取消订单退还");
        o.put("RealState", 200);
        o.put("Hidden", 1);
        return ok().fluentPut("message", "订单已取消");
    }

    private Object hideOrder(Params p) {
        JSONObject o = order(p.i("OrderId"));
        if (o == null || o.getIntValue("Uid") != p.i("Uid")) return fail("订单不存在");
        o.put("Hidden", 1);
        return ok().fluentPut("message", "删除成功");
    }

    private static final List<Integer> OPEN = java.util.Arrays.asList(10, 30, 50, 70, 90, 110);

    private Object orderList(Params p) {
        int state = p.i("state");
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject o : where(orders, "Uid", p.i("uId"))) {
            if (o.getIntValue("Hidden") == 1) continue;
            int rs = o.getIntValue("RealState");
            boolean open = OPEN.contains(rs);
            if (state == 0 ? open : state == 1 ? !open : rs == 140 && !o.containsKey("Review")) l.add(0, orderView(o));
        }
        return list(page(l, p.i("maxRowNumber"), 12));
    }

    private Object orderInfo(Params p) {
        JSONObject o = order(p.i("orderId"));
        return o == null ? fail("订单不存在") : list(java.util.Collections.singletonList(orderView(o)));
    }

    private JSONObject orderView(JSONObject o) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"Id", "Number", "SurplusMoney", "RealState", "CreateTime", "Paytime", "IsCompany",
                "StoreId", "ShipTime", "PayNoSysName", "Isorder", "ShipBestTime", "ProductAmount", "CouponMoney",
                "PayScoreMoney", "IsInvoice", "InvoiceTitle", "Review"}) {
            v.put(k, o.get(k));
        }
        JSONArray products = new JSONArray();
        int count = 0;
        for (Object x : o.getJSONArray("Items")) {
            JSONObject i = (JSONObject) x;
            JSONObject line = cartLineView(new JSONObject().fluentPut("Id", i.getIntValue("OrderProId"))
                    .fluentPut("ProductId", i.getIntValue("ProductId")).fluentPut("Num", i.getIntValue("Num"))
                    .fluentPut("IsSelect", 1), products.size() + 1);
            line.put("ShopPirce", i.getDoubleValue("Price"));
            line.put("StoreMoney", i.getDoubleValue("Price"));
            products.add(line);
            count += i.getIntValue("Num");
        }
        JSONObject first = products.getJSONObject(0);
        for (String k : new String[]{"Name", "ShowImage", "ProductId", "productType", "Star5", "Weigth"}) v.put(k, first.get(k));
        v.put("AllProductCount", String.valueOf(count));
        v.put("ProductStoreMoney", String.format("%.2f", o.getDoubleValue("ProductAmount")));
        v.put("Products", products);
        return v;
    }

    // ---- addresses and stores ----

    /** An address with the store, area and city names taken through its neighbourhood. */
    private JSONObject addressView(JSONObject a) {
        JSONObject v = new JSONObject();
        v.putAll(a);
        JSONObject n = find(neighbourhoods, "Id", a.getIntValue("RegionId"));
        if (n != null) {
            JSONObject area = find(areas, "RegionId", n.getIntValue("RegionId"));
            JSONObject city = find(cities, "RegionId", area.getIntValue("CityId"));
            v.fluentPut("StoreId", n.getIntValue("StoreId")).fluentPut("NeighBoodName", n.getString("Name"))
                    .fluentPut("AreaId", area.getIntValue("RegionId")).fluentPut("AreaName", area.getString("Name"))
                    .fluentPut("CityId", city.getIntValue("RegionId")).fluentPut("CityName", city.getString("Name"))
                    .fluentPut("ProvinceId", 0);
        }
        v.put("IsCompany", a.getString("IsCompany"));
        return v;
    }

    private void makeDefault(JSONObject a) {
        for (JSONObject x : where(addresses, "Uid", a.getIntValue("Uid"))) {
            if (x.getIntValue("IsCompany") == a.getIntValue("IsCompany")) x.put("IsDefault", x == a ? 1 : 0);
        }
    }

    private Object addAddress(Params p) {
        int uid = p.i("Uid");
        if (user(uid) == null) return fail("请先登录");
        if (find(neighbourhoods, "Id", p.i("RegionId")) == null) return fail("请选择小区");
        if (p.s("Consignee").isEmpty() || p.s("Mobile").isEmpty() || p.s("Address").isEmpty()) return fail("请填写完整的地址");
        JSONObject a = find(addresses, "Id", p.i("Id"));
        if (p.i("Id") != 0 && (a == null || a.getIntValue("Uid") != uid)) return fail("地址不存在");
        if (a == null) {
            a = new JSONObject().fluentPut("Id", ++nextId).fluentPut("Uid", uid);
            addresses.add(a);
        }
        for (String k : new String[]{"Alias", "Consignee", "Mobile", "TelPhone", "Email", "ZipCode", "Address"}) a.put(k, p.s(k));
        a.put("RegionId", p.i("RegionId"));
        a.put("IsCompany", p.i("IsCompany"));
        if (p.i("IsDefault") == 1) makeDefault(a);
        else a.put("IsDefault", 0);
        return ok().fluentPut("message", "保存成功");
    }

    private Object addressList(Params p) {
        int kind = p.has("isCompany") ? p.i("isCompany") : -1;
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject a : where(addresses, "Uid", p.i("uId"))) {
            if (kind == -1 || a.getIntValue("IsCompany") == kind) l.add(a);
        }
        return list(page(l, p.i("maxRowNums"), p.has("pageSize") ? p.i("pageSize") : 12));
    }

    private Object defaultAddresses(Params p) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (int kind = 0; kind <= 1; kind++) {
            for (JSONObject a : where(addresses, "Uid", p.i("uid"))) {
                if (a.getIntValue("IsCompany") == kind && a.getIntValue("IsDefault") == 1) l.add(addressView(a));
            }
        }
        return l.isEmpty() ? fail("没有地址") : list(l);
    }

    private Object setDefaultAddress(Params p) {
        JSONObject a = find(addresses, "Id", p.i("Id"));
        if (a == null || a.getIntValue("Uid") != p.i("UId")) return fail("地址不存在");
        makeDefault(a);
        return ok();
    }

    private Object dropAddress(Params p) {
        JSONObject a = find(addresses, "Id", p.i("Id"));
        if (a == null || a.getIntValue("Uid") != p.i("UId")) return fail("地址不存在");
        addresses.remove(a);
        if (a.getIntValue("IsDefault") == 1) {
            for (JSONObject x : where(addresses, "Uid", a.getIntValue("Uid"))) {
                if (x.getIntValue("IsCompany") == a.getIntValue("IsCompany")) {
                    makeDefault(x);
                    break;
                }
            }
        }
        return ok();
    }

    private Object experienceStore(Params p) {
        JSONObject s = find(stores, "Id", p.i("storeId"));
        if (s == null) return fail("门店不存在");
        JSONObject v = new JSONObject();
        v.putAll(s);
        v.remove("Pickups");
        return list(java.util.Collections.singletonList(v));
    }

    // ---- coupons, points, recharge, shake ----

    private List<JSONObject> currentCoupons(int uid) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject c : where(coupons, "Uid", uid)) if (c.getIntValue("IsHistory") == 0) l.add(c);
        return l;
    }

    private Object couponList(Params p) {
        List<JSONObject> all = where(coupons, "Uid", p.i("uid"));
        List<JSONObject> now = currentCoupons(p.i("uid"));
        List<JSONObject> history = new ArrayList<JSONObject>(all);
        history.removeAll(now);
        List<JSONObject> l = page(p.i("type") == 1 ? history : now, p.i("maxRowNums"), p.has("pageSize") ? p.i("pageSize") : 12);
        return ok().fluentPut("item", l).fluentPut("NowCouponCount", now.size()).fluentPut("HistoryCouponCount", history.size());
    }

    private void addPoints(int uid, int n, String why) {
        if (n == 0) return;
        JSONObject u = user(uid);
        u.put("PayCredits", u.getIntValue("PayCredits") + n);
        points.add(new JSONObject().fluentPut("Uid", uid).fluentPut("ActionDes", why).fluentPut("Action", n > 0 ? 1 : 0)
                .fluentPut("AvliablePoint", n).fluentPut("ActionTime", now("yyyy-MM-dd HH:mm:ss")));
    }

    private Object pointList(Params p) {
        JSONObject u = user(p.i("uid"));
        if (u == null) return fail("用户不存在");
        List<JSONObject> l = where(points, "Uid", p.i("uid"));
        int earned = 0;
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject x : l) {
            if (x.getIntValue("AvliablePoint") > 0) earned += x.getIntValue("AvliablePoint");
            rows.add(0, ((JSONObject) x.clone()).fluentPut("RowId", rows.size() + 1));
        }
        return ok().fluentPut("CountPoint", earned).fluentPut("AvliablePoint", u.getIntValue("PayCredits"))
                .fluentPut("item", page(rows, p.i("maxRowNums"), p.has("pageSize") ? p.i("pageSize") : 12));
    }

    private Object rechargeList(Params p) {
        JSONObject u = user(p.i("uid"));
        if (u == null) return fail("用户不存在");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        double total = 0;
        for (JSONObject r : where(recharges, "Uid", p.i("uid"))) {
            total += r.getDoubleValue("RePrice");
            rows.add(0, ((JSONObject) r.clone()).fluentPut("RowId", rows.size() + 1));
        }
        return ok().fluentPut("AvliableMoney", u.getDoubleValue("AvailableMoney")).fluentPut("CountMoney", money(total))
                .fluentPut("item", page(rows, p.i("maxRowNums"), p.has("pageSize") ? p.i("pageSize") : 12));
    }

    private Object recharge(Params p) {
        String no = p.s("No");
        String[] parts = no.split("_");
        JSONObject u = parts.length == 3 && parts[1].matches("\\d+") ? user(Integer.parseInt(parts[1])) : null;
        if (u == null || !parts[2].matches("\\d+") || Integer.parseInt(parts[2]) <= 0) return fail("充值单号无效").fluentPut("money", "0").fluentPut("time", "");
        if (!where(recharges, "No", no).isEmpty()) return ok().fluentPut("money", "0").fluentPut("time", "");
        int amount = Integer.parseInt(parts[2]);
        u.put("AvailableMoney", money(u.getDoubleValue("AvailableMoney") + amount));
        recharges.add(new JSONObject().fluentPut("Uid", u.getIntValue("Uid")).fluentPut("RePrice", amount)
                .fluentPut("ReWay", "在线").fluentPut("ReTime", now("yyyy-MM-dd HH:mm:ss")).fluentPut("No", no));
        for (Object o : seed.getJSONArray("rechargeGifts")) {
            JSONObject gift = (JSONObject) o;
            if (amount < gift.getIntValue("From")) continue;
            String until = new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date(System.currentTimeMillis() + gift.getIntValue("Days") * 86400000L));
            coupons.add(new JSONObject().fluentPut("Id", ++nextId).fluentPut("Uid", u.getIntValue("Uid"))
                    .fluentPut("CouponTypeId", 2).fluentPut("Money", gift.getIntValue("Money"))
                    .fluentPut("ActivateTime", until).fluentPut("IsHistory", 0).fluentPut("State", 0));
            return ok().fluentPut("money", gift.getString("Money")).fluentPut("time", until);
        }
        return ok().fluentPut("money", "0").fluentPut("time", "");
    }

    private int shakesToday(int uid) {
        Integer n = shakes.get(uid + ":" + now("yyyy-MM-dd"));
        return n == null ? 0 : n;
    }

    private Object shake(Params p) {
        int uid = p.i("uId");
        if (user(uid) == null) return fail("请先登录").fluentPut("Type", 0).fluentPut("Money", 0);
        int n = shakesToday(uid);
        if (n >= 3) return fail("今天的次数已用完").fluentPut("Type", 0).fluentPut("Money", 0);
        shakes.put(uid + ":" + now("yyyy-MM-dd"), n + 1);
        JSONArray prizes = seed.getJSONArray("shakePrizes");
        JSONObject prize = prizes.getJSONObject(shakesServed++ % prizes.size());
        int type = prize.getIntValue("Type"), amount = prize.getIntValue("Money");
        if (type == 1) addPoints(uid, amount, "摇一摇");
        if (type == 2) coupons.add(new JSONObject().fluentPut("Id", ++nextId).fluentPut("Uid", uid).fluentPut("CouponTypeId", 1)
                .fluentPut("Money", amount).fluentPut("ActivateTime", now("yyyy-12-31")).fluentPut("IsHistory", 0).fluentPut("State", 0));
        return ok().fluentPut("Type", type).fluentPut("Money", amount);
    }

    // ---- feedback and reviews ----

    private Object addFeedback(Params p) {
        if (p.s("Description").trim().isEmpty()) return fail("请填写意见");
        feedback.add(new JSONObject().fluentPut("Uid", p.i("Uid")).fluentPut("Mobile", p.s("Mobile"))
                .fluentPut("Description", p.s("Description")).fluentPut("Time", now("yyyy-MM-dd HH:mm:ss")));
        return ok();
    }

    private Object addReview(Params p) {
        JSONObject o = order(p.i("OrderId"));
        int uid = p.i("Uid");
        if (o == null || o.getIntValue("Uid") != uid) return fail("订单不存在");
        if (o.containsKey("Review")) return fail("该订单已评价");
        StringBuilder paths = new StringBuilder();
        for (String img : p.s("ReviewImg").split(",")) {
            if (img.trim().isEmpty()) continue;
            String path = "/Upload/Review/" + (++nextId) + ".png";
            files.put(path, Base64.getMimeDecoder().decode(img));
            paths.append(paths.length() > 0 ? "," : "").append(path);
        }
        JSONObject u = user(uid);
        JSONObject r = null;
        for (Object x : o.getJSONArray("Items")) {
            JSONObject i = (JSONObject) x;
            r = new JSONObject().fluentPut("ProductId", i.getIntValue("ProductId")).fluentPut("UId", uid)
                    .fluentPut("OrderProId", i.getIntValue("OrderProId")).fluentPut("OrderId", o.getIntValue("Id"))
                    .fluentPut("OrderNum", o.getString("Number")).fluentPut("Quality", p.i("Quality"))
                    .fluentPut("DeliverySpeed", p.i("DeliverySpeed")).fluentPut("Satisfaction", p.i("Satisfaction"))
                    .fluentPut("Message", p.s("ReviewMessage")).fluentPut("CreateDate", now("yyyy-MM-dd HH:mm:ss"))
                    .fluentPut("ProductName", product(i.getIntValue("ProductId")).getString("Name"))
                    .fluentPut("ShowImage", paths.toString()).fluentPut("BuyTime", o.getString("CreateTime"))
                    .fluentPut("NickName", u.getString("NickName")).fluentPut("Avatar", u.getString("Avatar"));
            reviews.add(r);
        }
        o.put("Review", r);
        int pts = 10;
        addPoints(uid, pts, "评价订单");
        return ok().fluentPut("point", pts).fluentPut("money", money(pts / 100.0));
    }

    // ---- helpers ----

    private static JSONObject ok() {
        return new JSONObject().fluentPut("status", "success");
    }

    private static JSONObject fail(String message) {
        return new JSONObject().fluentPut("status", "fail").fluentPut("message", message);
    }

    private static JSONObject list(List<?> items) {
        return ok().fluentPut("items", items);
    }

    private static <T> List<T> page(List<T> l, int offset, int size) {
        if (offset < 0) offset = 0;
        return new ArrayList<T>(l.subList(Math.min(offset, l.size()), (int) Math.min((long) offset + size, l.size())));
    }

    private static double money(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Request parameters, names read case-insensitively; missing or odd numbers read as 0. */
    static class Params {
        final Map<String, String> m = new java.util.TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

        Params(Map<String, String> p) {
            m.putAll(p);
        }

        boolean has(String k) {
            return m.containsKey(k);
        }

        String s(String k) {
            String v = m.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            try {
                return (int) Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
