// Stand-in for the operator's backend: the in-memory state (customers and their numbers, balances,
// offers, vouchers, payments, usage, transfers, cards, stores, FAQ, settings, appointments), seeded
// from backend-data.json, and the operations the endpoints run on it. Answers are built here in the
// app's wire names (snake_case, as the app's Gson reads them).
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class State {

    /** The same naming as the app's Gson: camelCase fields are snake_case keys. */
    static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .disableHtmlEscaping()
            .create();

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    // Error ids of the app's ErrorCodes.
    static final int PHONE_NUMBER_INCORRECT = 1;
    static final int WRONG_PASSWORD = 11;
    static final int VOUCHER_CODE_INCORRECT = 2;
    static final int VOUCHER_CODE_USED = 21;
    static final int PHONE_NUMBER_NOT_OURS = 3;
    static final int NOT_SUFFICIENT_BALANCE = 4;
    static final int OFFER_NOT_ENOUGH_BALANCE = 51;
    static final int OFFER_CANT_ACTIVATE = 6;
    static final int NEW_DATA_NOT_ENTERED = 7;
    static final int AMOUNT_INCORRECT = 8;
    static final int CARD_TYPE_INVALID = 81;
    static final int CARD_NOT_FOUND = 9;
    static final int TOKEN_INCORRECT = 91;
    static final int SERVER_ERROR = 400;
    static final int AUTHORIZATION = 401;

    /** A refused request: HTTP 400 (401 for AUTHORIZATION) with the error id and a message. */
    static final class Refused extends RuntimeException {
        final int status;
        final int error;

        Refused(int error, String message) {
            super(message);
            this.error = error;
            this.status = error == AUTHORIZATION ? 401 : 400;
        }
    }

    /**
     * Wall-clock time. Instant rather than System.currentTimeMillis, which Robolectric redirects to
     * its own clock in the classes it loads (this one included when a test starts the server).
     */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    // ----- seed data (field names are the data file's keys in snake_case) -----

    static final class App {
        String name;
        String versionName;
        int versionCode;
    }

    static final class Customer {
        String id;
        boolean testAccount;
        String password;
        String username;
        List<Card> cards = new ArrayList<>();
    }

    static final class Card {
        long id;
        String digits;
        String type;
    }

    static final class Profile {
        String name;
        String surname;
        String address;
        String gender;
        /** "yyyy-MM-dd" in the file and here; the wire carries epoch millis. */
        String birthDate;
        long pin;
        long puk;
        String email;
        String contactNumber;
        String nationalId;
        String passportId;
        String country;
        boolean editable;
    }

    static final class Settings {
        boolean contactSms;
        boolean contactEmail;
        boolean contactCall;
        boolean contactWeb;
        String invoice;
    }

    static final class Paygo {
        /** False until the customer confirmed or declined pay-as-you-go: the balances then ask. */
        boolean asked;
        boolean enabled;
        Map<String, Boolean> settings = new LinkedHashMap<>();
    }

    static final class Speed {
        boolean visible;
        String current;
    }

    static final class Bal {
        float current;
        float total;
        float expiresInDays;
        long expires;
    }

    /** A usage or a payment record. */
    static final class Record {
        String category;
        float hoursAgo;
        long timestamp;
        float amount;
        String usedFor;
        String roaming;
        float cost;
    }

    static final class Feedback {
        String comment;
        String rating;
    }

    static final class Account {
        String msisdn;
        String customer;
        Profile profile;
        Settings settings;
        Paygo paygo = new Paygo();
        Speed speedControl = new Speed();
        float money;
        Map<String, Bal> balances = new LinkedHashMap<>();
        String message;
        List<Record> usage = new ArrayList<>();
        List<Record> payments = new ArrayList<>();
        Feedback feedback;
        String pushToken;
        String deviceType;
    }

    static final class Offer {
        String id;
        String title;
        float price;
        long validity;
        String category;
        /** "bundle" (plans), "addon" (offers list) or "gift". */
        String kind;
        float availableDays;
        long expires;
        /** Balance key ("data", "minutes", "sms", "socialData", ...) to the amount it adds. */
        Map<String, Float> gives = new LinkedHashMap<>();
    }

    static final class Voucher {
        String code;
        float value;
        boolean used;
        String usedBy;
    }

    static final class Store {
        int id;
        String name;
        String address;
        String location;
        String openFrom;
        String openTo;
        double latitude;
        double longitude;
        String phoneNumber;
        String email;
        boolean wifi;
        boolean terminal;
    }

    static final class Faq {
        String question;
        String answer;
    }

    static final class Reason {
        int id;
        String title;
    }

    static final class CardType {
        String id;
        String label;
    }

    static final class CodeName {
        String code;
        String name;
    }

    static final class Tokenization {
        String profileId;
        String accessKey;
        String secretKey;
        Map<String, String> availableTokenizationErrors;
    }

    App app;
    List<Customer> customers = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Offer> offers = new ArrayList<>();
    List<Voucher> vouchers = new ArrayList<>();
    List<Store> stores = new ArrayList<>();
    List<Faq> faq = new ArrayList<>();
    List<Reason> visitReasons = new ArrayList<>();
    List<Integer> paymentAmounts = new ArrayList<>();
    List<CardType> cardTypes = new ArrayList<>();
    List<CodeName> cardCountries = new ArrayList<>();
    Map<String, List<CodeName>> cardStates = new HashMap<>();
    Tokenization tokenization;

    // ----- run-time state -----

    /** A logged-in customer: the token's owner and the number the login was made with. */
    static final class Session {
        final Customer customer;
        final String msisdn;

        Session(Customer customer, String msisdn) {
            this.customer = customer;
            this.msisdn = msisdn;
        }
    }

    private transient SecureRandom random;
    private transient Map<String, String> loginCodes;
    transient Map<String, Session> sessions;
    private transient Map<String, Card> tokenizedCards;
    private transient Map<String, Billing.Payment> payments;
    private transient List<Backend.Transfer> transfers;
    private transient List<Backend.Appointment> appointments;
    private transient long nextCardId;
    private transient int nextPayment;
    transient volatile Billing billing;

    static State load() {
        Reader in = new InputStreamReader(State.class.getResourceAsStream("/backend/backend-data.json"), StandardCharsets.UTF_8);
        State s = GSON.fromJson(in, State.class);
        s.init();
        return s;
    }

    private void init() {
        random = new SecureRandom();
        loginCodes = new HashMap<>();
        sessions = new HashMap<>();
        tokenizedCards = new HashMap<>();
        payments = new LinkedHashMap<>();
        transfers = new ArrayList<>();
        appointments = new ArrayList<>();
        billing = Billing.UNPAID;
        nextPayment = 1;
        long start = now();
        for (Customer c : customers) {
            for (Card card : c.cards) {
                nextCardId = Math.max(nextCardId, card.id);
            }
        }
        nextCardId++;
        // Relative times of the file become dates from now.
        for (Account a : accounts) {
            for (Bal b : a.balances.values()) {
                b.expires = start + (long) (b.expiresInDays * DAY);
            }
            for (Record r : a.usage) {
                r.timestamp = start - (long) (r.hoursAgo * HOUR);
            }
            for (Record r : a.payments) {
                r.timestamp = start - (long) (r.hoursAgo * HOUR);
            }
        }
        for (Offer o : offers) {
            o.expires = o.availableDays > 0 ? start + (long) (o.availableDays * DAY) : 0;
        }
    }

    // ----- look-ups -----

    /** Digits only: the app sends the area code without "+" and the typed digits. */
    static String norm(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    Account account(String msisdn) {
        String n = norm(msisdn);
        for (Account a : accounts) {
            if (a.msisdn.equals(n)) {
                return a;
            }
        }
        return null;
    }

    Customer customer(String id) {
        for (Customer c : customers) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    List<String> numbers(Customer c) {
        List<String> list = new ArrayList<>();
        for (Account a : accounts) {
            if (a.customer.equals(c.id)) {
                list.add(a.msisdn);
            }
        }
        return list;
    }

    Offer offer(String id) {
        for (Offer o : offers) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    Store store(int id) {
        for (Store s : stores) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    private Account known(String phone) {
        if (norm(phone).isEmpty()) {
            throw new Refused(PHONE_NUMBER_INCORRECT, "Enter a phone number.");
        }
        Account a = account(phone);
        if (a == null) {
            throw new Refused(PHONE_NUMBER_NOT_OURS, "The number " + norm(phone) + " is not a number of our network.");
        }
        return a;
    }

    // ----- login -----

    synchronized String makeLoginCode(String phone) {
        Account a = known(phone);
        String code = String.valueOf(1000 + random.nextInt(9000));
        loginCodes.put(a.msisdn, code);
        // The login code is only printed to standard output and stored for loginCode; unlike the
        // operator's backend, no SMS is sent to the number.
        System.out.println("[backend SMS] to " + a.msisdn + ": your login code is " + code);
        return code;
    }

    synchronized String loginCode(String phone) {
        return loginCodes.get(norm(phone));
    }

    synchronized Map<String, Object> login(String phone, String password) {
        String n = norm(phone);
        String code = loginCodes.get(n);
        if (code == null || !code.equals(password)) {
            throw new Refused(WRONG_PASSWORD, "The code is wrong. Ask for a new code and try again.");
        }
        loginCodes.remove(n);
        Account a = account(n);
        Customer c = customer(a.customer);
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(c, a.msisdn));
        List<String> msisdns = new ArrayList<>();
        msisdns.add(a.msisdn);
        for (String other : numbers(c)) {
            if (!other.equals(a.msisdn)) {
                msisdns.add(other);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", token);
        m.put("msisdns", msisdns);
        m.put("test_account", c.testAccount);
        return m;
    }

    synchronized Session session(String token) {
        Session s = token == null ? null : sessions.get(token.trim());
        if (s == null) {
            throw new Refused(AUTHORIZATION, "Your session has ended. Please log in again.");
        }
        return s;
    }

    /** The number a call is about: the MSISDN header when it is one of the customer's, else the login number. */
    synchronized Account current(Session s, String msisdnHeader) {
        Account a = account(msisdnHeader);
        if (a != null && a.customer.equals(s.customer.id)) {
            return a;
        }
        return account(s.msisdn);
    }

    synchronized void logout(String token) {
        sessions.remove(token.trim());
    }

    synchronized String recoverPassword(String phone) {
        Account a = known(phone);
        Customer c = customer(a.customer);
        c.password = String.valueOf(100000 + random.nextInt(900000));
        // The new password is only printed to standard output; unlike the operator's backend, no
        // SMS is sent, although the returned message says one was.
        System.out.println("[backend SMS] to " + a.msisdn + ": your new password is " + c.password);
        return "A new password was sent to " + a.msisdn + " by SMS.";
    }

    synchronized void changePassword(Customer c, String oldValue, String newValue) {
        if (oldValue == null || !oldValue.equals(c.password)) {
            throw new Refused(WRONG_PASSWORD, "The current password is wrong.");
        }
        if (newValue == null || newValue.isEmpty()) {
            throw new Refused(NEW_DATA_NOT_ENTERED, "Enter a new password.");
        }
        c.password = newValue;
    }

    synchronized void changeUsername(Customer c, String oldValue, String newValue) {
        if (oldValue == null || !oldValue.equals(c.username)) {
            throw new Refused(SERVER_ERROR, "The current username is wrong.");
        }
        if (newValue == null || newValue.isEmpty()) {
            throw new Refused(NEW_DATA_NOT_ENTERED, "Enter a new username.");
        }
        c.username = newValue;
    }

    // ----- profile and settings -----

    static String visibleNumber(String msisdn) {
        if (msisdn.length() == 12 && msisdn.startsWith("237")) {
            return "+237 " + msisdn.substring(3, 6) + " " + msisdn.substring(6, 8) + " "
                    + msisdn.substring(8, 10) + " " + msisdn.substring(10);
        }
        return "+" + msisdn;
    }

    synchronized Map<String, Object> profile(Account a) {
        Profile p = a.profile;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phone_number", a.msisdn);
        m.put("visible_phone_number", visibleNumber(a.msisdn));
        m.put("name", p.name);
        m.put("surname", p.surname);
        m.put("address", p.address);
        m.put("gender", p.gender);
        m.put("birth_date", p.birthDate == null ? 0L
                : LocalDate.parse(p.birthDate).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        m.put("pin", p.pin);
        m.put("puk", p.puk);
        m.put("email", p.email);
        m.put("contact_number", p.contactNumber);
        m.put("national_id", p.nationalId);
        m.put("passport_id", p.passportId);
        m.put("country", p.country);
        m.put("editable", p.editable);
        m.put("balance", a.money);
        m.put("settings", GSON.toJsonTree(a.settings));
        return m;
    }

    synchronized void editProfile(Account a, String email, String contactNumber) {
        if (email == null && contactNumber == null) {
            throw new Refused(NEW_DATA_NOT_ENTERED, "Nothing to change.");
        }
        if (email != null) {
            a.profile.email = email;
        }
        if (contactNumber != null) {
            a.profile.contactNumber = contactNumber;
        }
    }

    synchronized void updateProfile(Account a, JsonObject b) {
        Profile p = a.profile;
        if (!p.editable) {
            throw new Refused(SERVER_ERROR, "The details of this number can only be changed in a store.");
        }
        if (str(b, "name") != null) p.name = str(b, "name");
        if (str(b, "surname") != null) p.surname = str(b, "surname");
        if (str(b, "address") != null) p.address = str(b, "address");
        if (str(b, "email") != null) p.email = str(b, "email");
        if (str(b, "contact_number") != null) p.contactNumber = str(b, "contact_number");
        long birth = b.has("birth_date") ? b.get("birth_date").getAsLong() : 0;
        if (birth != 0) {
            p.birthDate = Instant.ofEpochMilli(birth).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        }
        if (str(b, "national_id") != null) {
            p.nationalId = str(b, "national_id");
            p.passportId = null;
        } else if (str(b, "document_id") != null) {
            p.passportId = str(b, "document_id");
            p.nationalId = null;
            if (str(b, "country") != null) p.country = str(b, "country");
        }
    }

    synchronized void saveSettings(Account a, JsonObject b) {
        Settings s = new Settings();
        s.contactSms = bool(b, "contact_sms");
        s.contactEmail = bool(b, "contact_email");
        s.contactCall = bool(b, "contact_call");
        s.contactWeb = bool(b, "contact_web");
        s.invoice = str(b, "invoice") == null ? a.settings.invoice : str(b, "invoice");
        a.settings = s;
    }

    synchronized void paygoAnswer(Account a, boolean enabled) {
        a.paygo.asked = true;
        a.paygo.enabled = enabled;
    }

    synchronized Map<String, Object> paygoSetting(Account a, String code, boolean value) {
        if (code == null || !a.paygo.settings.containsKey(code)) {
            throw new Refused(NEW_DATA_NOT_ENTERED, "Choose SMS, DATA or VOICE.");
        }
        a.paygo.settings.put(code, value);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("value", value);
        return m;
    }

    synchronized Map<String, Object> speedControl(Account a, String setTo) {
        if (setTo != null) {
            a.speedControl.current = setTo;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("visible", a.speedControl.visible);
        m.put("current", a.speedControl.current);
        return m;
    }

    synchronized void sync(Account a, String deviceId, String deviceType) {
        a.pushToken = deviceId;
        a.deviceType = deviceType;
    }

    synchronized Map<String, Object> feedback(Account a, String comment, String rating) {
        if (rating != null) {
            int stars;
            try {
                stars = Integer.parseInt(rating);
            } catch (NumberFormatException e) {
                stars = 0;
            }
            if (stars < 1 || stars > 5) {
                throw new Refused(SERVER_ERROR, "Give a rating from 1 to 5.");
            }
            a.feedback = new Feedback();
            a.feedback.comment = comment;
            a.feedback.rating = rating;
        }
        if (a.feedback == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comment", a.feedback.comment);
        m.put("rating", a.feedback.rating);
        return m;
    }

    // ----- balances and offers -----

    static Map<String, Object> wire(Bal b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("current", b.current);
        m.put("total", b.total);
        m.put("expires", b.expires);
        return m;
    }

    static Map<String, Object> wire(Offer o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("title", o.title);
        m.put("price", o.price);
        m.put("validity", o.validity);
        m.put("expires", o.expires);
        m.put("category", o.category);
        m.put("show_expiration_date", o.expires != 0);
        return m;
    }

    private List<Object> offersOf(String... kinds) {
        List<Object> list = new ArrayList<>();
        for (Offer o : offers) {
            for (String kind : kinds) {
                if (kind.equals(o.kind)) {
                    list.add(wire(o));
                }
            }
        }
        return list;
    }

    synchronized Map<String, Object> balances(Account a) {
        Map<String, Object> balance = new LinkedHashMap<>();
        for (Map.Entry<String, Bal> e : a.balances.entrySet()) {
            balance.put(e.getKey(), wire(e.getValue()));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance", balance);
        m.put("bundles", offersOf("bundle"));
        m.put("offers", offersOf("addon", "gift"));
        m.put("gifts", offersOf("gift"));
        m.put("message", a.message);
        m.put("show_paygo_dialog", !a.paygo.asked);
        m.put("has_default_password", false);
        return m;
    }

    private Record record(String category, float amount, String usedFor, float cost) {
        Record r = new Record();
        r.category = category;
        r.timestamp = now();
        r.amount = amount;
        r.usedFor = usedFor;
        r.roaming = category == null ? "" : "No";
        r.cost = cost;
        return r;
    }

    /** Adds what the offer gives to the account; each balance then lasts at least the offer's validity. */
    private void grant(Account a, Offer o) {
        long until = now() + Math.max(1, o.validity) * DAY;
        for (Map.Entry<String, Float> e : o.gives.entrySet()) {
            Bal b = a.balances.get(e.getKey());
            if (b == null) {
                b = new Bal();
                a.balances.put(e.getKey(), b);
            }
            b.current += e.getValue();
            b.total += e.getValue();
            b.expires = Math.max(b.expires, until);
        }
    }

    private Offer buy(Account payer, String offerId) {
        Offer o = offer(offerId);
        if (o == null) {
            throw new Refused(OFFER_CANT_ACTIVATE, "This offer is not available.");
        }
        if (payer.money < o.price) {
            throw new Refused(OFFER_NOT_ENOUGH_BALANCE, "Your balance is too low for " + o.title + ". Top up and try again.");
        }
        payer.money -= o.price;
        payer.payments.add(record(null, o.price, "purchase", -o.price));
        return o;
    }

    synchronized String activate(Account a, String offerId) {
        Offer o = buy(a, offerId);
        grant(a, o);
        return o.title + " is now active.";
    }

    synchronized String give(Account from, String offerId, String phone) {
        Account to = known(phone);
        Offer o = buy(from, offerId);
        grant(to, o);
        return o.title + " was sent to " + to.msisdn + ".";
    }

    synchronized String topupVoucher(Account a, String code) {
        String c = code == null ? "" : code.replace(" ", "");
        for (Voucher v : vouchers) {
            if (v.code.equals(c)) {
                if (v.used) {
                    throw new Refused(VOUCHER_CODE_USED, "This voucher code has already been used.");
                }
                v.used = true;
                v.usedBy = a.msisdn;
                a.money += v.value;
                a.payments.add(record(null, v.value, "topup_voucher", v.value));
                return "Your balance was topped up with " + fcfa(v.value) + ".";
            }
        }
        throw new Refused(VOUCHER_CODE_INCORRECT, "This voucher code is not valid.");
    }

    static String fcfa(float amount) {
        return (amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount)) + " FCFA";
    }

    // ----- transfers -----

    synchronized String transfer(Account from, JsonObject b) {
        Account to = known(str(b, "transfer_phone_number"));
        if (to == from) {
            throw new Refused(PHONE_NUMBER_INCORRECT, "You cannot transfer to your own number.");
        }
        float money = num(b, "topup_amount");
        long data = (long) num(b, "data_amount");
        long minutes = (long) num(b, "minutes_amount");
        long sms = (long) num(b, "sms_amount");
        if (money < 0 || data < 0 || minutes < 0 || sms < 0 || money + data + minutes + sms == 0) {
            throw new Refused(AMOUNT_INCORRECT, "Choose an amount to transfer.");
        }
        if (money > from.money) {
            throw new Refused(NOT_SUFFICIENT_BALANCE, "Your balance is too low to transfer " + fcfa(money) + ".");
        }
        String[][] kinds = {{"data", "MB of data"}, {"minutes", "minutes"}, {"sms", "SMS"}};
        long[] amounts = {data, minutes, sms};
        for (int i = 0; i < kinds.length; i++) {
            Bal have = from.balances.get(kinds[i][0]);
            if (amounts[i] > 0 && (have == null || have.current < amounts[i])) {
                throw new Refused(NOT_SUFFICIENT_BALANCE, "You do not have " + amounts[i] + " " + kinds[i][1] + " to transfer.");
            }
        }
        if (money > 0) {
            from.money -= money;
            to.money += money;
            from.payments.add(record(null, money, "transfer", -money));
            to.payments.add(record(null, money, "transfer", money));
        }
        String[] usageCategory = {"DATA", "VOICE", "SMS"};
        for (int i = 0; i < kinds.length; i++) {
            if (amounts[i] > 0) {
                Bal have = from.balances.get(kinds[i][0]);
                have.current -= amounts[i];
                Bal got = to.balances.get(kinds[i][0]);
                if (got == null) {
                    got = new Bal();
                    got.expires = have.expires;
                    to.balances.put(kinds[i][0], got);
                }
                got.current += amounts[i];
                got.total += amounts[i];
                float used = usageCategory[i].equals("VOICE") ? amounts[i] * 60 : amounts[i];
                from.usage.add(record(usageCategory[i], used, "Transfer to " + to.msisdn, 0));
            }
        }
        Backend.Transfer t = new Backend.Transfer();
        t.from = from.msisdn;
        t.name = to.profile.name + " " + to.profile.surname;
        t.transferPhoneNumber = to.msisdn;
        t.timestamp = now();
        t.topupAmount = money;
        t.dataAmount = data;
        t.minutesAmount = minutes;
        t.smsAmount = sms;
        transfers.add(t);
        return "The transfer to " + to.msisdn + " is done.";
    }

    synchronized List<Backend.Transfer> transfers(String msisdn) {
        List<Backend.Transfer> list = new ArrayList<>();
        for (Backend.Transfer t : transfers) {
            if (t.from.equals(norm(msisdn))) {
                list.add(0, t);
            }
        }
        return list;
    }

    synchronized List<Object> transferHistory(Account a) {
        List<Object> list = new ArrayList<>();
        for (Backend.Transfer t : transfers(a.msisdn)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", t.name);
            m.put("transfer_phone_number", t.transferPhoneNumber);
            m.put("timestamp", t.timestamp);
            m.put("topup_amount", t.topupAmount);
            m.put("data_amount", t.dataAmount);
            m.put("minutes_amount", t.minutesAmount);
            m.put("sms_amount", t.smsAmount);
            list.add(m);
        }
        return list;
    }

    // ----- usage and payment history -----

    static Map<String, Object> wire(Record r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("timestamp", r.timestamp);
        m.put("amount", r.amount);
        m.put("used_for", r.usedFor);
        m.put("roaming", r.roaming);
        m.put("cost", r.cost);
        return m;
    }

    /** Newest first; of records made in the same millisecond, the one added last comes first. */
    private static void newestFirst(List<Record> list) {
        Collections.reverse(list);
        Collections.sort(list, new Comparator<Record>() {
            @Override
            public int compare(Record x, Record y) {
                return Long.compare(y.timestamp, x.timestamp);
            }
        });
    }

    /** The account's usage of one category (all when null), newest first, within the dates, at most amount rows. */
    synchronized List<Record> usage(Account a, String type, Long start, Long end, Long amount) {
        List<Record> list = new ArrayList<>();
        for (Record r : a.usage) {
            if ((type == null || type.isEmpty() || type.equalsIgnoreCase(r.category))
                    && (start == null || r.timestamp >= start) && (end == null || r.timestamp <= end)) {
                list.add(r);
            }
        }
        newestFirst(list);
        if (amount != null && amount >= 0 && list.size() > amount) {
            list = new ArrayList<>(list.subList(0, amount.intValue()));
        }
        return list;
    }

    synchronized Map<String, Object> paymentHistory(Account a) {
        List<Record> list = new ArrayList<>(a.payments);
        newestFirst(list);
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(now());
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        float topups = 0;
        float expenses = 0;
        List<Object> rows = new ArrayList<>();
        for (Record r : list) {
            if (r.timestamp >= month.getTimeInMillis()) {
                if (r.cost > 0) {
                    topups += r.cost;
                } else {
                    expenses -= r.cost;
                }
            }
            rows.add(wire(r));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("current_balance", a.money);
        m.put("month_topup_amount", topups);
        m.put("month_expenses", expenses);
        m.put("recharge_history", rows);
        return m;
    }

    // ----- cards and payments -----

    private CardType cardType(String id) {
        for (CardType t : cardTypes) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    synchronized List<Object> cards(Customer c) {
        List<Object> list = new ArrayList<>();
        for (Card card : c.cards) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", card.id);
            m.put("digits", card.digits);
            m.put("type", cardType(card.type));
            list.add(m);
        }
        return list;
    }

    synchronized String tokenize(String number, String type) {
        String digits = norm(number);
        if (cardType(type) == null) {
            throw new Refused(CARD_TYPE_INVALID, "This card type is not accepted.");
        }
        if (digits.length() < 12 || digits.length() > 19) {
            throw new Refused(CARD_NOT_FOUND, "This card number is not valid.");
        }
        String token = "tok_" + UUID.randomUUID().toString().replace("-", "");
        Card card = new Card();
        card.type = type;
        card.digits = digits.substring(digits.length() - 4);
        tokenizedCards.put(token, card);
        return token;
    }

    synchronized void addCard(Customer c, String digits, String token, String typeId) {
        Card tokenized = token == null ? null : tokenizedCards.remove(token);
        if (tokenized == null) {
            throw new Refused(TOKEN_INCORRECT, "The card could not be saved. Enter it again.");
        }
        if (cardType(typeId) == null) {
            throw new Refused(CARD_TYPE_INVALID, "This card type is not accepted.");
        }
        Card card = new Card();
        card.id = nextCardId++;
        card.digits = digits == null ? tokenized.digits : digits;
        card.type = typeId;
        c.cards.add(card);
    }

    synchronized Card card(Customer c, long id) {
        for (Card card : c.cards) {
            if (card.id == id) {
                return card;
            }
        }
        throw new Refused(CARD_NOT_FOUND, "This card was not found.");
    }

    synchronized void deleteCard(Customer c, long id) {
        c.cards.remove(card(c, id));
    }

    synchronized List<CodeName> states(String country) {
        List<CodeName> list = country == null ? null : cardStates.get(country.toLowerCase());
        return list == null ? new ArrayList<CodeName>() : list;
    }

    synchronized Map<String, Object> tokenization(Account a, String tokenizeUrl) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", tokenizeUrl);
        m.put("profile_id", tokenization.profileId);
        m.put("access_key", tokenization.accessKey);
        m.put("secret_key", tokenization.secretKey);
        m.put("available_tokenization_errors", tokenization.availableTokenizationErrors);
        m.put("bill_to_address_city", a.profile.address);
        m.put("bill_to_address_country", "CM");
        m.put("bill_to_address_line1", a.profile.address);
        m.put("bill_to_email", a.profile.email);
        m.put("bill_to_forename", a.profile.name);
        m.put("bill_to_surname", a.profile.surname);
        return m;
    }

    synchronized Billing.Payment startPayment(Account a, float amount, String method, String payer, String offerId) {
        if (!(amount > 0)) {
            throw new Refused(AMOUNT_INCORRECT, "Enter a valid amount.");
        }
        if (offerId != null && offer(offerId) == null) {
            throw new Refused(OFFER_CANT_ACTIVATE, "This offer is not available.");
        }
        Billing.Payment p = new Billing.Payment("P" + (nextPayment++), a.msisdn, amount, method, payer, offerId, now());
        payments.put(p.ref, p);
        return p;
    }

    synchronized Billing.Payment lastPayment() {
        Billing.Payment last = null;
        for (Billing.Payment p : payments.values()) {
            last = p;
        }
        return last;
    }

    synchronized Billing.Payment payment(String ref) {
        return ref == null ? null : payments.get(ref);
    }

    /** Asks billing about the payment; a paid one tops up the account (once) and, for an offer, buys it. */
    Boolean settle(String ref) {
        Billing.Payment p = payment(ref);
        if (p == null) {
            return null;
        }
        boolean paid = billing.paid(p);
        synchronized (this) {
            if (paid && !p.credited) {
                p.credited = true;
                Account a = account(p.msisdn);
                a.money += p.amount;
                a.payments.add(record(null, p.amount, p.method.equals("mobile_money") ? "topup_mobile" : "topup_card", p.amount));
                if (p.offerId != null) {
                    try {
                        activate(a, p.offerId);
                    } catch (Refused ignored) {
                        // The amount stays on the balance.
                    }
                }
            }
        }
        return paid;
    }

    // ----- stores and appointments -----

    static Map<String, Object> wire(Store s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("name", s.name);
        m.put("address", s.address);
        m.put("location", s.location);
        m.put("open_from", s.openFrom);
        m.put("open_to", s.openTo);
        m.put("latitude", s.latitude);
        m.put("longitude", s.longitude);
        m.put("phone_number", s.phoneNumber);
        m.put("email", s.email);
        return m;
    }

    synchronized List<Object> stores(boolean wifiOnly) {
        List<Object> list = new ArrayList<>();
        for (Store s : stores) {
            if (!wifiOnly || s.wifi) {
                list.add(wire(s));
            }
        }
        return list;
    }

    /** Stores with a payment terminal, the nearest to the given place first. */
    synchronized List<Object> terminals(final double lat, final double lng) {
        List<Store> list = new ArrayList<>();
        for (Store s : stores) {
            if (s.terminal) {
                list.add(s);
            }
        }
        Collections.sort(list, new Comparator<Store>() {
            @Override
            public int compare(Store x, Store y) {
                return Double.compare(distance(lat, lng, x), distance(lat, lng, y));
            }
        });
        List<Object> wired = new ArrayList<>();
        for (Store s : list) {
            wired.add(wire(s));
        }
        return wired;
    }

    private static double distance(double lat, double lng, Store s) {
        double dLat = Math.toRadians(s.latitude - lat);
        double dLng = Math.toRadians(s.longitude - lng) * Math.cos(Math.toRadians((s.latitude + lat) / 2));
        return Math.sqrt(dLat * dLat + dLng * dLng);
    }

    synchronized Backend.Appointment book(Account a, JsonObject b) {
        Backend.Appointment ap = new Backend.Appointment();
        ap.msisdn = a.msisdn;
        ap.name = str(b, "name");
        ap.surname = str(b, "surname");
        ap.email = str(b, "email");
        ap.phoneNumber = str(b, "phone_number");
        ap.date = str(b, "date");
        ap.time = str(b, "time");
        ap.message = str(b, "message");
        ap.storeId = (int) num(b, "store_id");
        ap.reasonId = (int) num(b, "reason_id");
        ap.contactEmail = bool(b, "contact_email");
        ap.contactSms = bool(b, "contact_sms");
        Reason reason = null;
        for (Reason r : visitReasons) {
            if (r.id == ap.reasonId) {
                reason = r;
            }
        }
        Store store = store(ap.storeId);
        if (store == null || reason == null) {
            throw new Refused(SERVER_ERROR, "Choose a store and a reason for your visit.");
        }
        if (ap.date == null || ap.time == null) {
            throw new Refused(SERVER_ERROR, "Choose a date and a time for your visit.");
        }
        appointments.add(ap);
        return ap;
    }

    synchronized List<Backend.Appointment> appointments() {
        return new ArrayList<>(appointments);
    }

    // ----- request body helpers -----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static float num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsFloat();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
