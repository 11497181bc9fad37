package charsoo.server;

import charsoo.server.Model.Account;
import charsoo.server.Model.Data;
import charsoo.server.Model.GOImage;
import charsoo.server.Model.GoodsOrder;
import charsoo.server.Model.Msg;
import charsoo.server.Model.Offer;
import charsoo.server.Model.Order;
import charsoo.server.Model.Product;
import charsoo.server.Model.Store;
import charsoo.server.Model.Transaction;
import charsoo.server.Model.Verify;
import charsoo.server.Model.Worker;
import charsoo.server.Server.Fail;
import charsoo.server.Server.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/** The endpoints of the app's ApiService, working on the in-memory state. */
final class Api {
    // Goods order statuses, as GoodsOrderDetailActivity switches on them.
    static final String PENDING = "معلق", ACCEPTED = "تایید فروشنده", PREPARING = "در حال آماده سازی",
            SENT = "ارسال شده", DELIVERED = "تحویل شده", CANCELLED = "لغو شده";
    // Service order types, as RecyclerViewOrdersAdapter colours them.
    static final String NOT_STARTED = "شروع نشده", IN_PROGRESS = "در حال انجام", DONE = "انجام شده",
            SETTLED = "تسویه شده", TENDER = "مناقصه";
    // Accounts, and the transaction types and methods ARVPTransaction tells apart.
    static final String INCOME = "درآمد", CHARGE = "شارژ", DEPOSIT = "واریز", WITHDRAW = "برداشت",
            CASH = "نقدی", CREDIT = "اعتباری";
    static final int PAGE = 10;
    /** The six documents the profile reviews: part name (also the profile key) and its review key. */
    static final String[][] DOCUMENTS = {
            {"personal/nationalCardFront", "personal_national_card_front_pic", "f_national_checkout"},
            {"personal/nationalCardBack", "personal_national_card_back_pic", "b_national_checkout"},
            {"personal/identityCardFirst", "personal_identity_card_first_pic", "f_identify_checkout"},
            {"personal/identityCardSecond", "personal_identity_card_second_pic", "s_identify_checkout"},
            {"personal/statusDuty", "personal_status_duty", "duty_checkout"},
            {"personal/backgroundsStatus", "personal_backgrounds_status", "antecedent_checkout"},
            {"personal/updateprofile", "personal_profile", null}};
    static final String[] EDITABLE = {"personal_firstname", "personal_lastname", "personal_birthday",
            "personal_city", "personal_national_code", "personal_home_phone", "personal_office_phone",
            "personal_postal_code", "personal_address", "personal_last_diploma", "personal_marriage",
            "personal_work_experience_month", "personal_about_specialization"};

    private final Model.State state;
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedNewMobiles = new HashSet<>();
    private final Map<String, Worker> sessions = new HashMap<>();
    private long seq = 5000;

    Api(Model.State state, Path uploads) {
        this.state = state;
        this.uploads = uploads;
        // A seeded goods order names its products by id; it keeps a copy of them and their total.
        for (Worker w : state.workers) {
            for (GoodsOrder o : w.goods_orders) {
                if (o.store_id == null) o.store_id = String.valueOf(w.store.id);
                if (o.personal_mobile == null) o.personal_mobile = w.mobile();
                if (o.products.isEmpty()) {
                    for (Integer id : o.items) o.products.add(copy(product(w, String.valueOf(id)), Product.class));
                }
                long total = 0;
                for (int i = 0; i < o.products.size(); i++) {
                    total += Long.parseLong(o.products.get(i).product_price) * o.counts.get(i);
                }
                if (o.totalamountitems == null) o.totalamountitems = String.valueOf(total);
            }
            // A seeded offer's day is written "today+N" like the other seed dates; offers keep it in Jalali.
            for (Offer f : w.offers.values()) f.date = jalali(f.date);
        }
    }

