// Stand-in for the app's own music API server, which can't be had here: the persons, sessions,
// tokens, subscriptions, texted codes and mails it keeps, in memory only.
package musicapi;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Access tokens live for musicapi.tokenLifetimeSeconds (read when a token is issued, default 900);
 * refresh tokens live until they are used, logged out or their session is cleared. Guest tokens,
 * from the hello and auth exchange, belong to no person.
 *
 * <p>No SMS or mail leaves the server: the codes it would text to a phone and the mails it would
 * send (an email account's confirmation, an email binding's) are kept here, so that the next call
 * checks them and a caller can read them as the phone or the mailbox would.
 */
final class Accounts {

    static final class Person {
        final long id;
        final String login;
        String email;
        final String name;
        final String phone;
        String password;
        /** False for an account made with an email until the link of its confirmation mail is followed. */
        boolean confirmed;
        final Map<String, Session> sessions = new LinkedHashMap<>();
        JsonObject subscription;

        Person(long id, String login, String email, String name, String phone, String password, boolean confirmed) {
            this.id = id;
            this.login = login;
            this.email = email;
            this.name = name;
            this.phone = phone;
            this.password = password;
            this.confirmed = confirmed;
        }
    }

    static final class Session {
        final long personId;
        final String deviceId;
        final String model;
        final String ip;
        String refreshToken;

        Session(long personId, String deviceId, String model, String ip) {
            this.personId = personId;
            this.deviceId = deviceId;
            this.model = model;
            this.ip = ip;
        }
    }

    static final class Token {
        final String value;
        final Long personId;
        final String deviceId;
        final long expiresAt;
        /** For a guest token: the person registered with it. */
        Long registeredPersonId;

        Token(String value, Long personId, String deviceId, long expiresAt) {
            this.value = value;
            this.personId = personId;
            this.deviceId = deviceId;
            this.expiresAt = expiresAt;
        }
    }

    /** A code texted to a phone. */
    static final class PhoneCode {
        final String code;
        final long issuedAt;
        final long expiresAt;

        PhoneCode(String code, long issuedAt, long expiresAt) {
            this.code = code;
            this.issuedAt = issuedAt;
            this.expiresAt = expiresAt;
        }
    }

    /** How a code sent for a phone compares with the one texted to it. */
    enum CodeCheck { MATCHES, WRONG, NONE }

    /** A mail with a confirmation link: a new account's (binding false) or an email binding's. */
    static final class Mail {
        final String email;
        final String code;
        final long personId;
        final boolean binding;

        Mail(String email, String code, long personId, boolean binding) {
            this.email = email;
            this.code = code;
            this.personId = personId;
            this.binding = binding;
        }
    }

    private final Map<Long, Person> persons = new LinkedHashMap<>();
    private final Map<String, PhoneCode> phoneCodes = new HashMap<>();
    /** By confirmation code, oldest first. */
    private final Map<String, Mail> mails = new LinkedHashMap<>();
    private final Random random = new Random();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Set<String> helloCodes = new HashSet<>();
    private long nextPersonId = 1;
    private long nextSubscriptionId = 1;
    /** The store's order id by purchase token, as the store answers a server that checks a token. */
    private final Map<String, String> storeOrders = new HashMap<>();

    static long lifetimeMillis() {
        return Long.getLong("musicapi.tokenLifetimeSeconds", 900L) * 1000L;
    }

    // Guest tokens

    synchronized String hello() {
        String code = newValue();
        helloCodes.add(code);
        return code;
    }

    /**
     * A guest token for a code that hello issued and nobody used yet; null otherwise.
     */
    synchronized Token guest(String code) {
        return code != null && helloCodes.remove(code) ? issue(null, null) : null;
    }

    /**
     * The token with this value if it is known, not expired and its person still exists.
     */
    synchronized Token valid(String value) {
        Token token = value == null ? null : tokens.get(value);
        if (token == null || System.currentTimeMillis() >= token.expiresAt) {
            return null;
        }
        if (token.personId != null && !persons.containsKey(token.personId) && !removed.containsKey(token.personId)) {
            return null;
        }
        return token;
    }

    synchronized Person person(Token token) {
        return token.personId == null ? null : persons.get(token.personId);
    }

    // Persons

    /**
     * Stores a new person; null when the login, email or phone is taken. A person made with an
     * email is not confirmed until the link of the mail that registration sends is followed. A
     * guest registrant token (null for none) is marked as the one that registered the person.
     */
    synchronized Person register(String login, String email, String name, String phone, String password,
                                 Token registrant) {
        for (String key : new String[] {login, email, phone}) {
            if (!key.isEmpty() && find(key) != null) {
                return null;
            }
        }
        Person person = new Person(nextPersonId++, login, email, name, phone, password, email.isEmpty());
        persons.put(person.id, person);
        if (registrant != null && registrant.personId == null) {
            registrant.registeredPersonId = person.id;
        }
        return person;
    }

