package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's state: everything the shop's server keeps, loaded from seed.json
 * (the file's top-level keys are the lists below) and changed by the API calls.
 * Callers lock the Store object around each request.
 */
public class Store {

    public static class User {
        int id; String phone; String password; String nickName; int gender; String userIcon; int integral;
    }

    public static class Shop {
        int id; String shopName; String shopIcon; int shopTemplate; String category;
        String shopAddress; String phone; String shopInfo;
    }

    /** A shop's own goods category; parentId 0 = first level (a tab of a Tunshu shop). */
    public static class ShopCategory {
        int id; int shopId; int parentId; String name;
    }

    /** The mall's category tree (CategoryGoodsActivity); "more" marks the trailing 更多 entry. */
    public static class Category {
        int id; int parentId; String cateName; String catePicture; boolean more;
    }

    public static class Sku {
        int skuId; String sskuName; String skuPrice; int skuStore; int skuSales; String skuPicture;
    }

    public static class Good {
        int id; int shopId; int shopCateId; int cateId; String title; String subTitle; String price;
        String picture; int goodSales; boolean hot; boolean nominate; String detail; List<Sku> skus = new ArrayList<>();
    }

    /** level: "0"/"1"/"2" from the radio buttons (好评/中评/差评) or a star rating "1".."5". */
    public static class Review {
        int id; int goodId; int shopId; int userId; String level; String content; String picture;
        long createDate; int orderGoodId; String orderNumber;
    }

    /** Amounts are strings as shown; times are ms. */
    public static class Coupon {
        int id; int shopId; String withAmount; String usedAmount; long createTime; long endTime;
    }

    public static class UserCoupon {
        int userId; int couponId; long createTime; boolean used;
    }

    /** skuStatus "0" = not reviewed yet, "1" = reviewed. */
    public static class OrderGood {
        int orderGoodId; int goodId; int skuId; int saleNums; String skuPrice; String skuStatus;
    }

    /** status: 0 待付款, 1 待发货, 2 配送中, 3 待评价, 4 已完成. */
    public static class Order {
        int id; String orderNumber; int userId; int shopId; int status; String beizhu; String discountPrice;
        long createDate; List<OrderGood> goods = new ArrayList<>();
    }

    public static class CartRow {
        int id; int userId; int shopId; int goodId; int skuId; int nums;
    }

    public static class Address {
        int id; int userId; String addressName; String addressPhone; String addressText; boolean isDefault;
    }

    public static class News {
        int id; String title; long date; String content;
    }

    public static class Banner {
        int id; String picture;
    }

    /**
     * A chat message. messageId is the conversation key the app builds (userId then shopId as text);
     * orderBy 0 = written by the user, 1 = by the shop. messageType "0" text, "1" picture path.
     */
    public static class Message {
        int id; String messageId; int userId; int shopId; int orderBy; String messageType; String message;
        long createDate; boolean userRead;
        transient boolean viaSocket; transient boolean viaHttp;
    }

    /** A favourite: id is a goods id or a shop id. */
    public static class Favourite {
        int userId; int id;
        Favourite() { }
        Favourite(int userId, int id) { this.userId = userId; this.id = id; }
    }

    List<User> users = new ArrayList<>();
    List<Shop> shops = new ArrayList<>();
    List<ShopCategory> shopCategories = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Good> goods = new ArrayList<>();
    List<Review> reviews = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<UserCoupon> userCoupons = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<CartRow> cart = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<News> news = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Favourite> goodFavourites = new ArrayList<>();
    List<Favourite> shopFavourites = new ArrayList<>();

    public static Store load(Path seed) throws IOException {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Store.class);
        }
    }

    // ---- look-ups -------------------------------------------------------------------------

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    Shop shop(int id) {
        for (Shop s : shops) if (s.id == id) return s;
        return null;
    }

    Good good(int id) {
        for (Good g : goods) if (g.id == id) return g;
        return null;
    }

    Sku sku(Good g, int skuId) {
        if (g != null) for (Sku s : g.skus) if (s.skuId == skuId) return s;
        return null;
    }

    Good goodOfSku(int skuId) {
        for (Good g : goods) if (sku(g, skuId) != null) return g;
        return null;
    }

    Coupon coupon(int id) {
        for (Coupon c : coupons) if (c.id == id) return c;
        return null;
    }

    Category category(int id) {
        for (Category c : categories) if (c.id == id) return c;
        return null;
    }

    ShopCategory shopCategory(int id) {
        for (ShopCategory c : shopCategories) if (c.id == id) return c;
        return null;
    }

    Order orderByNumber(String number) {
        for (Order o : orders) if (o.orderNumber.equals(number)) return o;
        return null;
    }

    Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    CartRow cartRow(int userId, int skuId) {
        for (CartRow c : cart) if (c.userId == userId && c.skuId == skuId) return c;
        return null;
    }

    static boolean isFavourite(List<Favourite> list, int userId, int id) {
        for (Favourite f : list) if (f.userId == userId && f.id == id) return true;
        return false;
    }

    /** Adds or removes a favourite; answers whether it is a favourite now. */
    static boolean toggle(List<Favourite> list, int userId, int id) {
        for (Favourite f : list) {
            if (f.userId == userId && f.id == id) {
                list.remove(f);
                return false;
            }
        }
        list.add(new Favourite(userId, id));
        return true;
    }

    // ---- new ids --------------------------------------------------------------------------

    int nextUserId() { int m = 0; for (User x : users) m = Math.max(m, x.id); return m + 1; }
    int nextReviewId() { int m = 0; for (Review x : reviews) m = Math.max(m, x.id); return m + 1; }
    int nextCartId() { int m = 0; for (CartRow x : cart) m = Math.max(m, x.id); return m + 1; }
    int nextAddressId() { int m = 0; for (Address x : addresses) m = Math.max(m, x.id); return m + 1; }
    int nextMessageId() { int m = 0; for (Message x : messages) m = Math.max(m, x.id); return m + 1; }
}
