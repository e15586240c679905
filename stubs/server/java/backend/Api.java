/*
 * Answers the app's /api requests from the in-memory Store and changes that Store for writes such
 * as registration, cart, favourites, reviews, addresses and chat. handle picks a method from the
 * last path segment. Each method reads its parameters through Http, looks up or edits Store lists,
 * and wraps the rows in the envelope from ok, none or listOrNone; a few endpoints the app reads in
 * another shape answer bare text or flat JSON instead. Rows are LinkedHashMaps built by obj, so
 * keys go out in the order given. Account changes first check an SMS code through
 * BackendServer.sms(), and save writes uploads under the uploads directory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The shop's /api/*.php endpoints, answered from the Store. Answers are JSON envelopes
 * {"code":"10000"|"10001","data":[...]} whose keys are the app's bean field names. Numbers that
 * the app reads back after Gson has turned the list into maps (ids, counts, prices) are sent as
 * strings of digits, which Gson reads into String, Integer, Long or Double fields alike.
 */
public class Api {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Indexed by Store.Order.status, so orderJson needs every order's status to stay within 0 to
     * 4, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    static final String[] ORDER_STATUS = {"待付款", "待发货", "配送中", "待评价", "已完成"};

    /** An answer: status, content type and body. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /**
         * Every reply, failures included, has HTTP status 200; success or failure travels in the
         * body's "code".
         */
        static Reply json(Object o) {
            return text(GSON.toJson(o), "application/json; charset=utf-8");
        }