    /**
     * The person whose login, email or phone is the given one, ignoring case.
     */
    synchronized Person find(String login) {
        for (Person person : persons.values()) {
            for (String key : new String[] {person.login, person.email, person.phone}) {
                if (!key.isEmpty() && key.equalsIgnoreCase(login.trim())) {
                    return person;
                }
            }
        }
        return null;
    }

    synchronized void changePassword(Person person, String password) {
        person.password = password;
    }

    /**
     * The token that a refused sign-in of an unconfirmed person hands out: like a guest token that
     * registered the person, it is good for asking for the confirmation mail again and for guest
     * calls, not for the person's own.
     */
    synchronized String verificationToken(Person person) {
        Token token = issue(null, null);
        token.registeredPersonId = person.id;
        return token.value;
    }

    /**
     * The person that a person's token belongs to or a guest token registered; null for neither.
     */
    synchronized Person registeredPerson(Token token) {
        Long id = token.personId != null ? token.personId : token.registeredPersonId;
        return id == null ? null : persons.get(id);
    }

    synchronized void remove(Person person) {
        persons.remove(person.id);
        mails.values().removeIf(m -> m.personId == person.id);
        removed.put(person.id, person);
    }

    // Sessions

    synchronized List<Session> sessions(Person person, String exceptDeviceId) {
        List<Session> list = new ArrayList<>();
        for (Session session : person.sessions.values()) {
            if (!session.deviceId.equals(exceptDeviceId)) {
                list.add(session);
            }
        }
        return list;
    }

    /**
     * Opens (or reopens) the person's session on this device and returns its access and refresh
     * tokens.
     */
    synchronized String[] openSession(Person person, String deviceId, String model, String ip) {
        Session old = person.sessions.remove(deviceId);
        if (old != null) {
            close(old);
        }
        Session session = new Session(person.id, deviceId, model, ip);
        session.refreshToken = newValue();
        person.sessions.put(deviceId, session);
        refreshTokens.put(session.refreshToken, session);
        return new String[] {issue(person.id, deviceId).value, session.refreshToken};
    }

    /**
     * An access token for the person outside any session, e.g. to clear sessions with.
     */
    synchronized String personToken(Person person) {
        return issue(person.id, null).value;
    }

    /**
     * A new pair for a live refresh token; the old refresh token and the session's access tokens
     * stop working. Null for an unknown refresh token.
     */
    synchronized String[] refresh(String refreshToken) {
        Session session = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (session == null || !persons.containsKey(session.personId)) {
            return null;
        }
        revokeAccess(session);
        session.refreshToken = newValue();
        refreshTokens.put(session.refreshToken, session);
        return new String[] {issue(session.personId, session.deviceId).value, session.refreshToken};
    }

    /**
     * Ends the person's session that holds this refresh token; false when there is none.
     */
    synchronized boolean logout(Person person, String refreshToken) {
        Session session = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (session == null || session.personId != person.id) {
            return false;
        }
        person.sessions.remove(session.deviceId);
        close(session);
        return true;
    }

    /**
     * Ends the person's sessions on the given devices and returns those it ended.
     */
    synchronized List<Session> clearSessions(Person person, Collection<String> deviceIds) {
        List<Session> removed = new ArrayList<>();
        for (String deviceId : deviceIds) {
            Session session = person.sessions.remove(deviceId);
            if (session != null) {
                close(session);
                removed.add(session);
            }
        }
        return removed;
    }

    // Subscriptions

    synchronized JsonObject subscription(Person person) {
        return person.subscription == null ? null : person.subscription.deepCopy();
    }

    synchronized void storeOrder(String purchaseToken, String orderId) {
        storeOrders.put(purchaseToken, orderId);
    }