    void register(Server s) {
        // Reached before login, without a token.
        s.route("GET", "getCities", false, false, q -> new Data<>(state.cities));
        s.route("POST", "sendcode", false, false, this::sendCode);
        s.route("POST", "personal/verify", false, false, this::verify);
        s.route("POST", "personal/register", false, false, this::registerWorker);

        s.route("GET", "personal/getData", true, false, this::profile);
        s.route("POST", "personal/updatedata", true, false, this::updateProfile);
        for (String[] doc : DOCUMENTS) s.route("POST", doc[0], true, false, q -> uploadDocument(q, doc[1], doc[2]));
        s.route("POST", "personal/position", true, false, this::position);
        s.route("GET", "personal/statistics", true, false, this::statistics);
        s.route("GET", "personal/dashboarddetail", true, false, this::dashboard);

        s.route("GET", "personal/getpersonalstore", true, false, q -> q.me.store);
        s.route("POST", "personalstore/status", true, false, this::storeStatus);
        s.route("POST", "personal/setproductstatus", true, false, this::productStatus);
        s.route("POST", "Store/productcreate", true, true, this::createProduct);
        s.route("POST", "Store/productedit", true, true, this::editProduct);
        s.route("POST", "Store/productchangePrice", true, true, this::changePrice);
        s.route("POST", "Store/productdelete", true, true, this::deleteProduct);
        s.route("POST", "Store/uploadproductimage", true, false, this::productImage);

        s.route("GET", "store/ordersp", true, false, q -> goodsWhere(q.me, PENDING, ACCEPTED, PREPARING, SENT));
        s.route("GET", "store/ordersap", true, false, q -> goodsWhere(q.me, DELIVERED, CANCELLED));
        s.route("GET", "store/orderp", true, false, q -> goods(q.me, q.need("code")));
        s.route("POST", "store/orderaccept", true, false, q -> move(q, ACCEPTED, PENDING));
        s.route("POST", "store/orderprepare", true, false, q -> move(q, PREPARING, ACCEPTED));
        s.route("POST", "store/ordersend", true, false, this::sendGoods);
        s.route("POST", "store/orderdeliver", true, false, this::deliverGoods);
        s.route("POST", "store/ordercancelp", true, false, q -> move(q, CANCELLED, PENDING, ACCEPTED, PREPARING));
        s.route("POST", "store/uploadpic", true, false, this::goodsImage);

        s.route("POST", "personal/offeringOrders", true, false, q -> new Data<>(state.tenders.stream().map(t -> asSeenBy(q.me, t)).toList()));
        s.route("GET", "personal/offerorder", true, false, q -> asSeenBy(q.me, tender(q.need("order"))));
        s.route("POST", "personal/offerorder", true, true, this::submitOffer);
        s.route("GET", "personal/offer", true, false, this::offer);
        s.route("GET", "personal/getorder", true, false, q -> order(q.me, q.need("order_code")));
        s.route("POST", "personal/startOrder", true, true, this::startOrder);
        s.route("POST", "personal/uploadImages", true, false, this::orderImage);
        s.route("POST", "personal/endOrder", true, true, this::endOrder);
        s.route("POST", "personal/reckoningorder", true, true, this::reckonOrder);
        s.route("POST", "personal/finishedOrders", true, false, q -> ordersWhere(q.me, o -> isFinished(o)));
        s.route("POST", "personal/allRelatedOrders", true, false, q -> ordersWhere(q.me, o -> true));
        s.route("GET", "personal/ordersofday", true, false, this::ordersOfDay);
        s.route("GET", "personal/searchorders", true, false, this::searchOrders);

        s.route("GET", "personal/useraccounts", true, false, q -> new Data<>(q.me.accounts.stream().map(this::accountView).toList()));
        s.route("GET", "personal/useraccounts/transactions", true, false, this::transactions);
        s.route("POST", "pay/intoch", true, false, this::chargeFromIncome);
        s.route("POST", "pay/token", true, false, this::payToken);
        s.route("GET", "personal/bankinfo", true, false, q -> q.me.bank);
        s.route("POST", "personal/bankinfosave", true, false, this::saveBankInfo);
    }

    // ---- sessions and sign-in ----