        static Reply text(String s, String type) {
            return new Reply(200, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The one Store that every endpoint reads and changes; replies are built from its current
     * lists on each call.
     */
    private final Store db;
    /**
     * Root directory for uploaded files; save resolves the "/uploads/..." paths it returns against
     * this directory.
     */
    private final Path uploads;

    Api(Store db, Path uploads) {
        this.db = db;
        this.uploads = uploads;
    }

    /** Answers one /api/ request, or null when the path is not one of the app's. */
    Reply handle(Http q) throws IOException {
        // Only the text after the last '/' picks the endpoint, so a prefix of any depth in front
        // of the same file name reaches the same case.
        String name = q.path.substring(q.path.lastIndexOf('/') + 1);
        switch (name) {
            // account
            case "checkLogin.php": return checkLogin(q);
            case "userRegist.php": return userRegist(q);
            case "changePswd.php": return changePswd(q);
            case "deleteAccount.php": return deleteAccount(q);
            case "userInfo.php": return userInfo(q);
            case "smsConfigInfo.php": return smsConfigInfo();
            case "privacyClause.html": return page("隐私政策", "<p>本应用仅为提供购物服务收集必要的信息：手机号码用于登录和短信验证，收货地址用于配送。</p><p>我们不会向第三方出售您的个人信息。</p>");
            case "userAgreement.html": return page("用户协议", "<p>欢迎使用本商城。注册即表示您同意遵守本协议及平台规则。</p><p>请妥善保管账号和密码。</p>");
            // home, news, categories
            case "banner-list.php": return bannerList();
            // Hot goods are sorted by sales, highest first, with ties broken by ascending id.
            case "mall-home-hot-list.php": return goodsList(filterGoods(g -> g.hot), "Sales");
            // "id" matches no case in sort, so recommended goods fall to its default branch,
            // ascending id.
            case "mall-nominate-list.php": return goodsList(filterGoods(g -> g.nominate), "id");
            case "goods-search.php": return goodsSearch(q);
            case "news-list.php": return newsList();
            case "news-detail.php": return newsDetail(q);
            case "category.php": return category();
            case "category-viewpager.php": return categoryViewpager(q);
            case "category-goods-list.php": return categoryGoodsList(q);
            // shops
            case "shop-list.php": return shopList(q);
            case "shop-info.php": return shopInfo(q);
            case "tunshu-tab-data.php": return tunshuTabData(q);
            case "tunshu-data.php": return tunshuData(q);
            case "shop-goods-category.php": return shopGoodsCategory(q);
            case "goods-list.php": return shopGoodsList(q);
            // goods detail, cart, coupons
            case "good-guige.php": return goodGuige(q);
            case "good-detail-evaluate-data.php": return goodDetailEvaluate(q);
            case "good-evaluate-data.php": return goodEvaluateData(q);
            case "shop-collection-change.php": return shopCollectionChange(q);
            case "good-collection-change.php": return goodCollectionChange(q);
            case "good-detail-xiangqing.php": return goodDetailPage(q);
            case "good-detail-peisong.php": return page("配送与售后", "<p>下单后 2 小时内发货，同城当日送达。</p><p>生鲜商品签收后 24 小时内可申请售后，其他商品支持 7 天无理由退货。</p>");
            case "shop-coupon.php": return shopCoupon(q);
            case "receive-coupon.php": return receiveCoupon(q);
            case "shopping-cart-add.php": return shoppingCartAdd(q);
            case "tunshu-shopping-cart-add.php": return tunshuShoppingCartAdd(q);
            case "shopping-cart-list.php": return shoppingCartList(q);
            // mine: orders, reviews, coupons, addresses, favourites
            case "myorder-status-count.php": return myorderStatusCount(q);
            case "myorder.php": return myorder(q);
            case "order-detail.php": return orderDetail(q);
            case "myorder-change-status.php": return myorderChangeStatus(q);
            case "good-evaluate-post.php": return goodEvaluatePost(q);
            case "coupon-received.php": return userCoupons(q, "received");
            case "coupon-used.php": return userCoupons(q, "used");
            case "coupon-expired.php": return userCoupons(q, "expired");
            case "address-manage.php": return addressList(q);
            case "address-manage-insert.php": return addressInsert(q);
            case "address-manage-edit.php": return addressEdit(q);
            case "address-manage-delete.php": return addressDelete(q);
            case "goods-collection-list.php": return goodsCollectionList(q);
            case "shops-collection-list.php": return shopsCollectionList(q);
            // chat
            case "appchat-list.php": return appchatList(q);
            case "appchat-message.php": return appchatMessage(q);
            case "appchat-message-post.php": return appchatMessagePost(q);
            case "appchat-message-picture-post.php": return appchatPicturePost(q);
            default: return null;
        }
    }

    // ---- JSON helpers ---------------------------------------------------------------------

    static Map<String, Object> obj(Object... kv) {
        // Arguments alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException
        // and a non-String key throws ClassCastException. A repeated key keeps its first position
        // but takes the later value, because LinkedHashMap keeps insertion order on re-insert.
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply ok(List<?> data) {
        // "10000" marks success; data is always a list so the app can parse it the same way each
        // time.
        return Reply.json(obj("code", "10000", "data", data));
    }

    static Reply ok() {
        return Reply.json(obj("code", "10000", "data", new ArrayList<>()));
    }

    /**
     * Failure still carries an empty data array rather than null or a missing key.
     */
    static Reply none() {
        return Reply.json(obj("code", "10001", "data", new ArrayList<>()));
    }

    /** A list answer: "10001" with [] when nothing was found. */
    static Reply listOrNone(List<?> data) {
        // For example, an empty banner table answers {"code":"10001","data":[]}, while one banner
        // answers "10000" with one row.
        return data.isEmpty() ? none() : ok(data);
    }

    static String s(long n) {
        return String.valueOf(n);
    }

    static String money(double v) {
        // Always two decimals: 12.5 becomes "12.50" and 27 becomes "27.00".
        return String.format("%.2f", v);
    }

    static double dbl(String v) {
        // parseDouble throws NumberFormatException on bad text and NullPointerException on null,
        // both RuntimeExceptions, so "abc" or a missing price counts as 0 while "12.50" gives
        // 12.5.
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Reply page(String title, String body) {
        // Title and body are placed in the page as given, with the body read as HTML markup.
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return Reply.text(html, "text/html; charset=utf-8");
    }

    // ---- account --------------------------------------------------------------------------

    Map<String, Object> userJson(Store.User u) {
        // userName and phone carry the same value because accounts are looked up by phone, as
        // checkLogin does with the userName parameter.
        return obj("id", u.id, "userName", u.phone, "phone", u.phone, "nickName", u.nickName,
                "gender", u.gender, "userIcon", u.userIcon, "integral", s(u.integral));
    }

    Reply checkLogin(Http q) {
        Store.User u = db.userByPhone(q.get("userName"));
        // An unknown phone and a wrong password give the same "10001", and the password is
        // compared as stored text.
        if (u == null || !u.password.equals(q.get("password"))) return none();
        return ok(List.of(userJson(u)));
    }

    Reply userRegist(Http q) {
        String phone = q.get("phone");
        String password = q.get("password");
        // Four checks, left to right: the phone must be 11 digits starting with 1 (13800138000
        // passes, 23800138000 fails), the password non-empty, the phone not yet registered, and
        // the SMS code verified for it. The SMS check runs only when the first three pass.
        if (!phone.matches("1\\d{10}") || password.isEmpty() || db.userByPhone(phone) != null
                || !BackendServer.sms().verified(phone, q.get("smsToken"), q.get("smsCode"))) return none();
        Store.User u = new Store.User();
        u.id = db.nextUserId();
        u.phone = phone;
        u.password = password;
        // substring(7) of the 11-digit phone keeps its last four digits, so 13800138000 gets the
        // nickname prefix followed by "8000".
        u.nickName = "用户" + phone.substring(7);
        u.gender = 0;
        u.userIcon = "/uploads/user/default.png";
        u.integral = 0;
        db.users.add(u);
        return ok(List.of(userJson(u)));
    }

    Reply changePswd(Http q) {
        Store.User u = db.userByPhone(q.get("userName"));
        // The user is found by userName, but the SMS code is checked against the phone stored on
        // that user.
        if (u == null || q.get("password").isEmpty()
                || !BackendServer.sms().verified(u.phone, q.get("smsToken"), q.get("smsCode"))) return none();
        u.password = q.get("password");
        return ok();
    }

    Reply deleteAccount(Http q) {
        Store.User u = db.userByPhone(q.get("userName"));
        if (u == null || !BackendServer.sms().verified(u.phone, q.get("smsToken"), q.get("smsCode"))) return none();
        // The id is taken before removal so the lambdas below can drop every cart row, address,
        // coupon, favourite, order and message owned by that user. Reviews stay; reviewJson then
        // shows the fallback name and icon for them.
        int id = u.id;
        db.users.remove(u);
        db.cart.removeIf(c -> c.userId == id);
        db.addresses.removeIf(a -> a.userId == id);
        db.userCoupons.removeIf(c -> c.userId == id);
        db.goodFavourites.removeIf(f -> f.userId == id);
        db.shopFavourites.removeIf(f -> f.userId == id);
        db.orders.removeIf(o -> o.userId == id);
        db.messages.removeIf(m -> m.userId == id);
        return ok();
    }

    Reply userInfo(Http q) {
        // An unknown id answers "10001" rather than an empty user.
        Store.User u = db.user(q.num("userId"));
        return u == null ? none() : ok(List.of(userJson(u)));
    }

    /**
     * The Aliyun SMS settings the app copies into Contants.API (flat, no envelope), with short-lived
     * STS credentials (key id, secret, securityToken): the long-term key (Sms) stays on the server.
     */
    static Reply smsConfigInfo() {
        // A fresh random UUID per call gives 32 hex characters: the first 12 follow "STS." as the
        // key id and the remaining 20 become the secret, so every call hands out new values.
        String sts = UUID.randomUUID().toString().replace("-", "");
        return Reply.json(obj("code", "10000",
                "accessKeyId", "STS." + sts.substring(0, 12),
                "aaccessKeySecret", sts.substring(12),
                "accessKeySecret", sts.substring(12),
                "securityToken", UUID.randomUUID().toString().replace("-", ""),
                "regionId", "cn-hangzhou",
                "appSignature", "IxvadorShop",
                "packageName", "com.ixvador.client",
                "sceneCode", "FC100000000000001",
                "smsTemplateCode", "SMS_100000001",
                "smsCodeValidTime", "300"));
    }

    // ---- goods ----------------------------------------------------------------------------

    interface GoodTest {
        /**
         * Condition that filterGoods applies to each good; callers pass it as a lambda.
         */
        boolean test(Store.Good g);
    }

    /**
     * Returns a new list, so the in-place sort in goodsList never reorders db.goods.
     */
    List<Store.Good> filterGoods(GoodTest t) {
        List<Store.Good> out = new ArrayList<>();
        for (Store.Good g : db.goods) if (t.test(g)) out.add(g);
        return out;
    }

    static void sort(List<Store.Good> list, String actionTo) {
        // Sales negates the count to sort highest first; the price orders go through dbl, so
        // prices "9.90", "12" and "abc" sort ascending as abc (0), 9.90, 12. Each order breaks
        // ties by ascending id, and any other actionTo, empty included, sorts by id alone.
        switch (actionTo) {
            case "Sales": list.sort(Comparator.comparingInt((Store.Good g) -> -g.goodSales).thenComparingInt(g -> g.id)); break;
            case "priceAsc": list.sort(Comparator.comparingDouble((Store.Good g) -> dbl(g.price)).thenComparingInt(g -> g.id)); break;
            case "priceDesc": list.sort(Comparator.comparingDouble((Store.Good g) -> -dbl(g.price)).thenComparingInt(g -> g.id)); break;
            default: list.sort(Comparator.comparingInt(g -> g.id));
        }
    }

    Map<String, Object> goodJson(Store.Good g) {
        Store.Shop shop = db.shop(g.shopId);
        // id and goodId carry the same value so beans reading either name get it; a good whose
        // shop is gone gets an empty shopName.
        return obj("id", s(g.id), "goodId", s(g.id), "shopId", s(g.shopId), "shopName", shop == null ? "" : shop.shopName,
                "title", g.title, "subTitle", g.subTitle, "price", g.price, "picture", g.picture,
                "goodSales", s(g.goodSales), "cateId", s(g.cateId), "shopCateId", s(g.shopCateId));
    }

    Reply goodsList(List<Store.Good> list, String actionTo) {
        // Sorts the list it is given in place, so callers pass a fresh list from filterGoods.
        sort(list, actionTo);
        List<Object> data = new ArrayList<>();
        for (Store.Good g : list) data.add(goodJson(g));
        return ok(data);
    }

    Reply goodsSearch(Http q) {
        String key = q.get("keyword");
        // An empty keyword answers "10000" with no rows rather than "10001".
        if (key.isEmpty()) return ok();
        // Matching is a case-sensitive substring test on the title. A keyword that matches nothing
        // still answers "10000", because goodsList uses ok and not listOrNone.
        return goodsList(filterGoods(g -> g.title.contains(key)), q.get("actionTo"));
    }

    Reply bannerList() {
        List<Object> data = new ArrayList<>();
        // Banners go out in store order.
        for (Store.Banner b : db.banners) data.add(obj("id", s(b.id), "picture", b.picture));
        return listOrNone(data);
    }

    Map<String, Object> newsJson(Store.News n) {
        return obj("id", s(n.id), "title", n.title, "date", s(n.date), "content", n.content);
    }

    Reply newsList() {
        List<Object> data = new ArrayList<>();
        List<Store.News> list = new ArrayList<>(db.news);
        // The copy is sorted newest first by negating the date, leaving db.news in its own order.
        list.sort(Comparator.comparingLong((Store.News n) -> -n.date));
        for (Store.News n : list) data.add(newsJson(n));
        return listOrNone(data);
    }

    Reply newsDetail(Http q) {
        // Linear scan over all news; a missing id answers "10001".
        for (Store.News n : db.news) if (n.id == q.num("newsId")) return ok(List.of(newsJson(n)));
        return none();
    }

    Map<String, Object> categoryJson(Store.Category c) {
        return obj("id", s(c.id), "parentId", s(c.parentId), "cateName", c.cateName, "catePicture", c.catePicture);
    }

    /**
     * Only direct children of parentId; nothing deeper is collected.
     */
    List<Object> categoryChildren(int parentId) {
        List<Object> list = new ArrayList<>();
        for (Store.Category c : db.categories) if (c.parentId == parentId) list.add(categoryJson(c));
        return list;
    }

    Reply category() {
        List<Object> data = new ArrayList<>();
        for (Store.Category c : db.categories) {
            // Top-level categories are those with parentId 0; each gets its direct children under
            // "list", so the answer is two levels deep.
            if (c.parentId != 0) continue;
            Map<String, Object> m = categoryJson(c);
            m.put("list", categoryChildren(c.id));
            data.add(m);
        }
        return listOrNone(data);
    }

    Reply categoryViewpager(Http q) {
        // The parameter is read as lowercase "parentid", unlike the "parentId" that other
        // endpoints read.
        return listOrNone(categoryChildren(q.num("parentid")));
    }

    /** Goods of a mall category; the trailing 更多 entry and a first-level id mean the whole parent. */
    Reply categoryGoodsList(Http q) {
        Store.Category c = db.category(q.num("cateId"));
        if (c == null) return none();
        // For a top-level category 3 with children 31, 32 and a 更多 entry 39, cateId 3 or 39 give
        // whole = 3, so goods in 3, 31, 32 and 39 match. cateId 31 gives whole = 0, so only goods
        // filed exactly under 31 match.
        int whole = c.parentId == 0 ? c.id : (c.more ? c.parentId : 0);
        List<Store.Good> list = filterGoods(g -> {
            if (whole == 0) return g.cateId == c.id;
            Store.Category gc = db.category(g.cateId);
            // Only one level under whole is matched: a good filed under a grandchild of whole
            // would not appear.
            return gc != null && (gc.id == whole || gc.parentId == whole);
        });
        return goodsList(list, q.get("actionTo"));
    }

    // ---- shops ----------------------------------------------------------------------------

    Map<String, Object> shopJson(Store.Shop s) {
        // The shop id goes out under both id and shopId, like goodJson does for goods.
        return obj("id", s(s.id), "shopId", s(s.id), "shopName", s.shopName, "shopIcon", s.shopIcon,
                "shopTemplate", s(s.shopTemplate), "shopInfo", s.shopInfo, "phone", s.phone,
                "shopAddress", s.shopAddress, "category", s.category);
    }

    /** Rows for a SimpleAdapter (keys id, icon, shopname, category, address) that the ShopList bean also reads. */
    Reply shopList(Http q) {
        // A pageIndex below 1 counts as page 1, and nums of 0 or less counts as 10.
        int page = Math.max(1, q.num("pageIndex"));
        int nums = q.num("nums") <= 0 ? 10 : q.num("nums");
        List<Object> data = new ArrayList<>();
        // With 25 shops and nums 10, page 2 covers indices 10 to 19 and page 3 covers 20 to 24.
        // Page 4 starts at 30, past the end, so no rows are added and the answer is "10001".
        for (int i = (page - 1) * nums; i < Math.min(db.shops.size(), page * nums); i++) {
            Store.Shop s = db.shops.get(i);
            Map<String, Object> m = shopJson(s);
            // icon is a full address made by putting a fixed host in front of shopIcon, which
            // itself stays relative.
            m.put("icon", "https://www.mall-server.example" + s.shopIcon);
            // The lowercase shopname and address keys duplicate shopName and shopAddress for the
            // SimpleAdapter.
            m.put("shopname", s.shopName);
            m.put("address", s.shopAddress);
            data.add(m);
        }
        return listOrNone(data);
    }

    Reply shopInfo(Http q) {
        Store.Shop s = db.shop(q.num("shopId"));
        return s == null ? none() : ok(List.of(shopJson(s)));
    }

    Reply tunshuTabData(Http q) {
        List<Object> data = new ArrayList<>();
        for (Store.ShopCategory c : db.shopCategories) {
            // Only a shop's top-level categories (parentId 0) become tabs.
            if (c.shopId == q.num("shopId") && c.parentId == 0) {
                data.add(obj("id", s(c.id), "shopId", s(c.shopId), "name", c.name));
            }
        }
        return listOrNone(data);
    }

    Map<String, Object> skuJson(int userId, Store.Good g, Store.Sku k) {
        // userId 0 skips the cart lookup, so both cart fields read "0".
        Store.CartRow row = userId == 0 ? null : db.cartRow(userId, k.skuId);
        return obj("skuId", s(k.skuId), "goodId", s(g.id), "sskuName", k.sskuName, "skuPrice", k.skuPrice,
                "skuStore", s(k.skuStore), "skuSales", s(k.skuSales), "skuPicture", k.skuPicture,
                "shoppingCartId", s(row == null ? 0 : row.id),
                "shoppingCartGoodSkuNums", s(row == null ? 0 : row.nums));
    }

    /** A Tunshu tab: for each second-level category under parentId, a header and its goods. */
    Reply tunshuData(Http q) {
        int shopId = q.num("shopId");
        int userId = q.num("userId");
        List<Object> data = new ArrayList<>();
        for (Store.ShopCategory c : db.shopCategories) {
            // Categories directly under the requested parent; one with no goods is skipped, so no
            // header appears without rows under it.
            if (c.shopId != shopId || c.parentId != q.num("parentId")) continue;
            List<Store.Good> list = filterGoods(g -> g.shopCateId == c.id);
            if (list.isEmpty()) continue;
            // The answer is one flat list in which a header row precedes its goods rows, told
            // apart by isHeader.
            data.add(obj("isHeader", true, "header", c.name));
            for (Store.Good g : list) {
                List<Object> skus = new ArrayList<>();
                for (Store.Sku k : g.skus) skus.add(skuJson(userId, g, k));
                // The first of the comma-separated pictures; "".split(",") gives [""], so a good
                // with no pictures sends an empty imgUrl.
                String img = g.picture.split(",")[0];
                data.add(obj("isHeader", false, "info", obj("title", g.title, "group", c.name,
                        "subTitle", g.subTitle, "price", g.price, "imgUrl", img, "shopId", s(g.shopId),
                        "goodId", s(g.id), "skuInfo", skus)));
            }
        }
        return listOrNone(data);
    }

    Reply shopGoodsCategory(Http q) {
        int shopId = q.num("shopId");
        List<Object> data = new ArrayList<>();
        // A two-level tree: each top-level category of the shop with its children under "data",
        // each child carrying an empty "data" list. Children are matched by parentId alone, and a
        // top level without children still appears with an empty list.
        for (Store.ShopCategory top : db.shopCategories) {
            if (top.shopId != shopId || top.parentId != 0) continue;
            List<Object> subs = new ArrayList<>();
            for (Store.ShopCategory c : db.shopCategories) {
                if (c.parentId == top.id) {
                    subs.add(obj("id", s(c.id), "shopId", s(c.shopId), "name", c.name, "data", new ArrayList<>()));
                }
            }
            data.add(obj("id", s(top.id), "shopId", s(top.shopId), "name", top.name, "data", subs));
        }
        return listOrNone(data);
    }

    /** A shop's goods: categoryId 0 = all, a first-level id = all its second-level ones. */
    Reply shopGoodsList(Http q) {
        int shopId = q.num("shopId");
        int cate = q.num("categoryId");
        // For a top-level category 5 with children 51 and 52, categoryId 5 matches goods filed
        // under 5, 51 or 52, categoryId 51 matches only 51, and categoryId 0 matches every good of
        // the shop.
        List<Store.Good> list = filterGoods(g -> {
            if (g.shopId != shopId) return false;
            if (cate == 0 || g.shopCateId == cate) return true;
            Store.ShopCategory c = db.shopCategory(g.shopCateId);
            return c != null && c.parentId == cate;
        });
        return goodsList(list, q.get("actionTo"));
    }

    // ---- goods detail, favourites, coupons, cart ------------------------------------------

    Reply goodGuige(Http q) {
        int userId = q.num("userId");
        Store.Good g = db.good(q.num("goodId"));
        if (g == null) return none();
        List<Object> skus = new ArrayList<>();
        for (Store.Sku k : g.skus) skus.add(skuJson(userId, g, k));
        // bannerUris carries the stored comma-separated picture string unsplit, and the two
        // collection flags go out as the strings "true" or "false".
        return ok(List.of(obj("id", s(g.id), "goodId", s(g.id), "shopId", s(g.shopId),
                "bannerUris", g.picture, "goodTitle", g.title, "subTitle", g.subTitle, "goodPrice", g.price,
                "goodSales", s(g.goodSales),
                "shopIsCollection", String.valueOf(Store.isFavourite(db.shopFavourites, userId, g.shopId)),
                "goodIsCollection", String.valueOf(Store.isFavourite(db.goodFavourites, userId, g.id)),
                "datas", skus)));
    }

    static String tag(String level) {
        // The exact strings "0", "1" and "2" are matched first; only other strings are read as a
        // score, so "4.5" gives haoping, "3" gives zhongping, and "2.5" or unparsable text (read
        // as 0) gives chaping.
        switch (level) {
            case "0": return "haoping";
            case "1": return "zhongping";
            case "2": return "chaping";
            default:
                double v = dbl(level);
                return v >= 4 ? "haoping" : v >= 3 ? "zhongping" : "chaping";
        }
    }

    List<Store.Review> reviewsOf(int goodId) {
        List<Store.Review> list = new ArrayList<>();
        for (Store.Review r : db.reviews) if (r.goodId == goodId) list.add(r);
        // Newest first, by negating createDate.
        list.sort(Comparator.comparingLong((Store.Review r) -> -r.createDate));
        return list;
    }

    Map<String, Object> reviewJson(Store.Review r) {
        Store.User u = db.user(r.userId);
        // A review whose user no longer exists shows the fallback name and the default icon.
        return obj("id", s(r.id), "userId", s(r.userId), "nickName", u == null ? "匿名用户" : u.nickName,
                "userIcon", u == null ? "/uploads/user/default.png" : u.userIcon, "createDate", s(r.createDate),
                "content", r.content, "picture", r.picture, "level", r.level, "goodId", s(r.goodId));
    }

    Map<String, Object> tagJson(String tag, List<Store.Review> list) {
        List<Object> datas = new ArrayList<>();
        for (Store.Review r : list) datas.add(reviewJson(r));
        return obj("tagValue", tag, "count", s(datas.size()), "datas", datas);
    }

    /** The detail page's summary: the count and the newest review; "10001" when there is none. */
    Reply goodDetailEvaluate(Http q) {
        List<Store.Review> list = reviewsOf(q.num("goodId"));
        // The single "all" entry carries every review of the good, newest first, with their count.
        return list.isEmpty() ? none() : ok(List.of(tagJson("all", list)));
    }

    Reply goodEvaluateData(Http q) {
        // Always five entries in fixed order: all, picture, haoping, zhongping, chaping, each with
        // its own count, and always "10000". With no reviews every count is "0". Each review falls
        // in exactly one of the last three.
        List<Store.Review> all = reviewsOf(q.num("goodId"));
        List<Object> data = new ArrayList<>();
        data.add(tagJson("all", all));
        List<Store.Review> pictures = new ArrayList<>();
        // A review counts as having pictures when its picture string is non-empty.
        for (Store.Review r : all) if (!r.picture.isEmpty()) pictures.add(r);
        data.add(tagJson("picture", pictures));
        for (String t : Arrays.asList("haoping", "zhongping", "chaping")) {
            List<Store.Review> part = new ArrayList<>();
            for (Store.Review r : all) if (tag(r.level).equals(t)) part.add(r);
            data.add(tagJson(t, part));
        }
        return ok(data);
    }

    /** Toggles; "data" comes first, as the app reads the first member's value. */
    Reply shopCollectionChange(Http q) {
        int userId = q.num("userId");
        // An unknown user or shop changes nothing and answers data "false" with "10001".
        if (db.user(userId) == null || db.shop(q.num("shopId")) == null) {
            return Reply.json(obj("data", "false", "code", "10001"));
        }
        // toggle adds the favourite when absent and removes it when present; the answer carries
        // the state after the change.
        boolean now = Store.toggle(db.shopFavourites, userId, q.num("shopId"));
        return Reply.json(obj("data", String.valueOf(now), "code", "10000"));
    }

    Reply goodCollectionChange(Http q) {
        int userId = q.num("userId");
        if (db.user(userId) == null || db.good(q.num("goodId")) == null) {
            return Reply.json(obj("data", "false", "code", "10001"));
        }
        boolean now = Store.toggle(db.goodFavourites, userId, q.num("goodId"));
        return Reply.json(obj("data", String.valueOf(now), "code", "10000"));
    }

    Reply goodDetailPage(Http q) {
        Store.Good g = db.good(q.num("goodId"));
        // A missing good still gets an HTML page, with status 200.
        if (g == null) return page("商品详情", "<p>商品不存在</p>");
        StringBuilder b = new StringBuilder("<p>" + g.detail + "</p>");
        // The detail text goes in as HTML, followed by one full-width image per non-empty picture.
        for (String p : g.picture.split(",")) {
            if (!p.isEmpty()) b.append("<img style=\"width:100%\" src=\"").append(p).append("\">");
        }
        return page(g.title, b.toString());
    }

    boolean expired(Store.Coupon c) {
        // endTime is in milliseconds; a coupon whose end equals the current time is not yet
        // expired.
        return c.endTime < System.currentTimeMillis();
    }

    Store.UserCoupon userCoupon(int userId, int couponId) {
        // First match only; receiveCoupon refuses a second claim, so each user holds a coupon at
        // most once.
        for (Store.UserCoupon u : db.userCoupons) if (u.userId == userId && u.couponId == couponId) return u;
        return null;
    }

    /** A shop's coupons still valid; couponStatus "1" = this user has it; endTime in seconds. */
    Reply shopCoupon(Http q) {
        int userId = q.num("userId");
        List<Object> data = new ArrayList<>();
        for (Store.Coupon c : db.coupons) {
            // Coupons of other shops and expired ones are left out; the same couponId loop reads
            // shopId on each pass.
            if (c.shopId != q.num("shopId") || expired(c)) continue;
            data.add(obj("id", s(c.id), "couponId", s(c.id), "shopId", s(c.shopId), "withAmount", c.withAmount,
                    "usedAmount", c.usedAmount, "couponStatus", userCoupon(userId, c.id) == null ? "0" : "1",
                    "endTime", s(c.endTime / 1000)));
        }
        return listOrNone(data);
    }

    Reply receiveCoupon(Http q) {
        int userId = q.num("userId");
        Store.Coupon c = db.coupon(q.num("couponId"));
        // Refused for an unknown user, an unknown or expired coupon, or one the user already
        // holds, so claiming twice answers "10001".
        if (db.user(userId) == null || c == null || expired(c) || userCoupon(userId, c.id) != null) return none();
        Store.UserCoupon u = new Store.UserCoupon();
        u.userId = userId;
        u.couponId = c.id;
        u.createTime = System.currentTimeMillis();
        db.userCoupons.add(u);
        return ok();
    }

    /** Sets a cart row's count (0 removes it), capped at the stock; answers the row id, 0 when removed. */
    int setCart(int userId, int skuId, int nums) {
        Store.Good g = db.goodOfSku(skuId);
        // -1 for an unknown user or a SKU that belongs to no good, keeping it apart from 0, which
        // means the row is gone.
        if (db.user(userId) == null || g == null) return -1;
        Store.Sku k = db.sku(g, skuId);
        // Capped at the stock: with 5 in stock, asking for 7 stores 5. With stock 0 the count
        // becomes 0 and the row is removed, whatever was asked.
        int n = Math.min(nums, k.skuStore);
        Store.CartRow row = db.cartRow(userId, skuId);
        // A count of 0 or less removes any existing row and answers 0, even when there was no row.
        if (n <= 0) {
            if (row != null) db.cart.remove(row);
            return 0;
        }
        // A new row records the good's shop so shoppingCartList can group rows without looking the
        // good up.
        if (row == null) {
            row = new Store.CartRow();
            row.id = db.nextCartId();
            row.userId = userId;
            row.shopId = g.shopId;
            row.goodId = g.id;
            row.skuId = skuId;
            db.cart.add(row);
        }
        row.nums = n;
        return row.id;
    }

    /** Adds skuNums more of a SKU. */
    Reply shoppingCartAdd(Http q) {
        int userId = q.num("userId");
        Store.CartRow row = db.cartRow(userId, q.num("skuId"));
        // skuNums of 0 or less counts as 1. A row already holding 2, with skuNums 3, asks setCart
        // for 5, which is then capped at stock.
        int id = setCart(userId, q.num("skuId"), (row == null ? 0 : row.nums) + Math.max(1, q.num("skuNums")));
        // Both -1 (unknown user or SKU) and 0 (row removed for lack of stock) answer "10001". The
        // row id goes out both at the top level and inside data.
        return id <= 0 ? none() : Reply.json(obj("code", "10000", "cartId", s(id), "data", List.of(obj("cartId", s(id)))));
    }

    /** Sets the count of a SKU; the answer is the bare cart row id (the cartId sent is not trusted). */
    Reply tunshuShoppingCartAdd(Http q) {
        int id = setCart(q.num("userId"), q.num("skuId"), q.num("skuNums"));
        // Math.max turns -1 into 0, so the body reads "0" both for an unknown user or SKU and for
        // a removed row.
        return Reply.text(String.valueOf(Math.max(id, 0)), "text/plain; charset=utf-8");
    }

    /** The user's cart rows grouped by shop. */
    Reply shoppingCartList(Http q) {
        int userId = q.num("userId");
        // LinkedHashMap keeps shops in the order their first cart row appears in db.cart.
        Map<Integer, List<Object>> byShop = new LinkedHashMap<>();
        for (Store.CartRow row : db.cart) {
            if (row.userId != userId) continue;
            Store.Good g = db.good(row.goodId);
            Store.Sku k = db.sku(g, row.skuId);
            // Rows whose SKU can no longer be found are skipped.
            if (k == null) continue;
            byShop.computeIfAbsent(row.shopId, x -> new ArrayList<>()).add(obj("id", s(row.id),
                    "cartId", s(row.id), "shoppingCartId", s(row.id), "shopId", s(row.shopId), "goodId", s(g.id),
                    "skuId", s(k.skuId), "goodTitle", g.title, "sskuName", k.sskuName, "skuPrice", k.skuPrice,
                    "skuPicture", k.skuPicture, "skuStore", s(k.skuStore), "skuNums", s(row.nums), "nums", s(row.nums),
                    "shoppingCartGoodSkuNums", s(row.nums)));
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byShop.entrySet()) {
            Store.Shop shop = db.shop(e.getKey());
            Map<String, Object> m = shopJson(shop);
            m.put("datas", e.getValue());
            data.add(m);
        }
        return ok(data);
    }

    // ---- orders and reviews -----------------------------------------------------------------

    static boolean awaitsReview(Store.Order o) {
        // Only status 3 orders qualify, and only while at least one good's skuStatus ends in "0".
        // Goods "0" and "1" still await review; once both are "1" the order does not.
        if (o.status != 3) return false;
        for (Store.OrderGood og : o.goods) if (og.skuStatus.endsWith("0")) return true;
        return false;
    }

    Reply myorderStatusCount(Http q) {
        int userId = q.num("userId");
        if (db.user(userId) == null) return none();
        // Slots 0 to 2 count orders in those statuses directly. Slot 3 counts status 3 orders only
        // while a good awaits review, and status 4 is not counted. Four slots are always sent,
        // zeros included.
        int[] count = new int[4];
        for (Store.Order o : db.orders) {
            if (o.userId != userId) continue;
            if (o.status < 3) count[o.status]++;
            else if (awaitsReview(o)) count[3]++;
        }
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < 4; i++) data.add(obj("status", s(i), "statusCount", s(count[i])));
        return ok(data);
    }

    Map<String, Object> orderJson(Store.Order o) {
        Store.Shop shop = db.shop(o.shopId);
        List<Object> datas = new ArrayList<>();
        int totalNums = 0;
        double total = 0;
        for (Store.OrderGood og : o.goods) {
            Store.Good g = db.good(og.goodId);
            Store.Sku k = db.sku(g, og.skuId);
            totalNums += og.saleNums;
            // Totals use the price stored on each order line, not the SKU's current price. Two at
            // "12.50" plus one at "5" give totalNums 3 and totalPrice "30.00".
            total += dbl(og.skuPrice) * og.saleNums;
            datas.add(obj("orderGoodId", s(og.orderGoodId), "goodId", s(og.goodId), "shopId", s(o.shopId),
                    "skuId", s(og.skuId), "orderNumber", o.orderNumber, "goodTitle", g == null ? "" : g.title,
                    "sskuName", k == null ? "" : k.sskuName, "skuPrice", og.skuPrice, "saleNums", s(og.saleNums),
                    "skuPicture", k == null ? "" : k.skuPicture, "skuStatus", og.skuStatus));
        }
        // An unparsable discount counts as 0 in realPrice, but discountPrice goes out as stored.
        // With the total above and discount "3", realPrice is "27.00".
        double discount = dbl(o.discountPrice);
        return obj("id", s(o.id), "orderId", s(o.id), "orderNumber", o.orderNumber, "shopId", s(o.shopId),
                "shopName", shop == null ? "" : shop.shopName, "shopIcon", shop == null ? "" : shop.shopIcon,
                "status", s(o.status), "orderStatus", ORDER_STATUS[o.status], "totalNums", s(totalNums),
                "totalPrice", money(total), "discountPrice", o.discountPrice, "realPrice", money(total - discount),
                "beizhu", o.beizhu, "createDate", s(o.createDate), "datas", datas);
    }

    /** The user's orders for a tab (all, daifukuan, daifahuo, peisongzhong, daipingjia/yisongda), newest first. */
    Reply myorder(Http q) {
        int userId = q.num("userId");
        String tag = q.get("orderTag");
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : db.orders) {
            if (o.userId != userId) continue;
            boolean in;
            // daipingjia and yisongda both use awaitsReview. Any other tag, empty or "all"
            // included, keeps every order of the user.
            switch (tag) {
                case "daifukuan": in = o.status == 0; break;
                case "daifahuo": in = o.status == 1; break;
                case "peisongzhong": in = o.status == 2; break;
                case "daipingjia":
                case "yisongda": in = awaitsReview(o); break;
                default: in = true;
            }
            if (in) list.add(o);
        }
        // Newest first; the answer is "10000" even when no order matches.
        list.sort(Comparator.comparingLong((Store.Order o) -> -o.createDate));
        List<Object> data = new ArrayList<>();
        for (Store.Order o : list) data.add(orderJson(o));
        return ok(data);
    }

    Reply orderDetail(Http q) {
        // Orders are found by their number string here, not by id.
        Store.Order o = db.orderByNumber(q.get("orderNumber"));
        return o == null ? none() : ok(List.of(orderJson(o)));
    }

    /** Confirm receipt: an order in delivery (2) moves to awaiting review (3). */
    Reply myorderChangeStatus(Http q) {
        Store.Order o = db.order(q.num("orderId"));
        // Only the owner may confirm, and only from status 2, so a second confirmation answers
        // "10001".
        if (o == null || o.userId != q.num("userId") || o.status != 2) return none();
        o.status = 3;
        return ok();
    }

    /** A review of one ordered good, with pictures imgFile0..n; answers the text the app toasts. */
    Reply goodEvaluatePost(Http q) throws IOException {
        int userId = q.num("userId");
        Store.Order o = db.orderByNumber(q.get("orderNumber"));
        Store.OrderGood og = null;
        // The loop does not stop at a match, so the last good with that orderGoodId is used.
        if (o != null) for (Store.OrderGood x : o.goods) if (x.orderGoodId == q.num("orderGoodId")) og = x;
        // Refused unless the user owns the order, the order is at status 3 and this good has not
        // been reviewed. The refusal is plain text, not the JSON envelope.
        if (db.user(userId) == null || o == null || o.userId != userId || og == null || o.status != 3
                || !og.skuStatus.endsWith("0")) {
            return Reply.text("评价失败", "text/plain; charset=utf-8");
        }
        List<String> pictures = new ArrayList<>();
        // Reads imgFile0, imgFile1 and so on, stopping at the first missing index: with imgFile0
        // and imgFile2 only imgFile0 is saved.
        for (int i = 0; q.files.containsKey("imgFile" + i); i++) {
            pictures.add(save("/uploads/user/evaluate/", q.files.get("imgFile" + i)));
        }
        Store.Review r = new Store.Review();
        r.id = db.nextReviewId();
        r.goodId = og.goodId;
        r.shopId = o.shopId;
        r.userId = userId;
        // A missing level is stored as "5".
        r.level = q.get("level").isEmpty() ? "5" : q.get("level");
        r.content = q.get("evaluateContent");
        r.picture = String.join(",", pictures);
        // The client's createDate is kept when positive; otherwise the server's current time is
        // used.
        r.createDate = q.longNum("createDate") > 0 ? q.longNum("createDate") : System.currentTimeMillis();
        r.orderGoodId = og.orderGoodId;
        r.orderNumber = o.orderNumber;
        db.reviews.add(r);
        // Marks this good reviewed. When no good of the order still ends in "0", the order moves
        // to status 4. An order of two goods therefore needs two reviews before it reaches 4.
        og.skuStatus = "1";
        if (!awaitsReview(o)) o.status = 4;
        return Reply.text("评价成功", "text/plain; charset=utf-8");
    }

    /** Saves an upload under dir + its file name; answers the path the app then loads. */
    String save(String dir, Http.Part part) throws IOException {
        // Backslashes become slashes and only the last segment is kept, so a client name of
        // C:\pics\a.jpg is saved as a.jpg.
        String name = part.fileName.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1);
        // An empty name or one starting with a dot is replaced by a generated name. A later upload
        // with the same name into the same directory overwrites the earlier file.
        if (name.isEmpty() || name.startsWith(".")) name = "upload" + System.nanoTime() + ".jpg";
        String path = dir + name;
        // The leading '/' is dropped because Path.resolve with an absolute path returns that path
        // alone and would ignore the uploads root.
        Path file = uploads.resolve(path.substring(1));
        Files.createDirectories(file.getParent());
        Files.write(file, part.bytes);
        return path;
    }

    // ---- my coupons ---------------------------------------------------------------------------

    /** received = held, not used, still valid; used; expired = held, not used, past its end. */
    Reply userCoupons(Http q, String which) {
        int userId = q.num("userId");
        Map<Integer, List<Object>> byShop = new LinkedHashMap<>();
        for (Store.UserCoupon u : db.userCoupons) {
            Store.Coupon c = db.coupon(u.couponId);
            if (u.userId != userId || c == null) continue;
            boolean in;
            // Any which other than "used" or "expired" gives the received list.
            switch (which) {
                case "used": in = u.used; break;
                case "expired": in = !u.used && expired(c); break;
                default: in = !u.used && !expired(c);
            }
            if (!in) continue;
            // couponMoney takes usedAmount and fullMoney takes withAmount, and endTime stays in
            // milliseconds here. Shops are grouped in order of first appearance.
            byShop.computeIfAbsent(c.shopId, x -> new ArrayList<>()).add(obj("id", s(c.id), "couponId", s(c.id),
                    "couponMoney", c.usedAmount, "fullMoney", c.withAmount, "createTime", s(u.createTime),
                    "endTime", s(c.endTime)));
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byShop.entrySet()) {
            Store.Shop shop = db.shop(e.getKey());
            data.add(obj("shopId", s(shop.id), "shopName", shop.shopName, "shopIcon", shop.shopIcon, "datas", e.getValue()));
        }
        return listOrNone(data);
    }

    // ---- addresses ------------------------------------------------------------------------------

    Reply addressList(Http q) {
        int userId = q.num("userId");
        List<Store.Address> list = new ArrayList<>();
        for (Store.Address a : db.addresses) if (a.userId == userId) list.add(a);
        // The default address comes first, then the rest by ascending id.
        list.sort(Comparator.comparingInt((Store.Address a) -> a.isDefault ? 0 : 1).thenComparingInt(a -> a.id));
        List<Object> data = new ArrayList<>();
        for (Store.Address a : list) {
            data.add(obj("id", s(a.id), "userAddressId", s(a.id), "userId", s(a.userId), "addressName", a.addressName,
                    "addressPhone", a.addressPhone, "addressText", a.addressText,
                    "addressIsDefault", a.isDefault ? "1" : "0"));
        }
        // an empty list is still "10000": the screens replace their rows only on success
        return ok(data);
    }

    static boolean flag(String v) {
        // Only "true" and "1" count as set; any other text, empty included, is false.
        return v.equals("true") || v.equals("1");
    }

    void makeDefault(Store.Address a) {
        // Clears every default of that user before setting this one, so at most one address is
        // default afterwards.
        for (Store.Address x : db.addresses) if (x.userId == a.userId) x.isDefault = false;
        a.isDefault = true;
    }

    void keepOneDefault(int userId) {
        Store.Address first = null;
        for (Store.Address x : db.addresses) {
            if (x.userId != userId) continue;
            // When the user already has a default nothing changes; otherwise the first of their
            // addresses in store order becomes default, and a user with none is left as is.
            if (x.isDefault) return;
            if (first == null) first = x;
        }
        if (first != null) first.isDefault = true;
    }

    Reply addressInsert(Http q) {
        int userId = q.num("userId");
        // Name and text are required; addressPhone may be empty.
        if (db.user(userId) == null || q.get("addressName").isEmpty() || q.get("addressText").isEmpty()) return none();
        Store.Address a = new Store.Address();
        a.id = db.nextAddressId();
        a.userId = userId;
        a.addressName = q.get("addressName");
        a.addressPhone = q.get("addressPhone");
        a.addressText = q.get("addressText");
        db.addresses.add(a);
        // Without the flag, keepOneDefault still makes a user's first address default, so the
        // first insert is always the default.
        if (flag(q.get("addressIsDefault"))) makeDefault(a);
        keepOneDefault(userId);
        return ok();
    }

    Store.Address address(int id) {
        for (Store.Address a : db.addresses) if (a.id == id) return a;
        return null;
    }

    Reply addressEdit(Http q) {
        Store.Address a = address(q.num("userAddressId"));
        // A userId of 0 skips the ownership check.
        if (a == null || (q.num("userId") != 0 && a.userId != q.num("userId"))) return none();
        // Empty fields keep the old values, so an edit can change a field but never blank it.
        if (!q.get("addressName").isEmpty()) a.addressName = q.get("addressName");
        if (!q.get("addressPhone").isEmpty()) a.addressPhone = q.get("addressPhone");
        if (!q.get("addressText").isEmpty()) a.addressText = q.get("addressText");
        // Without the flag the default is cleared. If no default is then left, keepOneDefault
        // gives it to the first address in store order, which may be this one again.
        if (flag(q.get("addressIsDefault"))) makeDefault(a);
        else a.isDefault = false;
        keepOneDefault(a.userId);
        return ok();
    }

    Reply addressDelete(Http q) {
        Store.Address a = address(q.num("userAddressId"));
        if (a == null) return none();
        // Deleting the default hands it to the first remaining address of that user.
        db.addresses.remove(a);
        keepOneDefault(a.userId);
        return ok();
    }

    // ---- favourites -------------------------------------------------------------------------------

    Reply goodsCollectionList(Http q) {
        int userId = q.num("userId");
        List<Object> data = new ArrayList<>();
        for (Store.Favourite f : db.goodFavourites) {
            // f.id holds the good's id; favourites whose good no longer exists are skipped.
            Store.Good g = db.good(f.id);
            if (f.userId == userId && g != null) data.add(goodJson(g));
        }
        return listOrNone(data);
    }

    Reply shopsCollectionList(Http q) {
        int userId = q.num("userId");
        List<Object> data = new ArrayList<>();
        for (Store.Favourite f : db.shopFavourites) {
            Store.Shop s = db.shop(f.id);
            if (f.userId == userId && s != null) data.add(shopJson(s));
        }
        return listOrNone(data);
    }

    // ---- chat --------------------------------------------------------------------------------------

    /** One row per conversation of the user, the latest first. */
    Reply appchatList(Http q) {
        int userId = q.num("userId");
        Map<String, Store.Message> last = new LinkedHashMap<>();
        Map<String, Boolean> unread = new LinkedHashMap<>();
        for (Store.Message m : db.messages) {
            if (m.userId != userId) continue;
            Store.Message l = last.get(m.messageId);
            // One entry per messageId holding its latest message; with equal dates the one later
            // in db.messages wins because of >=.
            if (l == null || m.createDate >= l.createDate) last.put(m.messageId, m);
            // A conversation counts as unread when any message with orderBy 1 has not been read by
            // the user.
            if (m.orderBy == 1 && !m.userRead) unread.put(m.messageId, true);
        }
        List<Store.Message> rows = new ArrayList<>(last.values());
        // Conversations with the newest last message come first.
        rows.sort(Comparator.comparingLong((Store.Message m) -> -m.createDate));
        List<Object> data = new ArrayList<>();
        for (Store.Message m : rows) {
            Store.Shop shop = db.shop(m.shopId);
            data.add(obj("messageId", m.messageId, "userId", s(m.userId), "shopId", s(m.shopId),
                    "shopName", shop == null ? "" : shop.shopName, "shopIcon", shop == null ? "" : shop.shopIcon,
                    "lastCreateDate", s(m.createDate), "userIsRead", unread.containsKey(m.messageId) ? "0" : "1",
                    "messageType", m.messageType, "lastMessage", m.message));
        }
        return listOrNone(data);
    }

    /** A conversation's history, oldest first; reading it marks the shop's messages read. */
    Reply appchatMessage(Http q) {
        String messageId = q.get("messageId");
        List<Object> data = new ArrayList<>();
        for (Store.Message m : db.messages) {
            if (!m.messageId.equals(messageId)) continue;
            // Messages with orderBy 1 become read, so the next appchatList shows this conversation
            // as "1".
            if (m.orderBy == 1) m.userRead = true;
            data.add(messageJson(m));
        }
        return listOrNone(data);
    }

    Map<String, Object> messageJson(Store.Message m) {
        Store.User u = db.user(m.userId);
        Store.Shop shop = db.shop(m.shopId);
        return obj("id", s(m.id), "messageId", m.messageId, "orderBy", s(m.orderBy), "userId", s(m.userId),
                "shopId", s(m.shopId), "nickName", u == null ? "" : u.nickName,
                "userIcon", u == null ? "" : u.userIcon, "shopName", shop == null ? "" : shop.shopName,
                "shopIcon", shop == null ? "" : shop.shopIcon, "messageType", m.messageType, "message", m.message,
                "createDate", s(m.createDate));
    }

    Reply appchatMessagePost(Http q) {
        // The text message passes "0" where the picture post passes "1", and sends the text where
        // the picture post sends the saved path; a null from Chat.store answers "10001".
        Store.Message m = Chat.store(db, false, q.num("userId"), q.num("shopId"), 0, "0", q.get("message"));
        return m == null ? none() : ok(List.of(messageJson(m)));
    }

    /** Pictures sent in a chat: saved under /uploads/user/message/<file name>, one message each. */
    Reply appchatPicturePost(Http q) throws IOException {
        int userId = q.num("userId");
        int shopId = q.num("shopId");
        // Needs a known user and shop and at least one uploaded file.
        if (db.user(userId) == null || db.shop(shopId) == null || q.files.isEmpty()) return none();
        List<Object> data = new ArrayList<>();
        // Every uploaded part is taken, whatever its field name, in the order the files map gives.
        // Each is saved before its message is stored, and a part whose message comes back null is
        // left out of the answer.
        for (Http.Part part : q.files.values()) {
            String path = save("/uploads/user/message/", part);
            Store.Message m = Chat.store(db, false, userId, shopId, 0, "1", path);
            if (m != null) data.add(messageJson(m));
        }
        // "10000" even when no message could be stored.
        return ok(data);
    }
}