    /**
     * Records a store purchase as the person's subscription under the store's order id:
     * auto-renewing, bought through the app's own store (purchasedFrom 0), running for 30 days from
     * now. False for a purchase token the store doesn't know.
     */
    synchronized boolean subscribe(Person person, String appId, String purchaseToken) {
        String orderId = storeOrders.get(purchaseToken);
        if (orderId == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        JsonObject subscription = new JsonObject();
        subscription.addProperty("id", orderId);
        subscription.addProperty("appId", appId);
        subscription.addProperty("autoRenewing", true);
        subscription.addProperty("isTrial", false);
        subscription.addProperty("purchaseTimeInMillis", now);
        subscription.addProperty("expireTimeInMillis", now + 30L * 24 * 60 * 60 * 1000);
        subscription.addProperty("purchasedFrom", 0);
        person.subscription = subscription;
        return true;
    }

    /**
     * Turns auto-renewal on or off; false when the person has no subscription with this id.
     */
    synchronized boolean setAutoRenewing(Person person, String id, boolean on) {
        if (person.subscription == null || !person.subscription.get("id").getAsString().equals(id)) {
            return false;
        }
        person.subscription.addProperty("autoRenewing", on);
        return true;
    }

    // Codes texted to phones

    /**
     * Texts a new code to the phone, replacing any earlier one; null while the last code is younger
     * than retryMillis.
     */
    synchronized PhoneCode textCode(String phone, long retryMillis, long lifetimeMillis) {
        long now = System.currentTimeMillis();
        PhoneCode last = phoneCodes.get(phone);
        if (last != null && now < last.issuedAt + retryMillis) {
            return null;
        }
        PhoneCode code = new PhoneCode(String.format(Locale.ROOT, "%04d", random.nextInt(10000)), now, now + lifetimeMillis);
        phoneCodes.put(phone, code);
        return code;
    }

    /** The live code texted to the phone, or null. */
    synchronized String textedCode(String phone) {
        PhoneCode code = phoneCodes.get(phone);
        return code == null || System.currentTimeMillis() >= code.expiresAt ? null : code.code;
    }

    synchronized CodeCheck checkCode(String phone, String code) {
        String live = textedCode(phone);
        if (live == null) {
            return CodeCheck.NONE;
        }
        return live.equals(code == null ? "" : code.trim()) ? CodeCheck.MATCHES : CodeCheck.WRONG;
    }

    /** Ends the phone's code once a registration or password change has used it. */
    synchronized void useCode(String phone) {
        phoneCodes.remove(phone);
    }

    // Mails

    /**
     * Sends the person a mail whose link confirms the address (binding false: the person's own
     * email; true: an email to bind to the person), replacing the person's earlier mail of that
     * kind; returns the link's code.
     */
    synchronized String mail(Person person, String email, boolean binding) {
        mails.values().removeIf(m -> m.personId == person.id && m.binding == binding);
        Mail mail = new Mail(email, newValue(), person.id, binding);
        mails.put(mail.code, mail);
        return mail.code;
    }

    /** The last mail sent to the address, or null. */
    synchronized Mail lastMail(String email) {
        Mail last = null;
        for (Mail mail : mails.values()) {
            if (mail.email.equalsIgnoreCase(email.trim())) {
                last = mail;
            }
        }
        return last;
    }

    /**
     * Follows a mail's link: confirms the person's account, or binds the mailed email to the
     * person. Null for an unknown or used code, or an email that another person took meanwhile.
     */
    synchronized Person confirm(String code) {
        Mail mail = code == null ? null : mails.get(code);
        Person person = mail == null ? null : persons.get(mail.personId);
        if (person == null) {
            return null;
        }
        if (mail.binding) {
            Person holder = find(mail.email);
            if (holder != null && holder != person) {
                return null;
            }
            person.email = mail.email;
        }
        person.confirmed = true;
        mails.remove(code);
        return person;
    }

    // Helpers

    private Token issue(Long personId, String deviceId) {
        Token token = new Token(newValue(), personId, deviceId, System.currentTimeMillis() + lifetimeMillis());
        tokens.put(token.value, token);
        return token;
    }

    private void close(Session session) {
        refreshTokens.remove(session.refreshToken);
        revokeAccess(session);
    }

    private void revokeAccess(Session session) {
        tokens.values().removeIf(t -> Objects.equals(t.personId, session.personId)
                && Objects.equals(t.deviceId, session.deviceId));
    }

    private static String newValue() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A subscription bought outside the app's store, as subscribe records a store purchase. */
    synchronized void subscribeElsewhere(Person person, int purchasedFrom, boolean autoRenewing, long expireTimeMillis) {
        JsonObject subscription = new JsonObject();
        subscription.addProperty("id", "sub-" + nextSubscriptionId++);
        subscription.addProperty("appId", "elsewhere");
        subscription.addProperty("autoRenewing", autoRenewing);
        subscription.addProperty("isTrial", false);
        subscription.addProperty("purchaseTimeInMillis", expireTimeMillis - 30L * 24 * 60 * 60 * 1000);
        subscription.addProperty("expireTimeInMillis", expireTimeMillis);
        subscription.addProperty("purchasedFrom", purchasedFrom);
        person.subscription = subscription;
    }

    /**
     * Removed persons whose sessions are still open: the app that removed the account logs its
     * session out afterwards, so a removed person's tokens stay good for that logout until then.
     */
    private final Map<Long, Person> removed = new HashMap<>();

    /** The person of a token, a removed one included, for logging out. */
    synchronized Person sessionOwner(Token token) {
        if (token.personId == null) {
            return null;
        }
        Person person = persons.get(token.personId);
        return person != null ? person : removed.get(token.personId);
    }
}
