package charsoo.server;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's state. Field names are the JSON keys of the app's models (its @SerializedName
 * keys), so Gson reads the seed and writes the replies with them unchanged. Fields marked
 * transient are the server's own bookkeeping and never leave it.
 */
final class Model {
    private Model() {}

    /** The whole state, as seed.json holds it. */
    static final class State {
        List<City> cities = new ArrayList<>();
        List<Announcement> announcements = new ArrayList<>();
        String supportphone, supporttelegram;
        /** Service orders open for offers (order_type "مناقصه"); canoffer is "1" open or "0" closed. */
        List<Order> tenders = new ArrayList<>();
        List<Worker> workers = new ArrayList<>();
    }

    static final class City { String id, city_name; }

    static final class Announcement { String date, title, text, link; }

    static final class BankInfo { String shaba, name, bankname; }

    static final class GOImage {
        String type, link;
        GOImage(String type, String link) { this.type = type; this.link = link; }
    }

    static final class Product {
        String id, product_name, product_price, product_picture, product_description, type;
        int product_status;
    }

    static final class Store {
        long id;
        String store_name;
        long store_status;
        String store_address, store_description, store_picture, mobile;
        /** Change requests sent for review (create, edit, delete of a product). */
        String count_change = "0";
        List<Product> products = new ArrayList<>();
    }

    static final class GoodsOrder {
        long id;
        String store_id, personal_mobile, off_code, customer_name, customer_mobile;
        /** Product ids, with counts at the same index; products holds the ordered products. */
        List<Integer> items = new ArrayList<>(), counts = new ArrayList<>();
        String totalamountitems, packingprice, sendingprice, creditamount, cashamount, paytype;
        String address, address_id, deliverdate, delivertime, description, status, cancelreason;
        String delivercode;
        List<String> questions = new ArrayList<>(), answers = new ArrayList<>();
        String orderuniquecode, created_at;
        List<GOImage> images = new ArrayList<>();
        String accept_time, preparation_time, send_time, deliver_time, cancel_time;
        List<Product> products = new ArrayList<>();
    }

    static final class Order {
        int id;
        String service_name, order_unique_code, order_firstname_customer, order_lastname_customer;
        String order_username_customer, order_desc, order_time_first, order_time_second;
        String order_date_first, order_date_second, order_type, endtime, faktor, image1, image2, image3;
        int cost;
        String service_price, service_desc;
        int cunsomer_charge;
        String order_address;
        List<GOImage> images = new ArrayList<>();
        String creditamount, cashamount, paytype, offerprice, canoffer;
        transient String startNote, startLat, startLon, endLat, endLon;
    }

    static final class Offer {
        String amount, status, date, time, offerdate;
        transient String description;
    }

    static final class Transaction {
        int amount;
        String id, from_to, type, order_unique_code;
        String name, lname, description, method, created_at, customer_name;
        @SerializedName("for") String about;
    }

    /** An account ("درآمد" income, "شارژ" charge); its balance is worked out from its transactions. */
    static final class Account {
        String id, type;
        List<Transaction> transactions = new ArrayList<>();
    }

    static final class SpecialScore { String name, adjective, positive; }

    static final class Worker {
        /** Keys as in the app's Profile model; personal_mobile identifies the worker. */
        JsonObject profile = new JsonObject();
        Store store;
        List<GoodsOrder> goods_orders = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        /** Offers this worker sent, by tender id. */
        Map<String, Offer> offers = new LinkedHashMap<>();
        List<Account> accounts = new ArrayList<>();
        BankInfo bank = new BankInfo();
        /** Customers' ratings, 0 to 100. */
        List<Integer> scores = new ArrayList<>();
        List<SpecialScore> special_scores = new ArrayList<>();
        int maximum_orders;
        String lat, lan, fcmtoken;

        String mobile() { return profile.get("personal_mobile").getAsString(); }
    }

    /** ResponseMessage of the app. */
    record Msg(int code, String message, String data) {}

    /** VerifyCode of the app. */
    record Verify(String code, String error) {}

    /** DataResponse of the app. */
    record Data<T>(List<T> data) {}
}