    Worker worker(String authorization) {
        Worker w = null;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            w = sessions.get(authorization.substring(7).trim());
        }
        if (w == null) throw new Fail(401, "نشست معتبر نیست، دوباره وارد شوید");
        return w;
    }

    private Worker byMobile(String mobile) {
        return state.workers.stream().filter(w -> w.mobile().equals(mobile)).findFirst().orElse(null);
    }

    private Object sendCode(Req q) {
        String phone = q.need("phone");
        if (!phone.matches("09\\d{9}")) throw new Fail(400, "شماره موبایل معتبر نیست");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] verification code for " + phone + ": " + code);
        return new Msg(200, "کد ارسال شد", null);
    }

    /** A wrong code is an HTTP 400; a right one answers a token, or "" for a mobile not registered. */
    private Object verify(Req q) {
        String mobile = q.need("mobile");
        String code = q.need("code");
        if (!code.equals(smsCodes.get(mobile))) throw new Fail(400, "کد وارد شده صحیح نمی باشد");
        smsCodes.remove(mobile);
        Worker w = byMobile(mobile);
        if (w == null) {
            verifiedNewMobiles.add(mobile);
            return new Verify("", null);
        }
        w.fcmtoken = q.get("fcmtoken");
        return new Verify(newSession(w), null);
    }

    private String newSession(Worker w) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, w);
        return token;
    }

    /** Creates the worker of a mobile that passed personal/verify, with an empty closed store. */
    private Object registerWorker(Req q) {
        String first = q.need("p_firstname"), last = q.need("p_lastname");
        String mobile = q.need("p_mobile"), city = q.need("p_city");
        if (byMobile(mobile) != null) throw new Fail(409, "این شماره قبلا ثبت نام کرده است");
        if (!verifiedNewMobiles.remove(mobile)) throw new Fail(403, "شماره موبایل تایید نشده است");
        if (state.cities.stream().noneMatch(c -> city.equals(c.city_name) || city.equals(c.id))) {
            throw new Fail(400, "شهر نامعتبر است");
        }
        Worker w = new Worker();
        w.profile.addProperty("personal_firstname", first);
        w.profile.addProperty("personal_lastname", last);
        w.profile.addProperty("personal_mobile", mobile);
        w.profile.addProperty("personal_city", city);
        w.profile.addProperty("weeks", "0");
        w.fcmtoken = q.get("fcmtoken");
        w.store = new Store();
        w.store.id = state.workers.stream().mapToLong(x -> x.store.id).max().orElse(0) + 1;
        w.store.store_name = "فروشگاه " + first + " " + last;
        w.store.store_address = w.store.store_description = w.store.store_picture = "";
        w.store.mobile = mobile;
        for (String type : new String[]{INCOME, CHARGE}) {
            Account a = new Account();
            a.id = String.valueOf(++seq);
            a.type = type;
            w.accounts.add(a);
        }
        w.bank.shaba = w.bank.name = w.bank.bankname = "";
        w.maximum_orders = 5;
        state.workers.add(w);
        return new Verify(newSession(w), null);
    }

    // ---- profile ----

    private Object profile(Req q) {
        JsonObject p = q.me.profile.deepCopy();
        p.addProperty("orders", String.valueOf(q.me.orders.stream().filter(Api::isFinished).count()));
        return p;
    }

    /** Takes the fields the worker may edit; null and "null" leave a field as it was. */
    private Object updateProfile(Req q) {
        JsonElement body;
        try {
            body = JsonParser.parseString(q.body);
        } catch (RuntimeException e) {
            throw new Fail(400, "bad JSON body");
        }
        if (!body.isJsonObject()) throw new Fail(400, "JSON body is missing");
        JsonObject in = body.getAsJsonObject();
        JsonElement nc = in.get("personal_national_code");
        if (nc != null && nc.isJsonPrimitive() && !nc.getAsString().matches("|null|\\d{10}")) {
            throw new Fail(400, "کد ملی باید ده رقم باشد");
        }
        for (String key : EDITABLE) {
            JsonElement v = in.get(key);
            if (v == null || !v.isJsonPrimitive() || v.getAsString().equals("null")) continue;
            q.me.profile.add(key, v);
        }
        return new Msg(200, "اطلاعات ثبت شد", null);
    }

    /** Stores the picture, names it in the profile and puts it under review ("0"). */
    private Object uploadDocument(Req q, String key, String reviewKey) throws IOException {
        q.me.profile.addProperty(key, save(q.file(key)));
        if (reviewKey != null) q.me.profile.addProperty(reviewKey, "0");
        return new Msg(200, "تصویر دریافت شد", null);
    }

    private Object position(Req q) {
        String lan = q.need("lan"), lat = q.need("lat");
        try {
            Double.parseDouble(lan);
            Double.parseDouble(lat);
        } catch (NumberFormatException e) {
            throw new Fail(400, "موقعیت نامعتبر است");
        }
        q.me.lan = lan;
        q.me.lat = lat;
        return new Msg(200, "موقعیت ثبت شد", null);
    }

    private int score(Worker w) {
        return (int) Math.round(w.scores.stream().mapToInt(Integer::intValue).average().orElse(0));
    }

    private Object statistics(Req q) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("score", String.valueOf(score(q.me)));
        m.put("maximum_orders", String.valueOf(q.me.maximum_orders));
        m.put("count_scores", String.valueOf(q.me.scores.size()));
        m.put("orders", String.valueOf(q.me.orders.stream().filter(Api::isFinished).count()));
        m.put("goodsorders", String.valueOf(q.me.goods_orders.stream().filter(o -> DELIVERED.equals(o.status)).count()));
        m.put("special_scores", q.me.special_scores);
        return m;
    }

    private Object dashboard(Req q) {
        JsonObject p = q.me.profile;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("emtiaz", score(q.me));
        m.put("incomecash", String.valueOf(balance(account(q.me, INCOME))));
        m.put("chargecash", String.valueOf(balance(account(q.me, CHARGE))));
        m.put("namefname", text(p, "personal_firstname") + " " + text(p, "personal_lastname"));
        m.put("profilepic", p.has("personal_profile") ? text(p, "personal_profile") : null);
        m.put("supportphone", state.supportphone);
        m.put("supporttelegram", state.supporttelegram);
        m.put("announcement", state.announcements);
        return m;
    }

    // ---- store and products ----

    private Object storeStatus(Req q) {
        q.me.store.store_status = flag(q.need("status"));
        return new Msg(200, "وضعیت فروشگاه ثبت شد", null);
    }

    private Object productStatus(Req q) {
        product(q.me, q.need("product_id")).product_status = flag(q.need("status"));
        return new Msg(200, "وضعیت محصول ثبت شد", null);
    }

    private Object createProduct(Req q) {
        Product in = q.json(Product.class);
        Product p = new Product();
        p.product_name = required(in.product_name, "نام محصول");
        p.product_price = String.valueOf(positive(in.product_price));
        p.type = required(in.type, "نوع محصول");
        p.product_description = in.product_description == null ? "" : in.product_description;
        p.product_picture = "";
        p.product_status = 1;
        p.id = String.valueOf(state.workers.stream().flatMap(w -> w.store.products.stream())
                .mapToLong(x -> Long.parseLong(x.id)).max().orElse(0) + 1);
        q.me.store.products.add(p);
        changeRequested(q.me.store);
        return new Msg(200, "محصول ثبت شد", p.id);
    }

    /** Changes what the request names; blank fields (the app sends price and picture blank) stay. */
    private Object editProduct(Req q) {
        Product in = q.json(Product.class);
        Product p = product(q.me, required(in.id, "شناسه محصول"));
        if (!blank(in.product_name)) p.product_name = in.product_name;
        if (!blank(in.product_description)) p.product_description = in.product_description;
        if (!blank(in.type)) p.type = in.type;
        if (!blank(in.product_price)) p.product_price = String.valueOf(positive(in.product_price));
        if (!blank(in.product_picture)) p.product_picture = in.product_picture;
        changeRequested(q.me.store);
        return new Msg(200, "تغییرات محصول ثبت شد", p.id);
    }

    private Object changePrice(Req q) {
        Product p = product(q.me, q.need("product_id"));
        p.product_price = String.valueOf(positive(q.need("new_price")));
        return new Msg(200, "قیمت جدید ثبت شد", p.id);
    }

    private Object deleteProduct(Req q) {
        Product p = product(q.me, q.need("product_id"));
        q.me.store.products.remove(p);
        changeRequested(q.me.store);
        return new Msg(200, "محصول حذف شد", p.id);
    }

    private Object productImage(Req q) throws IOException {
        Product p = product(q.me, q.need("product_edit_id"));
        p.product_picture = save(q.file("image"));
        return new Msg(200, "تصویر محصول ثبت شد", p.product_picture);
    }

    /** No reviewer works here, so a change applies at once and is counted as sent for review. */
    private static void changeRequested(Store s) {
        s.count_change = String.valueOf(Integer.parseInt(s.count_change == null ? "0" : s.count_change) + 1);
    }

    private Product product(Worker w, String id) {
        return w.store.products.stream().filter(p -> p.id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail(404, "محصول " + id + " یافت نشد"));
    }

    // ---- goods orders ----

    private Data<GoodsOrder> goodsWhere(Worker w, String... statuses) {
        List<String> wanted = List.of(statuses);
        return new Data<>(w.goods_orders.stream().filter(o -> wanted.contains(o.status)).toList());
    }

    private GoodsOrder goods(Worker w, String code) {
        return w.goods_orders.stream()
                .filter(o -> code.equals(o.orderuniquecode) || code.equals(String.valueOf(o.id)))
                .findFirst().orElseThrow(() -> new Fail(404, "سفارش " + code + " یافت نشد"));
    }

    /** Moves the order named by "code" to a status, if it is in one of the statuses given. */
    private Object move(Req q, String to, String... from) {
        GoodsOrder o = goods(q.me, q.need("code"));
        if (!List.of(from).contains(o.status)) throw new Fail(409, "سفارش در وضعیت «" + o.status + "» است");
        o.status = to;
        String now = now();
        switch (to) {
            case ACCEPTED -> o.accept_time = now;
            case PREPARING -> o.preparation_time = now;
            case SENT -> o.send_time = now;
            case DELIVERED -> o.deliver_time = now;
            default -> {
                o.cancel_time = now;
                o.cancelreason = "لغو توسط فروشنده";
            }
        }
        return new Msg(200, "سفارش در وضعیت «" + to + "» است", o.orderuniquecode);
    }

    /** Sending needs the invoice picture (type "ppf") among the uploaded receipts. */
    private Object sendGoods(Req q) {
        GoodsOrder o = goods(q.me, q.need("code"));
        if (PREPARING.equals(o.status) && o.images.stream().noneMatch(i -> "ppf".equals(i.type))) {
            throw new Fail(409, "تصویر فاکتور بارگذاری نشده است");
        }
        return move(q, SENT, PREPARING);
    }

    /** Code "200" when confirmcode is the order's delivery code; else a code and an error text. */
    private Object deliverGoods(Req q) {
        GoodsOrder o = goods(q.me, q.need("code"));
        if (!SENT.equals(o.status)) return new Verify("409", "سفارش در وضعیت «" + o.status + "» است");
        if (!q.need("confirmcode").equals(o.delivercode)) return new Verify("400", "کد تحویل صحیح نیست");
        move(q, DELIVERED, SENT);
        long credit = amountOrZero(o.creditamount);
        if (credit > 0) {
            deposit(account(q.me, INCOME), credit, CREDIT, "سفارش کالا", "تسویه سفارش کالا",
                    o.orderuniquecode, o.customer_name);
        }
        return new Verify("200", null);
    }

    /** Adds a receipt picture to the order, replacing one of the same type. */
    private Object goodsImage(Req q) throws IOException {
        GoodsOrder o = goods(q.me, q.need("code"));
        String type = q.need("type");
        if (DELIVERED.equals(o.status) || CANCELLED.equals(o.status)) {
            throw new Fail(409, "سفارش در وضعیت «" + o.status + "» است");
        }
        String link = save(q.file("image"));
        o.images.removeIf(i -> type.equals(i.type));
        o.images.add(new GOImage(type, link));
        return new Msg(200, "تصویر ثبت شد", link);
    }

    // ---- service orders ----

    private static boolean isFinished(Order o) {
        return DONE.equals(o.order_type) || SETTLED.equals(o.order_type);
    }

    private Data<Order> ordersWhere(Worker w, Predicate<Order> test) {
        return new Data<>(w.orders.stream().filter(test).toList());
    }

    private Order order(Worker w, String code) {
        return w.orders.stream()
                .filter(o -> code.equals(o.order_unique_code) || code.equals(String.valueOf(o.id)))
                .findFirst().orElseThrow(() -> new Fail(404, "سفارش " + code + " یافت نشد"));
    }

    private Order tender(String idOrCode) {
        return state.tenders.stream()
                .filter(o -> idOrCode.equals(String.valueOf(o.id)) || idOrCode.equals(o.order_unique_code))
                .findFirst().orElseThrow(() -> new Fail(404, "مناقصه " + idOrCode + " یافت نشد"));
    }

    /** A tender as one worker sees it: canoffer "2" once they sent an offer. */
    private Order asSeenBy(Worker w, Order t) {
        Order copy = copy(t, Order.class);
        if (w.offers.containsKey(String.valueOf(t.id))) copy.canoffer = "2";
        return copy;
    }

    /** Records an offer on an open tender; its fee (offerprice) is taken from the charge account. */
    private Object submitOffer(Req q) {
        Order t = tender(q.need("order"));
        String canoffer = asSeenBy(q.me, t).canoffer;
        if ("2".equals(canoffer)) throw new Fail(409, "شما قبلا پیشنهاد خود را ارسال کرده اید");
        if (!"1".equals(canoffer)) throw new Fail(409, "این مناقصه بسته شده است");
        String amount = q.need("amount");
        if (!amount.equals("-1")) amount = String.valueOf(positive(amount));
        String date = offerDay(t, q.need("date")), time = q.need("time");
        long fee = amountOrZero(t.offerprice);
        Account charge = account(q.me, CHARGE);
        if (balance(charge) < fee) throw new Fail(402, "موجودی شارژ برای کارمزد پیشنهاد کافی نیست");
        if (fee > 0) {
            withdraw(charge, fee, CREDIT, "کارمزد پیشنهاد", "کارمزد ثبت پیشنهاد", t.order_unique_code, "چارسو");
        }
        Offer offer = new Offer();
        offer.amount = amount;
        offer.status = "در انتظار بررسی";
        offer.date = date;
        offer.time = time;
        offer.offerdate = LocalDate.now().toString();
        offer.description = q.get("description");
        q.me.offers.put(String.valueOf(t.id), offer);
        return new Msg(200, "پیشنهاد ثبت شد", String.valueOf(t.id));
    }

    /**
     * The day an offer's date code stands for: "0".."6" today plus that many days, "11" and "12"
     * the tender's first and second date.
     */
    private static String offerDay(Order t, String code) {
        String day = switch (code) {
            case "0", "1", "2", "3", "4", "5", "6" -> LocalDate.now().plusDays(Integer.parseInt(code)).toString();
            case "11" -> t.order_date_first;
            case "12" -> t.order_date_second;
            default -> null;
        };
        if (blank(day)) throw new Fail(400, "تاریخ پیشنهاد نامعتبر است: " + code);
        return jalali(day);
    }

    /** A "yyyy-MM-dd..." day in the Jalali form the app shows, "1405-9-27". */
    private static String jalali(String day) {
        LocalDate d = LocalDate.parse(day.substring(0, 10));
        PersianCalendar c = new PersianCalendar(Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    private Object offer(Req q) {
        Offer offer = q.me.offers.get(String.valueOf(tender(q.need("order")).id));
        if (offer == null) throw new Fail(404, "پیشنهادی برای این سفارش ثبت نشده است");
        return offer;
    }

    private Order orderIn(Req q, String type) {
        Order o = order(q.me, q.need("order_code"));
        if (!type.equals(o.order_type)) throw new Fail(409, "سفارش در وضعیت «" + o.order_type + "» است");
        return o;
    }

    private Object startOrder(Req q) {
        Order o = orderIn(q, NOT_STARTED);
        o.startLat = q.need("positionslat");
        o.startLon = q.need("positionslon");
        o.startNote = q.get("description");
        o.order_type = IN_PROGRESS;
        return new Msg(200, "شروع کار ثبت شد", o.order_unique_code);
    }

    /** A picture of the work: pp1..pp3 and ppf (invoice) also fill image1..image3 and faktor. */
    private Object orderImage(Req q) throws IOException {
        Order o = orderIn(q, IN_PROGRESS);
        String type = q.need("image_type_code");
        String link = save(q.file("image"));
        o.images.removeIf(i -> type.equals(i.type));
        o.images.add(new GOImage(type, link));
        switch (type) {
            case "pp1" -> o.image1 = link;
            case "pp2" -> o.image2 = link;
            case "pp3" -> o.image3 = link;
            case "ppf" -> o.faktor = link;
            default -> { }
        }
        return new Msg(200, "تصویر ثبت شد", link);
    }

    /** Ends the work: the cost is the service cost plus the parts, less the customer's credit in cash. */
    private Object endOrder(Req q) {
        Order o = orderIn(q, IN_PROGRESS);
        long service = positive(q.need("order_cast"));
        String pieces = q.get("pieces_cast");
        long parts = blank(pieces) ? 0 : amountOrZero(pieces.trim());
        o.endLat = q.need("positionslat");
        o.endLon = q.need("positionslon");
        o.service_price = String.valueOf(service);
        o.cost = (int) (service + parts);
        o.cashamount = String.valueOf(Math.max(0, o.cost - amountOrZero(o.creditamount)));
        o.endtime = now();
        o.order_type = DONE;
        return new Msg(200, "پایان کار ثبت شد", String.valueOf(o.cost));
    }

    /** Settles a finished order: its cost goes into the income account. */
    private Object reckonOrder(Req q) {
        Order o = orderIn(q, DONE);
        o.order_type = SETTLED;
        Account income = account(q.me, INCOME);
        deposit(income, o.cost, CASH.equals(o.paytype) ? CASH : CREDIT, "هزینه سفارش",
                "تسویه " + o.service_name, o.order_unique_code,
                o.order_firstname_customer + " " + o.order_lastname_customer);
        return new Msg(200, "سفارش تسویه شد", String.valueOf(balance(income)));
    }

    private Object ordersOfDay(Req q) {
        String days = q.get("days");
        long offset;
        try {
            offset = blank(days) ? 0 : Long.parseLong(days.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "'days' is not a number");
        }
        String day = LocalDate.now().plusDays(offset).toString();
        return ordersWhere(q.me, o -> o.order_date_first != null && o.order_date_first.startsWith(day));
    }

    /** Text in the code, service, customer or address; type "1" open orders, "2" finished ones. */
    private Object searchOrders(Req q) {
        String text = q.get("search") == null ? "" : q.get("search").trim();
        String type = q.get("type") == null ? "" : q.get("type");
        return ordersWhere(q.me, o -> {
            String all = String.join(" ", String.valueOf(o.order_unique_code), String.valueOf(o.service_name),
                    String.valueOf(o.order_firstname_customer), String.valueOf(o.order_lastname_customer),
                    String.valueOf(o.order_username_customer), String.valueOf(o.order_address));
            boolean kind = switch (type) {
                case "1" -> NOT_STARTED.equals(o.order_type) || IN_PROGRESS.equals(o.order_type);
                case "2" -> isFinished(o);
                default -> true;
            };
            return kind && all.contains(text);
        });
    }

    // ---- money ----

    private Account account(Worker w, String type) {
        return w.accounts.stream().filter(a -> a.type.equals(type)).findFirst()
                .orElseThrow(() -> new Fail(404, "حساب " + type + " یافت نشد"));
    }

    private static long balance(Account a) {
        long sum = 0;
        for (Transaction t : a.transactions) sum += WITHDRAW.equals(t.type) ? -t.amount : t.amount;
        return sum;
    }

    private Map<String, String> accountView(Account a) {
        long in = a.transactions.stream().filter(t -> DEPOSIT.equals(t.type)).mapToLong(t -> t.amount).sum();
        long out = a.transactions.stream().filter(t -> WITHDRAW.equals(t.type)).mapToLong(t -> t.amount).sum();
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("type", a.type);
        m.put("cash", String.valueOf(in - out));
        m.put("expenses", String.valueOf(in));
        m.put("deductions", String.valueOf(out));
        m.put("transactionsc", String.valueOf(a.transactions.size()));
        return m;
    }

    /** Newest first, ten a page; page counts from 1. */
    private Object transactions(Req q) {
        Account a = account(q.me, q.need("type"));
        int page;
        try {
            page = Math.max(1, Integer.parseInt(q.need("page")));
        } catch (NumberFormatException e) {
            throw new Fail(400, "'page' is not a number");
        }
        List<Transaction> newest = new ArrayList<>(a.transactions);
        Collections.reverse(newest);
        int from = Math.min(newest.size(), (page - 1) * PAGE);
        return new Data<>(newest.subList(from, Math.min(newest.size(), from + PAGE)));
    }

    private void deposit(Account a, long amount, String method, String about, String description, String order, String who) {
        a.transactions.add(transaction(amount, DEPOSIT, method, about, description, order, who));
    }

    private void withdraw(Account a, long amount, String method, String about, String description, String order, String who) {
        a.transactions.add(transaction(amount, WITHDRAW, method, about, description, order, who));
    }

    private Transaction transaction(long amount, String type, String method, String about, String description,
                                    String order, String who) {
        Transaction t = new Transaction();
        t.id = String.valueOf(++seq);
        t.amount = (int) amount;
        t.type = type;
        t.method = method;
        t.about = about;
        t.description = description;
        t.order_unique_code = order;
        t.customer_name = who;
        t.from_to = who;
        t.created_at = now();
        return t;
    }

    /** Moves an amount from income to charge, when the income covers it. */
    private Object chargeFromIncome(Req q) {
        long amount = positive(q.need("amount"));
        Account income = account(q.me, INCOME), charge = account(q.me, CHARGE);
        if (balance(income) < amount) throw new Fail(400, "موجودی درآمد کافی نیست");
        withdraw(income, amount, CREDIT, "انتقال به شارژ", "شارژ از محل درآمد", null, CHARGE);
        deposit(charge, amount, CREDIT, "انتقال از درآمد", "شارژ از محل درآمد", null, INCOME);
        return new Msg(200, "شارژ انجام شد", String.valueOf(balance(charge)));
    }

    /** The payment gateway is a host: the token is made here and printed. */
    private Object payToken(Req q) {
        long amount = positive(q.need("amount"));
        String type = q.need("type");
        String token = UUID.randomUUID().toString().replace("-", "");
        System.out.println("[payment] token " + token + " for " + amount + " toman (" + type + ", " + q.me.mobile() + ")");
        return new Verify(token, null);
    }

    private Object saveBankInfo(Req q) {
        Model.BankInfo in = q.json(Model.BankInfo.class);
        String shaba = required(in.shaba, "شماره شبا").replace("-", "").replace(" ", "").toUpperCase();
        if (!shaba.matches("(IR)?\\d{24}")) throw new Fail(400, "شماره شبا باید ۲۴ رقم باشد");
        Model.BankInfo b = new Model.BankInfo();
        b.shaba = shaba;
        b.name = required(in.name, "نام صاحب حساب");
        b.bankname = required(in.bankname, "نام بانک");
        q.me.bank = b;
        return new Msg(200, "اطلاعات بانکی ثبت شد", null);
    }

    // ---- helpers ----

    private String save(Multipart.FilePart f) throws IOException {
        String name = (++seq) + "_" + f.filename().replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(uploads.resolve(name), f.bytes());
        return name;
    }

    private static <T> T copy(T t, Class<T> type) {
        return Server.GSON.fromJson(Server.GSON.toJsonTree(t), type);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean blank(String s) { return s == null || s.isBlank(); }

    private static String required(String s, String what) {
        if (blank(s)) throw new Fail(400, what + " وارد نشده است");
        return s.trim();
    }

    private static int flag(String s) {
        if (!s.equals("0") && !s.equals("1")) throw new Fail(400, "status must be 0 or 1");
        return Integer.parseInt(s);
    }

    /** A whole number of toman above zero. */
    private static long positive(String s) {
        long n = amountOrZero(required(s, "مبلغ"));
        if (n <= 0) throw new Fail(400, "مبلغ نامعتبر است: " + s);
        return n;
    }

    private static long amountOrZero(String s) {
        if (blank(s)) return 0;
        if (!s.trim().matches("\\d{1,12}")) throw new Fail(400, "مبلغ نامعتبر است: " + s);
        return Long.parseLong(s.trim());
    }
}
